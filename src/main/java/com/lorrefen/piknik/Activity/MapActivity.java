/*
 * Shows a map and adds markers for nearby places of the requested kind. onCreate reads the extras
 * and asks the MapView for its map. onMapReady then copies the stored coordinates, moves the
 * camera and, when online, runs a Places nearby search whose results become markers. The type,
 * title, latitude and longitude fields carry data between these steps, so getPlaces depends on
 * getLocation having run first. The activity passes its create, resume, pause, destroy and
 * low-memory events on to the MapView.
 */
package com.lorrefen.piknik.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.volley.MySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map of the places of one type (extra "type") near the device, each marked with the "imageType"
 * drawable; "type1" is the title.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Search radius sent in the Places query, which the Places API reads in metres; 5000 is about
     * 5 km around the centre.
     */
    private static final int PROXIMITY_RADIUS = 5000;
    MapView mapView;
    GoogleMap mMap;
    String type, title;
    int imageType;
    double latitude, longitude;
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("type1");
        imageType = getIntent().getIntExtra("imageType", 0);

        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mapView = findViewById(R.id.map_view);
        // The MapView must get its onCreate call before getMapAsync. onMapReady runs later, once
        // the map can be used.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The coordinates are read here, when the map becomes ready, not in onCreate. Until then
        // latitude and longitude hold 0.0.
        getLocation();
        // The camera is centred at zoom 14 even when offline, so the area still shows without
        // markers.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
        if (Constant.isInternetConnected(this)) {
            getPlaces();
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The app's current place, which the home page sets.
     */
    public void getLocation() {
        latitude = PiknikApplication.latitude;
        longitude = PiknikApplication.longitude;
    }

    /**
     * Places nearby search; one marker per place with its name and vicinity.
     */
    public void getPlaces() {
        // For example, latitude 48.85, longitude 2.35 and type "cafe" give
        // nearbysearch/json?location=48.85,2.35&radius=5000&type=cafe. The doubles are appended
        // with Java's default formatting.
        String url = ApiConstant.PLACES_URL + "nearbysearch/json?location=" + latitude + "," + longitude + "&radius=" + PROXIMITY_RADIUS + "&type=" + type;
        kProgressHUD = KProgressHUD.create(this);
        // This HUD uses the library's default style and stays up until one of the callbacks below
        // dismisses it.
        kProgressHUD.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                kProgressHUD.dismiss();
                JSONArray results = response.optJSONArray("results");
                // A missing or empty results array adds no markers and shows a toast that names
                // the title.
                if (results == null || results.length() == 0) {
                    Toast.makeText(MapActivity.this, getString(R.string.no_places_found, title), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Each result must have geometry.location with lat and lng, and a name;
                    // vicinity may be absent. One malformed entry throws and ends the loop.
                    // Markers already added for earlier entries stay on the map.
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject place = results.getJSONObject(i);
                        JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                        mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(location.getDouble("lat"), location.getDouble("lng")))
                                .title(place.getString("name"))
                                .snippet(place.optString("vicinity"))
                                .icon(BitmapDescriptorFactory.fromResource(imageType)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                kProgressHUD.dismiss();
                // Every request failure, including an HTTP error from the server, shows the
                // no-internet message.
                Toast.makeText(MapActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must hear about the activity's lifecycle, so each override passes its event
        // on after the super call.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
