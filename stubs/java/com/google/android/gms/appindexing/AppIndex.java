// Stand-in for Google Play services' App Indexing (served by no registry): only its Api, which
// the app adds to a client it never uses.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();

    private AppIndex() {
    }
}
