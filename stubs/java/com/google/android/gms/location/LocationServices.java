// Stand-in for Google Play services' LocationServices: its Api for a GoogleApiClient and the
// settings check, which answers as a phone whose location is switched on (SUCCESS).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    public static final Api API = new Api();
    public static final Settings SettingsApi = new Settings();

    private LocationServices() {
    }

    public static final class Settings {
        private Settings() {
        }

        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            return new PendingResult<>(new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS)));
        }
    }
}
