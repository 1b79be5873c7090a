/*
 * Callback that delivers the adult and child totals, the room total as text, and the per-room
 * selections.
 */
package com.lorrefen.piknik.helper;

import com.lorrefen.piknik.api.SelectRoomData;

import java.util.List;

public interface TotalAdultAndChild {
    void totalAdultAndChild(int totaladult, int totalchild, String Totalroom, List<SelectRoomData> selectRoomDataList);
}
