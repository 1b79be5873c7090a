/*
 * Shows a grid of nearby-place categories and, when one is tapped, opens MapActivity configured
 * for that category. onAttach keeps the host context and casts it to HomeActivity. onCreateView
 * then builds the item list with fillData and hands it to SosAdapter, whose click callback passes
 * the tapped item's id to onClickSosItem. That method turns the id into a place-type key and a
 * marker icon and sends both in the launch intent.
 */
package com.lorrefen.piknik.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.lorrefen.piknik.Activity.HomeActivity;
import com.lorrefen.piknik.Activity.MapActivity;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.adapters.SosAdapter;
import com.lorrefen.piknik.utils.SoSItem;

import java.util.ArrayList;

public class EmergencySevicesFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Paired with R.array.sos_items by position, so the icon at index i belongs to the title at
     * index i. Its length of 15 decides how many items fillData builds, so the string array needs
     * at least 15 entries or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final Integer[] IMAGES = {R.drawable.fire, R.drawable.hospital, R.drawable.police, R.drawable.bus,
            R.drawable.airport, R.drawable.trains, R.drawable.pharmacy, R.drawable.gas_station
            , R.drawable.parking, R.drawable.car_repair, R.drawable.atm, R.drawable.church, R.drawable.restaruant, R.drawable.taxi_stand, R.drawable.supermarket};
    /**
     * Set in onAttach, which runs before onCreateView, so the adapter always receives a non-null
     * context.
     */
    Context context;
    GridView gridView;
    SosAdapter sosAdapter;
    /**
     * Cast directly from the attach context, so hosting this fragment in any activity other than
     * HomeActivity throws ClassCastException.
     */
    HomeActivity homeActivity;
    ArrayList<SoSItem> soSItems;
    TextView toolbarTitle;
    public String id;
    public double lat, longt;
    double latitude;
    double longitude = 77.1025;
    private int PROXIMITY_RADIUS = 5;
    private GoogleMap mMap;
    GoogleApiClient mGoogleApiClient;
    Location location;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.emergency_services, container, false);
        gridView = v.findViewById(R.id.gridview);
        // fillData calls getResources(), which needs an attached fragment; when the fragment is
        // not added, the grid is returned with no adapter.
        if (isAdded()) {
            fillData();

            // The callback ignores the position and routes only by the id string the adapter
            // reports.
            sosAdapter = new SosAdapter(context, new SosAdapter.Clicked() {
                @Override
                public void Click(View view, int position, String id) {
                    onClickSosItem(id);


                }
            }, soSItems);

            gridView.setAdapter(sosAdapter);

        }

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        homeActivity = (HomeActivity) context;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    public void fillData() {

        // A fresh list on each call, so building the view again never duplicates items.
        soSItems = new ArrayList<>();
        for (int i = 0; i < IMAGES.length; i++) {
            // Takes the title at index i, matching IMAGES[i].
            String title = getResources().getStringArray(R.array.sos_items)[i];
            soSItems.add(new SoSItem(title, IMAGES[i]));
        }
    }

    /**
     * The id must be non-null because equalsIgnoreCase is called on it. Each branch starts
     * MapActivity with three extras: "type" is the place-type key, "type1" is the raw id, and
     * "imageType" is a drawable resource for the marker. An id that matches no branch starts
     * nothing.
     */
    public void onClickSosItem(String id) {

        // Matching ignores case, so "Fire" or "FIRE" both give type "fire_station".
        if (id.equalsIgnoreCase("fire")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "fire_station");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_fire);
            startActivity(intent);


        } else if (id.equalsIgnoreCase("hospital")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "hospital");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_hospital);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("police")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "police");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_police);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("atm")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "atm");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_atm);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("Airport")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "airport");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_airport);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("Trains")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "train_station");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_train);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("pharmacy")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "pharmacy");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_pharmacy);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("gas station")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "gas_station");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_gas_station);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("parking")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "parking");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_parking);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("bus")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "bus_station");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_bus);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("car repair")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "car_repair");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_car_repair);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("church")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "church");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_church);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("Restaurant")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "restaurant");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_resturant);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("taxi stand")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "taxi_stand");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_taxi);
            startActivity(intent);

        } else if (id.equalsIgnoreCase("supermarket")) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("type", "supermarket");
            intent.putExtra("type1", id);
            intent.putExtra("imageType", R.drawable.ic_supermarket);
            startActivity(intent);

        }

    }

}
