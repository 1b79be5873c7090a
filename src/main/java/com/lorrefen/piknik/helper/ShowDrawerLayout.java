/*
 * Callback pair whose implementer opens or closes a drawer on request.
 */
package com.lorrefen.piknik.helper;

public interface ShowDrawerLayout {
    void showDrawer();
    void  closeDrawer();
}
