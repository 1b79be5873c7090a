/*
 * Stands in for the phone's geocoder (a network service on a phone; Robolectric's own shadow answers
 * only a Geocoder instance the test holds): it names the nearest city of stubs/server/data/places.json,
 * within 100 km. Use with @Config(shadows = CityGeocoder.class).
 */
package localserver;

import android.location.Address;
import android.location.Geocoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class CityGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
        List<Address> list = new ArrayList<>();
        try {
            JSONArray cities = LocalServer.read("places.json").getJSONArray("cities");
            JSONObject best = null;
            for (int i = 0; i < cities.length(); i++) {
                JSONObject c = cities.getJSONObject(i);
                double km = LocalServer.km(lat, lng, c.getDouble("lat"), c.getDouble("lng"));
                if (km <= 100 && (best == null || km < LocalServer.km(lat, lng, best.getDouble("lat"), best.getDouble("lng")))) best = c;
            }
            if (best != null && max > 0) {
                Address a = new Address(Locale.getDefault());
                a.setLocality(best.getString("name"));
                a.setAddressLine(0, best.getString("description"));
                a.setLatitude(lat);
                a.setLongitude(lng);
                list.add(a);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return list;
    }
}
