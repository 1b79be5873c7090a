/*
 * Pairs a room type label with its id, both stored as strings.
 */
package com.lorrefen.piknik.api;

public class RoomType {
    public String room_type, room_id;
}
