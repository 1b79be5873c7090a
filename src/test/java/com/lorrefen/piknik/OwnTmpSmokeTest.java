package com.lorrefen.piknik;

import android.app.Activity;
import android.widget.ListView;

import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.InputStreamVolleyRequest;
import com.lorrefen.piknik.volley.MySingleton;
import com.lorrefen.placesautocomplete.DetailsCallback;
import com.lorrefen.placesautocomplete.PlacesAutocompleteTextView;
import com.lorrefen.placesautocomplete.model.Place;
import com.lorrefen.placesautocomplete.model.PlaceDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class OwnTmpSmokeTest extends ServerTest {
    @Test
    public void places() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PlacesAutocompleteTextView v = new PlacesAutocompleteTextView(a, null);
        a.setContentView(v);
        final int[] cleared = {0};
        final List<Place> picked = new ArrayList<>();
        v.setOnClearListener(() -> cleared[0]++);
        v.setOnPlaceSelectedListener(picked::add);
        v.requestFocus();
        v.setText("Mu");
        waitFor(() -> v.getAdapter().getCount() > 0);
        System.out.println("PRED " + v.getAdapter().getCount() + " " + v.getAdapter().getItem(0));
        ListView lv = new ListView(a);
        lv.setAdapter(v.getAdapter());
        v.getOnItemClickListener().onItemClick(lv, null, 0, 0);
        assertEquals(1, picked.size());
        final PlaceDetails[] got = {null};
        v.getDetailsFor(picked.get(0), new DetailsCallback() {
            public void onSuccess(PlaceDetails d) { got[0] = d; }
            public void onFailure(Throwable t) { fail(t.toString()); }
        });
        waitFor(() -> got[0] != null);
        System.out.println("DET " + got[0].name + " " + got[0].geometry.location.lat + "," + got[0].geometry.location.lng);
        v.setText("");
        assertEquals(1, cleared[0]);

        UserInfo u = new UserInfo();
        u.first_name = "X";
        DroidPrefs.apply(a, "user_info", u);
        assertEquals("X", DroidPrefs.get(a, "user_info", UserInfo.class).first_name);
        DroidPrefs.getDefaultInstance(a).clear();
        assertNull(DroidPrefs.get(a, "user_info", UserInfo.class));

        final byte[][] pdf = {null};
        MySingleton.getInstance(a).addToRequestQueue(new InputStreamVolleyRequest(0, server.baseUrl() + "piknik/webroot/pdf/generate_pdf.php?hotel_booking_id=1",
                r -> pdf[0] = r, e -> { pdf[0] = new byte[0]; System.out.println("ERR " + e); }, null));
        waitFor(() -> pdf[0] != null);
        System.out.println("PDF " + pdf[0].length);
    }
}
