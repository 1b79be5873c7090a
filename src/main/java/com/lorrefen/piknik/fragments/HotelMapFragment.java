/*
 * Shows one hotel on a MapView embedded in the fragment, and forwards the fragment's lifecycle
 * calls to the map. Arguments come through newInstance. Once the map is ready, the coordinates are
 * parsed, a marker with name and price is added, and the camera jumps to zoom 14. Without
 * arguments, the map shows with no marker.
 */
package com.lorrefen.piknik.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorrefen.piknik.R;

/**
 * The Map tab of the hotel screen: a map centred on the hotel with one marker carrying its name
 * and daily price. The bundle holds hotel_name, latitude, longitude and price_per_day as Strings.
 */
public class HotelMapFragment extends Fragment {
    MapView mapView;

    /**
     * A null bundle leaves the fragment without arguments, so onCreateView skips the marker.
     */
    public static Fragment newInstance(Bundle bundle) {
        HotelMapFragment hotelMapFragment = new HotelMapFragment();
        if (bundle != null) {
            hotelMapFragment.setArguments(bundle);
        }
        return hotelMapFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_map_fragment, container, false);
        mapView = (MapView) view.findViewById(R.id.hotel_map);
        // MapView needs the fragment's onCreate, with its saved state, forwarded before it is
        // used; the later forwarding methods keep it in step.
        mapView.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Coordinates are stored as text, e.g. "48.85" gives 48.85; a missing key
                    // gives null and parseDouble throws NullPointerException.
                    LatLng hotel = new LatLng(Double.parseDouble(bundle.getString("latitude")), Double.parseDouble(bundle.getString("longitude")));
                    // The snippet is the price behind a dollar sign, e.g. "120" shows "$120".
                    googleMap.addMarker(new MarkerOptions().position(hotel).title(bundle.getString("hotel_name")).snippet("$" + bundle.getString("price_per_day")));
                    // Jumps without animation straight to street-level zoom 14, centred on the
                    // marker.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hotel, 14));
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map starts and stops with the fragment through onResume and onPause.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run without onCreateView ever having created the map.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }
}
