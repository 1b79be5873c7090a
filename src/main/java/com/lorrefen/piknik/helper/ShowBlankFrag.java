/*
 * Single-method callback whose implementer is asked to show its blank data view.
 */
package com.lorrefen.piknik.helper;

public interface ShowBlankFrag {
    void showBlankData();
}
