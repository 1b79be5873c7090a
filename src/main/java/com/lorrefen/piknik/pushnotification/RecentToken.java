/*
 * Package-private holder for one public, mutable token string, with no logic.
 */
package com.lorrefen.piknik.pushnotification;

class RecentToken {
    public String token;
}
