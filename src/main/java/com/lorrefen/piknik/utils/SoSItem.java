/*
 * Pairs a title with an image id; passing a null image throws when the value is unboxed.
 */
package com.lorrefen.piknik.utils;

public class SoSItem {

    public int imageId;
    public String title;
    public SoSItem(String title, Integer image) {

        this.imageId = image;
        this.title = title;

    }
}
