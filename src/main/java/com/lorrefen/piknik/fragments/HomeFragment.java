/*
 * Lets the user pick a place, stay dates and room type, posts them to the search-hotel endpoint
 * from a background AsyncTask, and shows the hotels returned as a list or as priced map markers.
 * Most triggers (location, place pick, room type, swipe, filter drawer) read the date rows, cut
 * them at the comma and call one of two getCurrentLocationHotels overloads, which run
 * GetHotelSearchLocation or, with price and distance caps, GetFilterHotel. Both tasks replace
 * hotelDataList, the shared list read by setAdaptor, setupMap, the sort dialog and the name
 * filter. Room names turn into ids only after getRoom has filled roomTypeList.
 */
package com.lorrefen.piknik.fragments;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.Activity.HomeActivity;
import com.lorrefen.piknik.Activity.HotelDetails;
import com.lorrefen.piknik.Activity.PiknikApplication;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.adapters.CustomInfoWindowAdapter;
import com.lorrefen.piknik.adapters.HomeAdapter;
import com.lorrefen.piknik.adapters.RoomTypeAdaptor;
import com.lorrefen.piknik.adapters.SortAdapter;
import com.lorrefen.piknik.api.HotelData;
import com.lorrefen.piknik.api.RoomType;
import com.lorrefen.piknik.helper.GetFilterData;
import com.lorrefen.piknik.helper.ShowDrawerLayout;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.utils.GetLocationHotel;
import com.lorrefen.piknik.volley.MySingleton;
import com.lorrefen.placesautocomplete.DetailsCallback;
import com.lorrefen.placesautocomplete.OnPlaceSelectedListener;
import com.lorrefen.placesautocomplete.PlacesAutocompleteTextView;
import com.lorrefen.placesautocomplete.model.Place;
import com.lorrefen.placesautocomplete.model.PlaceDetails;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the LocationListener that getLocation registers and onPause unregisters, and as the
 * GetFilterData receiver for the filter drawer. Updates delivered through onLocationChanged are
 * dropped, so coordinates come from getLastKnownLocation or from a picked place.
 */
public class HomeFragment extends Fragment implements LocationListener,GetFilterData{
    /**
     * Views bound by ButterKnife in onCreateView; they are null until that bind call, so no code
     * touching them may run earlier.
     */
    @BindView(R.id.change_view) ImageView change_view;
    @BindView(R.id.recyler_home) RecyclerView recycler_home;
    @BindView(R.id.linear_no_hotel) LinearLayout linear_no_hotel;
    @BindView(R.id.no_content) TextView no_content;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.hotel_map_view) MapView hotel_map_view;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.cal_l1) LinearLayout cal_l1;
    @BindView(R.id.calander_view) CalendarView calander_view;
    /**
     * Heading of the calendar panel; the two date rows write a prompt into it so the user knows
     * whether the next pick is the check-in or the check-out.
     */
    @BindView(R.id.check_date) public TextView check_date_in;
    @BindView(R.id.l1_room_type) LinearLayout l1_room_type;
    @BindView(R.id.search_img) ImageView search_img;
    @BindView(R.id.autocomplete) PlacesAutocompleteTextView auto_location;
    @BindView(R.id.img_filter) ImageView img_filter;
    @BindView(R.id.search_hotel) EditText search_hotel;
    /**
     * Holds the check-out as dd/MM/yyyy, a comma and the short weekday; searches send only the
     * part before the comma.
     */
    @BindView(R.id.check_out_date)
    public TextView check_out_date;
    /**
     * Same format as check_out_date; onCreateView fills it with today, and confirming a new
     * check-in in done_cal also moves the check-out to the following day.
     */
    @BindView(R.id.check_in_date)
    public TextView check_in_date;
    @BindView(R.id.img_sort) ImageView img_sort;
    @BindView(R.id.delete_search) ImageView delete_search;
    @BindView(R.id.city_name) TextView city_name;
    @BindView(R.id.done_cal) TextView done_cal;
    @BindView(R.id.room_type) TextView room_type;
    @BindView(R.id.share_loc) ImageView share_loc;
    @BindView(R.id.image_deafult) ImageView image_deafult;
    @BindView(R.id.l1_check_out) LinearLayout l1_check_out;
    @BindView(R.id.l1_checkin) LinearLayout l1_checkin;
    @BindView(R.id.rel_search) RelativeLayout rel_search;
    /**
     * Day after the picked check-in, in the date-row format; done_cal refuses a check-in while
     * this or selected_date is null.
     */
    private String next_day;
    /**
     * Mark which date the open calendar is choosing; the day-change listener and done_cal branch
     * on them, testing check-in first.
     */
    private boolean is_check_in = false;
    private boolean is_check_out = false;
    private String city;
    public String bestProvider;
    public Criteria criteria;
    private GoogleMap googleMap;
    private List<HotelData> hotelDataList;
    private HomeAdapter homeAdapter;
    /**
     * Centre of the current search; 0.0 until a location fix, a stored place or a picked place
     * sets it, after which swipe refresh, date and room changes reuse it.
     */
    public double lat, longt;
    GetLocationHotel getLocationHotel;
    LinearLayoutManager linearLayoutManager;
    Location location;
    LocationManager locationManager;
    boolean isGPSEnabled, isNetworkEnabled;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    private ProgressDialog progressDialog;
    NavigableMap<Long, String> suffixes = new TreeMap<>();
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    /**
     * Last calendar pick in the date-row format; null until a day has been tapped, which done_cal
     * reports as no selection.
     */
    private String selected_date;
    /**
     * Receives the updates requested in getLocation but ignores them; a location-based search
     * starts only through getLocationMain.
     */
    @Override
    public void onLocationChanged(Location location) {
    }
    /**
     * Turns a fix into a search: stores the coordinates here and on PiknikApplication,
     * reverse-geocodes them to one address for the city header, then searches with room type 1,
     * taking the filtered search when both filter values exist. Any exception, such as an empty
     * address list or a date row without a comma, is caught and printed, and no search starts.
     */
    public void getLocationMain(Location location){
        lat = location.getLatitude();
        longt = location.getLongitude();
        // onCreateView reads these static copies back, together with PiknikApplication.city_name,
        // when the view is rebuilt.
        PiknikApplication.latitude = location.getLatitude();
        PiknikApplication.longitude = location.getLongitude();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
       try {
           // Asks for at most one address; with none returned, get(0) throws and the catch below
           // ends the method before any search.
           List<Address> addresses = geocoder.getFromLocation(lat, longt, 1);
           city = addresses.get(0).getLocality();
           city_name.setText(city);
           String chech_in = check_in_date.getText().toString();
           String check_out = check_out_date.getText().toString();
           if(filter_distance != null && filter_price != null){
               // substring up to indexOf(",") turns a row such as dd/MM/yyyy, Mon into dd/MM/yyyy;
               // a row without a comma gives index -1 and substring throws.
               getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), chech_in.substring(0, chech_in.indexOf(",")), check_out.substring(0,check_out.indexOf(",")), "1", city_name.getText().toString(),filter_price,filter_distance);
           }else {
               getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), chech_in.substring(0, chech_in.indexOf(",")), check_out.substring(0,check_out.indexOf(",")), "1", city_name.getText().toString());
           }

       }catch (Exception e){
          e.printStackTrace();
       }
    }
    public static final int PLACE_REQUEST = 1050;
    /**
     * Unfiltered search entry: packs the arguments into a request object and runs
     * GetHotelSearchLocation. Offline it only shows a toast and stops the swipe spinner, since no
     * task will reach onPostExecute to stop it.
     */
    private void getCurrentLocationHotels(String lat, String lang, String check_in, String check_out, String room_type_id, String city) {
        // A fresh request object per call, so a task already running keeps the values it started
        // with even though this field is overwritten.
        getLocationHotel = new GetLocationHotel();
        getLocationHotel.check_in = check_in;
        getLocationHotel.check_out = check_out;
        getLocationHotel.latitude = lat;
        getLocationHotel.longitude = lang;
        getLocationHotel.city_name = city;
        getLocationHotel.room_type_id = room_type_id;
        if (Constant.isInternetConnected(context)) {
           new GetHotelSearchLocation().execute(getLocationHotel);
        } else {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
        }
    }

    ShowDrawerLayout showDrawerLayout;
    View view;
    HomeActivity homeActivity;
    Context context;
    /**
     * Caches the context and the host, which must be HomeActivity or the cast throws. The two
     * provider flags are read only here, so getLocation acts on the provider state at attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        homeActivity = (HomeActivity) context;
        showDrawerLayout = homeActivity;
        locationManager  = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    }
    KProgressHUD kProgressHUD;
    public static final int REQUEST_LOCATION = 1000;
    /**
     * Builds the screen: binds views, wires the listeners, starts the MapView, fills the date rows
     * with today and tomorrow, searches at once when a city is kept on PiknikApplication, and
     * requests the room types. The date rows must be filled before the stored-city search, because
     * it cuts them at the comma.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.top_layout_home, container, false);
        // Must run before any bound view is touched.
        ButterKnife.bind(this,view);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_home.setLayoutManager(linearLayoutManager);
        showDrawerLayout = (HomeActivity)context;
        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDrawerLayout.showDrawer();
            }
        });
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Showsortdialog();
            }
        });
        // Cycles the content area through three states: list to map, map back to list or to the
        // empty message depending on hotelDataList, and empty message to map. Each switch plays
        // the flipping animator for two seconds on the view being left.
        change_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // List to map: the markers are whatever the last setupMap call drew, since this
                // branch does not redraw them.
                if (recycler_home.getVisibility() == View.VISIBLE) {
                    ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(context,
                            R.animator.flipping);
                    anim.setTarget(recycler_home);
                    anim.setDuration(2000);
                    anim.start();
                    change_view.setImageResource(R.drawable.list);
                    recycler_home.setVisibility(View.GONE);
                    hotel_map_view.setVisibility(View.VISIBLE);
                    linear_no_hotel.setVisibility(View.GONE);
                    img_sort.setVisibility(View.GONE);
                    share_loc.setVisibility(View.VISIBLE);
                } else if(hotel_map_view.getVisibility() == View.VISIBLE){
                    ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(context,
                            R.animator.flipping);
                    anim.setTarget(hotel_map_view);
                    anim.setDuration(2000);
                    anim.start();
                    change_view.setImageResource(R.drawable.map);
                    share_loc.setVisibility(View.GONE);
                    search_img.setVisibility(View.VISIBLE);
                    img_sort.setVisibility(View.VISIBLE);
                    // A null list means no search has returned yet; an empty one means the last
                    // search found nothing.
                    if(hotelDataList != null){
                        if(hotelDataList.size() > 0) {
                            // Rebuilding the adapter from hotelDataList also drops any name filter
                            // typed into search_hotel.
                            setAdaptor();
                            recycler_home.setVisibility(View.VISIBLE);
                            hotel_map_view.setVisibility(View.GONE);
                            linear_no_hotel.setVisibility(View.GONE);
                        }else {
                            recycler_home.setVisibility(View.GONE);
                            hotel_map_view.setVisibility(View.GONE);
                            linear_no_hotel.setVisibility(View.VISIBLE);
                        }
                    }else {
                        linear_no_hotel.setVisibility(View.VISIBLE);
                        recycler_home.setVisibility(View.GONE);
                        hotel_map_view.setVisibility(View.GONE);
                    }
                } else if(linear_no_hotel.getVisibility() == View.VISIBLE){
                     // From the empty message the map is redrawn first; with no hotels setupMap
                     // shows a toast and leaves the map cleared.
                     ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(context,
                             R.animator.flipping);
                     anim.setTarget(linear_no_hotel);
                     anim.setDuration(2000);
                     anim.start();
                     setupMap();
                    change_view.setImageResource(R.drawable.list);
                    recycler_home.setVisibility(View.GONE);
                    hotel_map_view.setVisibility(View.VISIBLE);
                    linear_no_hotel.setVisibility(View.GONE);
                    img_sort.setVisibility(View.GONE);
                }
            }
        });
        // MapView does not follow the fragment lifecycle by itself, so onCreate gets the bundle
        // saved under KEY_MAP_SAVED_STATE and onResume is forwarded right away so the map draws.
        // Catching Throwable keeps the rest of the screen usable if map setup fails.
        try {
            Bundle mapViewBundle = null;
            if (savedInstanceState != null) {
                mapViewBundle = savedInstanceState.getBundle(KEY_MAP_SAVED_STATE);
            }
            hotel_map_view.onCreate(mapViewBundle);
            hotel_map_view.onResume();
            MapsInitializer.initialize(this.context);
        } catch (final Exception e) {
            e.printStackTrace();
        } catch (final Throwable t) {
            t.printStackTrace();
        }
        // Default stay of one night; these texts must exist before the searches below, which cut
        // them at the comma.
        check_in_date.setText(byDefaultTodayDate());
        check_out_date.setText(byDefaultNextDate());
        // A city kept on PiknikApplication from an earlier place pick triggers a search at once,
        // using the coordinates kept with it.
        if(!PiknikApplication.city_name.equalsIgnoreCase("")){
            city_name.setText(PiknikApplication.city_name);
            lat = PiknikApplication.latitude;
            longt = PiknikApplication.longitude;
            String chech_in = check_in_date.getText().toString();
            String check_out = check_out_date.getText().toString();
            // Uses room type 1 rather than getRoomId; the room list is only requested after this
            // call.
            getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), chech_in.substring(0, chech_in.indexOf(",")), check_out.substring(0,check_out.indexOf(",")), "1", city_name.getText().toString());
        }
        // Loads roomTypeList asynchronously; until it arrives the room row shows a connection
        // toast and getRoomId returns an empty id.
        if (Constant.isInternetConnected(context)) {
            getRoom();
        }else {
            recycler_home.setVisibility(View.GONE);
            no_content.setText("Not able to fetch loaction please check your internet connection");
            linear_no_hotel.setVisibility(View.VISIBLE);
            Toast.makeText(context, "No internet Connection", Toast.LENGTH_SHORT).show();
        }
        swipe_refresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark, R.color.colorPrimary);
        // Repeats the current search with the same centre, dates and selected room id, taking the
        // filtered path once getFilterData has set both caps. The spinner is stopped by a task's
        // onPostExecute or by the offline branch of getCurrentLocationHotels.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String chech_in = check_in_date.getText().toString();
                String check_out = check_out_date.getText().toString();
                if(filter_distance != null && filter_price != null){
                    getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), chech_in.substring(0, chech_in.indexOf(",")), check_out.substring(0, check_out.indexOf(",")), getRoomId(), city_name.getText().toString(),filter_price,filter_distance);
                }else {
                    getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), chech_in.substring(0, chech_in.indexOf(",")), check_out.substring(0, check_out.indexOf(",")), getRoomId(), city_name.getText().toString());
                }
            }
        });
        // Scrolling down hides the host's fab and the calendar panel; scrolling up shows the fab
        // again. The visibility checks avoid setting the same state on each scroll event.
        recycler_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && homeActivity.fab.getVisibility() == View.VISIBLE) {
                    homeActivity.fab.setVisibility(View.GONE);
                    cal_l1.setVisibility(View.GONE);
                } else if (dy < 0 && homeActivity.fab.getVisibility() != View.VISIBLE) {
                    homeActivity.fab.setVisibility(View.VISIBLE);
                }
            }

        });
        share_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareCurrentLocation();
            }
        });


        // Opens or closes the calendar for the check-out. setMinDate with the current time blocks
        // past days; done_cal still checks through compareDate that the check-out falls after the
        // check-in.
        l1_check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cal_l1.getVisibility() == View.VISIBLE){
                    cal_l1.setVisibility(View.GONE);
                    is_check_in =  false;
                }else {
                    cal_l1.setVisibility(View.VISIBLE);
                    is_check_out = true;
                    calander_view.setMinDate(System.currentTimeMillis());
                    check_date_in.setText("Please select check out date");
                }
            }
        });
        // Same toggle for the check-in; confirming a check-in in done_cal also sets the check-out
        // to the next day, giving a one-night stay.
        l1_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cal_l1.getVisibility() == View.VISIBLE){
                    cal_l1.setVisibility(View.GONE);
                    is_check_in = false;
                }else {
                    cal_l1.setVisibility(View.VISIBLE);
                    is_check_in = true;
                    calander_view.setMinDate(System.currentTimeMillis());
                    check_date_in.setText("Please select check in date");
                }
            }
        });
        l1_room_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog needs roomTypeList from getRoom; a pending or failed room request
                // gives the connection toast instead.
                if (Constant.isInternetConnected(context) && roomTypeList != null)
                roomTypeDialog();
                else
                    Toast.makeText(context,"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }
        });
        // Swaps the city header for the place autocomplete field; the clear and place-selected
        // listeners below swap it back.
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 city_name.setVisibility(View.GONE);
                 search_img.setVisibility(View.GONE);
                change_view.setVisibility(View.GONE);
                rel_search.setVisibility(View.GONE);
                 auto_location.setVisibility(View.VISIBLE);
                 share_loc.setVisibility(View.GONE);
            }
        });

        delete_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                city_name.setVisibility(View.VISIBLE);
                search_img.setVisibility(View.VISIBLE);
                change_view.setVisibility(View.VISIBLE);
                rel_search.setVisibility(View.GONE);
                String chech_in = check_in_date.getText().toString();
                String check_out = check_out_date.getText().toString();
                // Reloads hotels for the current centre, with room type 1 rather than the row's
                // selection and without the filter caps.
                getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), chech_in.substring(0, chech_in.indexOf(",")), check_out.substring(0, check_out.indexOf(",")), "1", city_name.getText().toString());
                hideKeyboad();
            }
        });

        // Narrows the shown list by hotel name as the user types, without a new request.
        search_hotel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering needs a loaded list; a null list means no search has returned, so the
                // connection message shows instead.
                if(charSequence.length() > 0){
                  if(hotelDataList != null){
                       if(hotelDataList.size() > 0){
                           // This local list shadows the field, so hotelDataList keeps the full
                           // result and only the adapter's list is narrowed by filter.
                           List<HotelData> hotelDataList =  new ArrayList<>();
                           hotelDataList = filter(charSequence.toString());
                           if(hotelDataList.size() > 0){
                               recycler_home.setVisibility(View.VISIBLE);
                               linear_no_hotel.setVisibility(View.GONE);
                           }
                           else {
                               no_content.setText("No hotel with same name available in this city");
                               recycler_home.setVisibility(View.GONE);
                               linear_no_hotel.setVisibility(View.VISIBLE);
                           }
                       }
                  }else {
                      no_content.setText("Not able to fetch loaction please check your internet connection");
                      recycler_home.setVisibility(View.GONE);
                      linear_no_hotel.setVisibility(View.VISIBLE);
                  }

                }
                // An empty query unhides the list; if the header still reads current city, no
                // centre has been resolved and a location lookup is retried.
                if(charSequence.length() == 0){
                    recycler_home.setVisibility(View.VISIBLE);
                    linear_no_hotel.setVisibility(View.GONE);
                    String chech_in = check_in_date.getText().toString();
                    String check_out = check_out_date.getText().toString();
                    if(city_name.getText().toString().equalsIgnoreCase("current city")){
                        linear_no_hotel.setVisibility(View.VISIBLE);
                        no_content.setText("Not able to fetch loaction please check your internet connection");
                        getLocation();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The clear control works in two steps: with text present it empties the field, and on an
        // empty field it closes the search and restores the header, showing share only while the
        // map is visible.
        auto_location.setOnClearListener(new PlacesAutocompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
                if (auto_location.getText().toString().equalsIgnoreCase("")) {
                    if(hotel_map_view.getVisibility() == View.VISIBLE){
                         share_loc.setVisibility(View.VISIBLE);
                    }else {
                        search_img.setVisibility(View.VISIBLE);
                        share_loc.setVisibility(View.GONE);
                    }
                    auto_location.setVisibility(View.GONE);
                    change_view.setVisibility(View.VISIBLE);
                    city_name.setVisibility(View.VISIBLE);
                    search_img.setVisibility(View.VISIBLE);
                    hideKeyboad();
                } else {
                    auto_location.getText().clear();
                }
            }
        });

        // A picked place is resolved to details before searching; a failed details lookup is
        // ignored and the field stays open.
        auto_location.setOnPlaceSelectedListener(
                new OnPlaceSelectedListener() {
                    @Override
                    public void onPlaceSelected(final @NonNull Place place) {
                        share_loc.setVisibility(View.GONE);
                        auto_location.getDetailsFor(place, new DetailsCallback() {
                            @Override
                            public void onSuccess(final PlaceDetails details) {
                                city_name.setText(details.name);
                                // Stored on PiknikApplication so a later onCreateView searches
                                // this city again with the coordinates saved just below.
                                PiknikApplication.city_name = details.name;
                                auto_location.setVisibility(View.GONE);
                                city_name.setVisibility(View.VISIBLE);
                                if(hotel_map_view.getVisibility() == View.VISIBLE){
                                    share_loc.setVisibility(View.VISIBLE);
                                }
                                else {
                                    share_loc.setVisibility(View.GONE);
                                }
                                search_img.setVisibility(View.VISIBLE);
                                change_view.setVisibility(View.VISIBLE);
                                hideKeyboad();
                                lat = details.geometry.location.lat;
                                longt = details.geometry.location.lng;
                                PiknikApplication.longitude = longt;
                                PiknikApplication.latitude = lat;
                                 String check_in = check_in_date.getText().toString();
                                 String check_out = check_out_date.getText().toString();
                                 // Searches with the selected room id but without the price and
                                 // distance caps.
                                 getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), check_in.substring(0, check_in.indexOf(",")), check_out.substring(0, check_out.indexOf(",")), getRoomId(), city_name.getText().toString());
                            }

                            @Override
                            public void onFailure(final Throwable failure) {

                            }
                        });
                    }
                });
        // Turns the tapped day into a Date; month i1 is zero-based as Calendar expects, and the
        // time of day stays the current one. Check-in picks also compute the following day.
        calander_view.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int i, int i1, int i2) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MONTH, i1);
                calendar.set(Calendar.DAY_OF_MONTH, i2);
                calendar.set(Calendar.YEAR, i);
                Date d = calendar.getTime();
                if (is_check_in) {
                    selected_date = getCurrentSelectedDate(d);
                    next_day = nextDate(d);

                } else if (is_check_out) {
                    selected_date = getCurrentSelectedDate(d);

                }
            }
        });

        // Confirms the calendar pick. A check-in sets both rows and searches; a check-out is kept
        // only when compareDate finds it strictly after the check-in, otherwise compareDate shows
        // the date dialog and the panel stays open.
        done_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_check_in) {
                    // The day-change listener sets both values together in check-in mode, so null
                    // here means no day has been tapped.
                    if (selected_date != null && next_day != null) {
                        check_in_date.setText(selected_date);
                        check_out_date.setText(next_day);
                        if(filter_distance != null && filter_price != null){
                            getCurrentLocationHotels(String.valueOf(lat),
                                    String.valueOf(longt),
                                    selected_date.substring(0,selected_date.indexOf(",")),
                                    next_day.substring(0,next_day.indexOf(",")), getRoomId(), city_name.getText().toString(),filter_price,filter_distance);

                        }else {
                            getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), selected_date.substring(0, selected_date.indexOf(",")), next_day.substring(0, next_day.indexOf(",")), getRoomId(), city_name.getText().toString());
                        }
                        // Leaves check-in mode and hides the panel only on this success path.
                        is_check_in = false;
                        cal_l1.setVisibility(View.GONE);
                    }
                    else {
                        Toast.makeText(context,"Please select date",Toast.LENGTH_SHORT).show();
                    }
                } else if (is_check_out) {
                    if (selected_date != null){
                        // Whole check-in row; it is cut at the comma both for compareDate and for
                        // the search below, and with one comma in the row both cuts give the same
                        // date.
                        String getCheck_in_date = check_in_date.getText().toString();
                        // compareDate sets check_date: true only for a check-out after check-in.
                        compareDate(getCheck_in_date.substring(0, getCheck_in_date.lastIndexOf(",")), selected_date.substring(0,selected_date.indexOf(",")));
                        if(check_date){
                            check_out_date.setText(selected_date);
                            cal_l1.setVisibility(View.GONE);
                            if(filter_distance != null && filter_price != null){
                                getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), getCheck_in_date.substring(0, getCheck_in_date.indexOf(",")), selected_date.substring(0, selected_date.indexOf(",")), getRoomId(), city_name.getText().toString(),filter_price,filter_distance);
                            }else {
                                getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), getCheck_in_date.substring(0, getCheck_in_date.indexOf(",")), selected_date.substring(0, selected_date.indexOf(",")), getRoomId(), city_name.getText().toString());
                            }
                        }
                    } else {
                        Toast.makeText(context,"Please select date",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        return view;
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

    /**
     * Forwards destruction to the MapView, matching the onCreate forwarded in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hotel_map_view.onDestroy();
    }

    /**
     * Each start shows the city header and icons and hides the name search bar, so returning to
     * the fragment begins from the header view.
     */
    @Override
    public void onStart() {
        super.onStart();
        city_name.setVisibility(View.VISIBLE);
        search_img.setVisibility(View.VISIBLE);
        change_view.setVisibility(View.VISIBLE);
        rel_search.setVisibility(View.GONE);
    }

    /**
     * Builds a new HomeAdapter over hotelDataList and shows the list. Tapping a card opens
     * HotelDetails with the hotel's ids, name, availability, city and the full date-row texts,
     * weekday included; when is_deal_available is 1 the price sent is discounted_price, otherwise
     * price_per_day.
     */
    public void setAdaptor() {
           homeAdapter = new HomeAdapter(context,hotelDataList, new HomeAdapter.HomeClick() {
                @Override
                public void ButtonClicked(View view, int position) {
                    // The position indexes the list the adapter shows, which filter may narrow.
                    List<HotelData> hotelDataList = homeAdapter.hotelDataList;
                    switch (view.getId()) {
                        case R.id.home_card_view:
                            // Guards against a position past the end of the shown list.
                            if(position > hotelDataList.size() - 1){
                                Toast.makeText(context,"No hotel available",Toast.LENGTH_SHORT).show();
                            }else {
                                Intent intent = new Intent(context,HotelDetails.class);
                                intent.putExtra("hotel_location_id",hotelDataList.get(position).hotel_location_id);
                                intent.putExtra("room_type_id",hotelDataList.get(position).room_type_id);
                                intent.putExtra("hotel_name",hotelDataList.get(position).hotel_name);
                                if(hotelDataList.get(position).is_deal_available.equalsIgnoreCase("1")) {
                                    intent.putExtra("price_per_day", hotelDataList.get(position).discounted_price);
                                }
                                else {
                                    intent.putExtra("price_per_day", hotelDataList.get(position).price_per_day);
                                }
                                intent.putExtra("total_available",hotelDataList.get(position).total_available);
                                intent.putExtra("city",hotelDataList.get(position).city);
                                String chech_in = check_in_date.getText().toString();
                                String check_out = check_out_date.getText().toString();
                                intent.putExtra("check_in", chech_in);
                                intent.putExtra("check_out", check_out);
                                startActivity(intent);
                            }

                            break;
                    }
                }
            });
            recycler_home.setAdapter(homeAdapter);
            recycler_home.setVisibility(View.VISIBLE);
            linear_no_hotel.setVisibility(View.GONE);
    }
    /**
     * Bundle key shared by onSaveInstanceState and the MapView restore in onCreateView.
     */
    private static final String KEY_MAP_SAVED_STATE = "mapState";
    /**
     * Saves the MapView state in its own nested bundle so onCreateView can pass it back to
     * hotel_map_view.onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle mapViewBundle = new Bundle();
        hotel_map_view.onSaveInstanceState(mapViewBundle);
        outState.putBundle(KEY_MAP_SAVED_STATE, mapViewBundle);

    }

    /**
     * Result of the last compareDate call; done_cal reads it right after calling compareDate.
     */
    private boolean check_date = false;

    /**
     * Formats a tapped day as dd/MM/yyyy, a comma and the short weekday (E) in the default locale,
     * and also stores it in selected_date, for example the day, month and year followed by ", Mon"
     * in an English locale.
     */
    public String getCurrentSelectedDate(Date dateClicked) {
        SimpleDateFormat dateFormatForDisplaying =
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String date_format = dateFormatForDisplaying.format(dateClicked);
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("E");
        String day = simpleDateformat.format(dateClicked);
        selected_date = date_format + ", " + day;
        return selected_date;
    }

    /**
     * Returns the day after dateClicked in the date-row format and stores it in next_day.
     * Formatting and parsing dd/MM/yyyy drops the time of day before one day is added, and
     * Calendar rolls over month and year ends: 31/01 becomes 01/02, and 31/12 moves to 01/01 of
     * the next year. A parse failure returns the earlier next_day.
     */
    public String nextDate(Date dateClicked) {
        SimpleDateFormat dateFormatForDisplaying =
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String date_format = dateFormatForDisplaying.format(dateClicked);
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("E");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = dateFormatForDisplaying.parse(date_format);
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            String nex = dateFormatForDisplaying.format(calendar.getTime());
            Date d1 = dateFormatForDisplaying.parse(nex);
            String day_1 = simpleDateformat.format(d1);
            next_day = nex + ", " + day_1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return next_day;
    }

    /**
     * Today's date-row text, built by formatting the current date and parsing it back to read its
     * weekday.
     */
    public String byDefaultTodayDate() {
        Calendar c = Calendar.getInstance();
        String day_1 = null;
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("E");
        try {
            @SuppressLint("SimpleDateFormat") Date d1 = df.parse(formattedDate);
            day_1 = simpleDateformat.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate + ", " + day_1;
    }

    /**
     * Tomorrow's date-row text; Calendar.add handles rollover, so on the last day of a month the
     * result is the first of the next.
     */
    public String byDefaultNextDate() {
        Calendar tomorrow = Calendar.getInstance();
        String nex;
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        tomorrow.add(Calendar.DATE, 1);
        Date date = tomorrow.getTime();
        nex = df.format(date);
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("E");
        String day_1 = "";
        try {
            Date d1 = df.parse(nex);
            day_1 = simpleDateformat.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nex + ", " + day_1;
    }

    Dialog alertDialog;
    /**
     * Room types from getRoom; null until the first successful response, and replaced as a whole
     * by each later one.
     */
    List<RoomType> roomTypeList;

    /**
     * Shows roomTypeList as an undimmed dropdown anchored at the top right. Picking a row writes
     * its name into room_type, which getRoomId later maps back to an id, and searches at once with
     * that row's id, filtered when both caps are set.
     */
    public void roomTypeDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        int height = l1_room_type.getHeight();
        wlp.y = height;
        dialog.setContentView(R.layout.room_type_dialog);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycer_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        dialog.setCanceledOnTouchOutside(true);
        RoomTypeAdaptor roomTypeAdaptor = new RoomTypeAdaptor(roomTypeList, context, new RoomTypeAdaptor.Clicked() {
            @Override
            public void click(View v, int position) {
                room_type.setText(roomTypeList.get(position).room_type);
                dialog.dismiss();
                String check_in = check_in_date.getText().toString();
                String check_out = check_out_date.getText().toString();
                if(filter_distance != null && filter_price != null){
                    getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), check_in.substring(0, check_in.indexOf(",")), check_out.substring(0, check_out.indexOf(",")), roomTypeList.get(position).room_id, city_name.getText().toString(),filter_price,filter_distance);
                }else {
                     getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), check_in.substring(0, check_in.indexOf(",")), check_out.substring(0, check_out.indexOf(",")), roomTypeList.get(position).room_id, city_name.getText().toString());
                }
            }
        });
        recyclerView.setAdapter(roomTypeAdaptor);
        dialog.show();
    }

      /**
       * Fetches room types with a Volley POST carrying an empty JSON body and fills roomTypeList
       * from room_type_list. Errors are ignored and keep the old list; a JSONException inside the
       * loop leaves only the entries parsed before it.
       */
      public void getRoom(){
        String url = ApiConstant.URL + "get-room-type-list";
        JSONObject jsonObject = new JSONObject();
          JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {

                    if(response != null){
                        try {
                            JSONArray jsonArray = response.getJSONArray("room_type_list");
                            roomTypeList = new ArrayList<RoomType>();
                            for(int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                RoomType roomType = new RoomType();
                                roomType.room_id = jsonObject1.getString("room_type_id");
                                roomType.room_type = jsonObject1.getString("room_type");
                                roomTypeList.add(roomType);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
              }
          }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {

              }
          });
          // 30 second timeout and zero retries, so one slow or failed attempt ends the request.
          jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
          MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
     }
    /**
     * Tries the network provider first and GPS only when no fix is held afterwards; each registers
     * this fragment for updates with zero interval and distance, undone in onPause. A last known
     * fix goes to getLocationMain, which starts the search. Only the network branch replaces the
     * location field, so with network disabled a fix kept from an earlier call skips the GPS
     * branch and is returned as it is.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        try {
            if (isGPSEnabled || isNetworkEnabled ) {
                if (isNetworkEnabled) {
               locationManager.requestLocationUpdates(
                       LocationManager.NETWORK_PROVIDER, 0, 0,
                                this);
                     Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                       if(location != null)
                           getLocationMain(location);
                 }
                }
                if (isGPSEnabled) {
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 0, 0, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if(location != null)
                            getLocationMain(location);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the room_type text back to an id by case-insensitive match of the trimmed text against
     * roomTypeList names; with several matches the last wins. It returns an empty id when the list
     * is missing, empty or has no match.
     */
    public String getRoomId() {
       String id = "";
        if(roomTypeList != null && roomTypeList.size() > 0) {
            for (int i = 0; i < roomTypeList.size(); i++) {
                if (roomTypeList.get(i).room_type.equalsIgnoreCase(room_type.getText().toString().trim())) {
                   id = roomTypeList.get(i).room_id;
                }
            }
        }else {
            id = "";
        }
        return id;
    }
    // Room type "21" stands for every type, so all other ids are sent joined by commas
    public String getAllRoomId() {
        StringBuilder stringBuilder = new StringBuilder();
        List<RoomType> roomTypes = new ArrayList<>();
        roomTypes.addAll(roomTypeList);
        Iterator<RoomType> iterator = roomTypes.iterator();
        while(iterator.hasNext()){
            RoomType roomType = iterator.next();
            if(roomType.room_id.equalsIgnoreCase("21")){
                iterator.remove();
            }
        }
        for(int i = 0; i < roomTypes.size(); i++){
            stringBuilder.append(roomTypes.get(i).room_id);
            stringBuilder.append(",");
        }
        return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
    }

    /**
     * Sort menu built from R.array.sort, where the row position picks the order: 0 popularity high
     * to low, 1 distance near to far, 2 rating high to low, 3 effective price high to low, 4 low
     * to high. hotelDataList is sorted in place and the adapter rebuilt, which also drops any name
     * filter.
     */
    public void Showsortdialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        int height = img_sort.getHeight();
        wlp.y = height;
        dialog.setContentView(R.layout.layout_sort);
        dialog.setCanceledOnTouchOutside(true);
        RecyclerView recyler_sort = (RecyclerView) dialog.findViewById(R.id.recyler_sort);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyler_sort.setLayoutManager(linearLayoutManager);
        recyler_sort.setLayoutManager(linearLayoutManager);
        String[] sort_array = getResources().getStringArray(R.array.sort);
        List<String> sort_list = new ArrayList<>();
        if (sort_array != null && sort_array.length > 0) {
            sort_list = Arrays.asList(sort_array);
        }
        if (sort_list.size() > 0) {
            recyler_sort.setAdapter(new SortAdapter(context, sort_list, new SortAdapter.SortBy() {
                @Override
                public void SortHotels(View view, int position) {
                    dialog.dismiss();
                    switch (position){
                        case 0:
                            if(hotelDataList != null && hotelDataList.size() > 0){
                                Collections.sort(hotelDataList, new Comparator<HotelData>() {
                                    @Override
                                    public int compare(HotelData hotelData, HotelData t1) {
                                        // Fields come from optString, so a missing value is empty
                                        // text and Integer.parseInt throws NumberFormatException;
                                        // the same holds for the float fields in the other orders.
                                        int popular_first = Integer.parseInt(hotelData.popularity);
                                        int popular_second = Integer.parseInt(t1.popularity);
                                        return Integer.compare(popular_second, popular_first);
                                    }
                                });
                                setAdaptor();
                            }
                            break;
                        case 1:
                            if(hotelDataList != null && hotelDataList.size() > 0){
                                Collections.sort(hotelDataList, new Comparator<HotelData>() {
                                    @Override
                                    public int compare(HotelData hotelData, HotelData t1) {
                                        float distance_first = Float.parseFloat(hotelData.distance);
                                        float distance_second = Float.parseFloat(t1.distance);
                                        return Float.compare(distance_first,distance_second);
                                    }
                                });
                                setAdaptor();
                            }
                            break;

                        case 2:
                            if(hotelDataList != null && hotelDataList.size() > 0){
                                Collections.sort(hotelDataList, new Comparator<HotelData>() {
                                    @Override
                                    public int compare(HotelData hotelData, HotelData t1) {
                                        float rating_first = Float.parseFloat(hotelData.rating);
                                        float rating_second = Float.parseFloat(t1.rating);
                                        // Descending by rating, written out rather than with
                                        // Float.compare.
                                        return (rating_second > rating_first ? 1 : (rating_second < rating_first ? -1 : 0));
                                    }
                                });
                                setAdaptor();
                            }
                            break;
                        case 3:
                            if(hotelDataList != null && hotelDataList.size() > 0){
                                Collections.sort(hotelDataList, new Comparator<HotelData>() {
                                    @Override
                                    public int compare(HotelData hotelData, HotelData t1) {
                                         float price_first  = Float.parseFloat(hotelData.price_per_day);
                                        float price_second = Float.parseFloat(t1.price_per_day);
                                        if(hotelData.is_deal_available.equalsIgnoreCase("1")){
                                          // Effective price after the deal percentage. Example:
                                          // price 200 and deal_value 15 give 200 - 15 * 200 / 100
                                          // = 170.
                                          price_first = price_first - Long.parseLong(hotelData.deal_value) * price_first / 100;
                                        }
                                        if(t1.is_deal_available.equalsIgnoreCase("1")){
                                            price_second = price_second - Long.parseLong(t1.deal_value) * price_second / 100;
                                        }
                                        // Arguments swapped so the highest effective price comes
                                        // first.
                                        return Float.compare(price_second,price_first);
                                    }
                                });
                                setAdaptor();
                            }
                            break;
                        case 4:
                          if(hotelDataList != null && hotelDataList.size() > 0){
                                    Collections.sort(hotelDataList, new Comparator<HotelData>() {
                                        @Override
                                        public int compare(HotelData hotelData, HotelData t1) {
                                            float price_first  = Float.parseFloat(hotelData.price_per_day);
                                            float price_second = Float.parseFloat(t1.price_per_day);
                                            if(hotelData.is_deal_available.equalsIgnoreCase("1")){
                                                price_first = price_first - Long.parseLong(hotelData.deal_value) * price_first / 100;
                                            }
                                            if(t1.is_deal_available.equalsIgnoreCase("1")){
                                                price_second = price_second - Long.parseLong(t1.deal_value) * price_second / 100;
                                            }
                                            // Ascending, so the cheapest effective price comes
                                            // first.
                                            return Float.compare(price_first,price_second);
                                        }
                                    });
                                setAdaptor();
                            }
                            break;
                    }
                }
            }));
        }

        dialog.show();
    }

    /**
     * Redraws the map once it is ready: clears old markers, adds one per hotel with its name, a $
     * price snippet and a bitmap icon, and records each marker's hotel in allMarkersMap for the
     * info window adapter and the click listener. Each marker moves the camera at zoom 12, so the
     * last hotel in the list is the one left in view.
     */
    public void setupMap() {
        hotel_map_view.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                final Map<Marker, HotelData> allMarkersMap = new HashMap<>();
                googleMap = mMap;
                if (googleMap != null) {
                    googleMap.clear();
                }
                if(hotelDataList != null && hotelDataList.size() > 0) {
                    for (int i = 0; i < hotelDataList.size(); i++) {
                        LatLng hotelLatLng = new LatLng(Double.parseDouble(hotelDataList.get(i).latitude), Double.parseDouble(hotelDataList.get(i).longitude));
                        float price = Float.parseFloat(hotelDataList.get(i).price_per_day);
                        String actual_price;
                        if(hotelDataList.get(i).is_deal_available.equalsIgnoreCase("1")) {
                            float deal_value = Float.parseFloat(hotelDataList.get(i).deal_value);
                            // Example: price 150 with deal_value 10 gives a discount of 15 and a
                            // shown price of 135 before ApiConstant.format.
                            float discount_price = (deal_value * price)/100;
                            discount_price = price - discount_price;
                            ApiConstant apiConstant = new ApiConstant();
                            actual_price = apiConstant.format(discount_price);
                        }else {
                            ApiConstant apiConstant = new ApiConstant();
                            actual_price = apiConstant.format(price);
                        }
                        Marker marker = googleMap.addMarker(new MarkerOptions().position(hotelLatLng).title(hotelDataList.get(i).hotel_name).snippet("$"+actual_price));
                        allMarkersMap.put(marker, hotelDataList.get(i));
                        if (hotelDataList.get(i) != null) {
                            // A null bitmap, returned when the fragment is not added, leaves the
                            // default marker icon.
                            Bitmap bitmap = createStoreMarker(hotelDataList.get(i));
                            if (bitmap != null) {
                                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                            }
                        }
                        CameraPosition cameraPosition=new CameraPosition.Builder()
                                .target(hotelLatLng)
                                .zoom(12)
                                .build();
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                    googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(context,allMarkersMap));
                }else {
                    Toast.makeText(context,"No hotel found in this loaction!",Toast.LENGTH_SHORT).show();
                }
                // Info-window taps open HotelDetails like a list card, passing price_per_day
                // whether or not a deal applies; with no hotels allMarkersMap is empty.
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        HotelData hotelData = allMarkersMap.get(marker);
                        Intent intent = new Intent(context,HotelDetails.class);
                        intent.putExtra("hotel_location_id",hotelData.hotel_location_id);
                        intent.putExtra("room_type_id",hotelData.room_type_id);
                        intent.putExtra("hotel_name",hotelData.hotel_name);
                        intent.putExtra("price_per_day",hotelData.price_per_day);
                        intent.putExtra("city",hotelData.city);
                        intent.putExtra("total_available",hotelData.total_available);
                        String chech_in = check_in_date.getText().toString();
                        String check_out = check_out_date.getText().toString();
                        intent.putExtra("check_in", chech_in);
                        intent.putExtra("check_out", check_out);
                        startActivity(intent);
                        marker.hideInfoWindow();
                    }
                });
            }
        });

    }

    /**
     * Renders the map_annonation layout with the hotel's price, discounted when a deal applies,
     * into a bitmap. isAdded guards getLayoutInflater, which needs an attached fragment; otherwise
     * null is returned.
     */
    private Bitmap createStoreMarker(HotelData hotelData) {
        Bitmap bitmap = null;
        if(isAdded()) {
             final View markerLayout = getLayoutInflater().inflate(R.layout.map_annonation, null);
             RelativeLayout relativeLayout = (RelativeLayout) markerLayout.findViewById(R.id.framelayout);
             ImageView markerImage = (ImageView) markerLayout.findViewById(R.id.marker_image);
             TextView markerPrice = (TextView) markerLayout.findViewById(R.id.marker_text);
             float price = Float.parseFloat(hotelData.price_per_day);
             if(hotelData.is_deal_available.equalsIgnoreCase("1")) {
                 float deal_value = Float.parseFloat(hotelData.deal_value);
                 float discount_price = (deal_value * price)/100;
                 discount_price = price - discount_price;
                 ApiConstant apiConstant = new ApiConstant();
                 String actual_price = apiConstant.format(discount_price);
                 markerPrice.setText("$"+actual_price);
             }else {
                 ApiConstant apiConstant = new ApiConstant();
                 String actual_price = apiConstant.format(price);
                 markerPrice.setText("$"+actual_price);
             }
             // The view is never attached to a window, so it is measured without limits, laid out
             // at that size and drawn into an ARGB_8888 bitmap of the same size.
             markerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                     View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
             markerLayout.layout(0, 0, markerLayout.getMeasuredWidth(), markerLayout.getMeasuredHeight());
             bitmap = Bitmap.createBitmap(markerLayout.getMeasuredWidth(), markerLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
             Canvas canvas = new Canvas(bitmap);
             markerLayout.draw(canvas);
        }
        return bitmap;
    }
    /**
     * Price and distance caps from the filter drawer; in this class only getFilterData sets them,
     * and both must be non-null for a search to take the filtered path.
     */
    String filter_price,filter_distance;
    /**
     * Called by the filter drawer. Storing the caps first makes later refreshes, date and room
     * changes use the filtered search too.
     */
    @Override
    public void getFilterData(String price, String distance) {
        String check_in = check_in_date.getText().toString();
        String check_out = check_out_date.getText().toString();
        filter_distance = distance;
        filter_price = price;
        getCurrentLocationHotels(String.valueOf(lat), String.valueOf(longt), check_in.substring(0, check_in.indexOf(",")), check_out.substring(0, check_out.indexOf(",")), getRoomId(), city_name.getText().toString(),price,distance);
    }
    /**
     * Filtered search entry: like the six-argument overload but also carries price and distance
     * and runs GetFilterHotel.
     */
    private void getCurrentLocationHotels(String lat, String lang, String check_in, String check_out, String room_type_id, String city, String price, String distance) {
         String s = check_in.replaceAll("\\/", "/");
         String s1 = check_out.replaceAll("\\/", "/");
        getLocationHotel = new GetLocationHotel();
        getLocationHotel.check_in =  s;
        getLocationHotel.check_out = s1;
        getLocationHotel.latitude = lat;
        getLocationHotel.longitude = lang;
        getLocationHotel.city_name = city;
        getLocationHotel.room_type_id = room_type_id;
        getLocationHotel.price = price;
        getLocationHotel.distance = distance;
        if (Constant.isInternetConnected(context)) {
            new GetFilterHotel().execute(getLocationHotel);
        } else {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
        }
    }
    /**
     * On each resume: retries location while the header still reads current city, closes an open
     * place search, and sets list or map icons by whichever view is showing. With the map hidden
     * the list is shown even when the last search found nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Constant.isInternetConnected(context)) {
            if(city_name.getText().toString().equalsIgnoreCase("current city")){
                recycler_home.setVisibility(View.GONE);
                no_content.setText("Please check your internet connection");
                linear_no_hotel.setVisibility(View.VISIBLE);
                getLocation();
            }

        }
        else {
            Toast.makeText(context, "No internet Connection", Toast.LENGTH_SHORT).show();
        }
        if(auto_location.getVisibility() == View.VISIBLE){
            auto_location.setVisibility(View.GONE);
            city_name.setVisibility(View.VISIBLE);
            change_view.setVisibility(View.VISIBLE);
            hideKeyboad();
        }
        if(hotel_map_view.getVisibility() == View.VISIBLE){
            recycler_home.setVisibility(View.GONE);
            hotel_map_view.setVisibility(View.VISIBLE);
            search_img.setVisibility(View.GONE);
            img_sort.setVisibility(View.GONE);
        }else {
            recycler_home.setVisibility(View.VISIBLE);
            hotel_map_view.setVisibility(View.GONE);
            search_img.setVisibility(View.VISIBLE);
            img_sort.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard for the view holding focus in the host; does nothing when no view is
     * focused.
     */
    public void hideKeyboad() {
        View view = homeActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) homeActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Case-insensitive prefix match on hotel_name: typing gr keeps Grand Inn but not The Grand.
     * The result goes to the adapter while hotelDataList stays whole, so a shorter query can widen
     * the list again. homeAdapter must already exist.
     */
    public List<HotelData> filter(String text) {
        List<HotelData> temp = new ArrayList<>();
        for (HotelData d : hotelDataList) {
            if (d.hotel_name.toLowerCase().startsWith(text.toLowerCase())) {
                temp.add(d);
            }
        }
        homeAdapter.updateList(temp);
        return temp;
    }

    /**
     * Stops the updates requested in getLocation while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        locationManager.removeUpdates(this);
    }

    /**
     * Parses both dd/MM/yyyy texts and sets check_date to true only when the second is strictly
     * later; the same day or an earlier one shows the date dialog and sets false. done_cal does
     * not use the returned selected_date.
     */
    @SuppressLint("SimpleDateFormat")
    public String compareDate(String inputdate,String outputdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date inputDate = null;
        Date outputDate = null;
        try {
             inputDate = sdf.parse(inputdate);
            outputDate = sdf.parse(outputdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!outputDate.after(inputDate)) {
            showAlertDialog();
            check_date = false;
        }
        else {
            check_date = true;
        }
        return selected_date;
    }

    /**
     * Modal message for a rejected check-out; it cannot be closed by back or an outside touch,
     * only by OK.
     */
    public void showAlertDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(context.getString(R.string.dialog_date_message))
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Shares the current lat and longt as plain text through the system chooser; they are whatever
     * the last fix or picked place set, 0.0 before either.
     */
    public void shareCurrentLocation(){
        String message = "Hey! This is my current location, You can find me here:";
        String shareBody = "http://hotels.example/mapcurrentactivity?lat=" + lat + "&&" + "lang=" + longt;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message + "\n" + shareBody);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Location"));
    }
    /**
     * Filtered search task. onPreExecute shows the loading text, doInBackground posts the request
     * with a blocking OkHttp call off the main thread, and onPostExecute rebuilds hotelDataList
     * and refreshes list and map on the main thread.
     */
    private class GetFilterHotel extends AsyncTask<GetLocationHotel,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            no_content.setVisibility(View.VISIBLE);
            linear_no_hotel.setVisibility(View.VISIBLE);
            no_content.setText("Loading...");
        }

        @Override
        protected String doInBackground(GetLocationHotel... getLocationHotels) {
            String url = ApiConstant.URL + "search-hotel";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("check_in", getLocationHotels[0].check_in);
                jsonObject.put("check_out", getLocationHotels[0].check_out);
                jsonObject.put("latitude", getLocationHotels[0].latitude);
                jsonObject.put("longitude", getLocationHotels[0].longitude);
                String room_type;
                // Room id 21 is expanded by getAllRoomId, which reads roomTypeList from this
                // background thread.
                if(getLocationHotels[0].room_type_id.equalsIgnoreCase("21")){
                    room_type = getAllRoomId();
                }else {
                    room_type = getLocationHotels[0].room_type_id;
                }
                // The id list goes in parentheses: "(3)" for one type, "(1,5)" after expansion.
                jsonObject.put("room_type_id", "(" + room_type + ")");
                jsonObject.put("city", getLocationHotels[0].city_name);
                // Caps are sent as the filter drawer gave them, under the maximum_ keys.
                jsonObject.put("maximum_price", getLocationHotels[0].price);
                jsonObject.put("maximum_distance", getLocationHotels[0].distance);
            }catch (JSONException e){
                e.printStackTrace();
            }
            OkHttpClient client = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json");
            String json = jsonObject.toString();
            RequestBody body = RequestBody.create(mediaType, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            String res = "";
            try {
                okhttp3.Response response = client.newCall(request).execute();
                // A network failure leaves res empty, and onPostExecute then skips parsing and
                // shows the connection message in place of the loading text.
                res = response.body().string();
            }catch (IOException e){
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            swipe_refresh.setRefreshing(false);
            if (s != null && !s.equalsIgnoreCase("")) {
                try {
                    // The list is replaced before the status is read, so any status other than
                    // success leaves an empty list and the no-result message.
                    hotelDataList = new ArrayList<HotelData>();
                    JSONObject response = new JSONObject(s);
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = response.getJSONArray("hotels_list");
                        hotelDataList = new ArrayList<>();
                        if (hotelDataList.size() > 0) {
                            hotelDataList.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            HotelData hotelData = new HotelData();
                            // optString yields empty text for a missing key; the sort comparators
                            // and map code later parse several of these fields as numbers.
                            hotelData.hotel_id = jsonObject1.optString("hotel_id");
                            hotelData.country = jsonObject1.optString("country");
                            hotelData.state = jsonObject1.optString("state");
                            hotelData.city = jsonObject1.optString("city");
                            hotelData.address = jsonObject1.optString("address");
                            hotelData.zip = jsonObject1.optString("zip");
                            hotelData.latitude = jsonObject1.optString("latitude");
                            hotelData.longitude = jsonObject1.optString("longitude");
                            hotelData.website = jsonObject1.optString("website");
                            hotelData.mobile_no = jsonObject1.optString("mobile_no");
                            hotelData.email = jsonObject1.optString("email");
                            hotelData.room_type_id = jsonObject1.optString("room_type_id");
                            hotelData.adult = jsonObject1.optString("adult");
                            hotelData.childern = jsonObject1.optString("childern");
                            hotelData.price_per_day = jsonObject1.optString("price_per_day");
                            hotelData.room_quantity = jsonObject1.optString("room_quantity");
                            hotelData.distance = jsonObject1.optString("distance");
                            hotelData.booked = jsonObject1.optString("booked");
                            hotelData.total_available = jsonObject1.optString("total_available");
                            hotelData.pic_name = jsonObject1.optString("pic_name");
                            hotelData.hotel_name = jsonObject1.optString("hotel_name");
                            hotelData.rating = jsonObject1.optString("rating");
                            hotelData.reviews_count = jsonObject1.optString("reviews_count");
                            hotelData.hotel_location_id = jsonObject1.optString("hotel_location_id");
                            hotelData.popularity = jsonObject1.optString("popularity");
                            hotelData.is_deal_available = jsonObject1.optString("is_deal_available");
                            hotelData.deal_end_date = jsonObject1.optString("deal_end_date");
                            hotelData.deal_value = jsonObject1.optString("deal_value");
                             hotelDataList.add(hotelData);
                        }
                    } else if (response.getString("status").equalsIgnoreCase("failed")) {
                        if (hotelDataList.size() > 0) {
                            hotelDataList.clear();
                        }
                    } else if (response.getString("status").equalsIgnoreCase("failed")) {
                        hotelDataList.clear();
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    // With results, both the list and the map are rebuilt; without, the map is
                    // redrawn only if visible, which clears old markers, and the price-range
                    // message is shown.
                    if (hotelDataList.size() > 0){
                        setAdaptor();
                        setupMap();
                        recycler_home.setVisibility(View.VISIBLE);
                        linear_no_hotel.setVisibility(View.GONE);
                        }
                    else {
                         if (hotel_map_view.getVisibility() == View.VISIBLE) {
                             setupMap();
                         }
                        recycler_home.setVisibility(View.GONE);
                        no_content.setText("Sorry no hotel available for this price range please increase your price or distance range");
                        linear_no_hotel.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing status or hotels_list ends here after the
                    // progress bar is hidden, so the message area keeps its Loading text.
                    e.printStackTrace();
                }
            } else {
                no_content.setText("Not able to fetch loaction please check your internet connection");
            }
        }

    }
    /**
     * Unfiltered search. It also ends the swipe-refresh spinner, as the filtered search does.
     */
    private class GetHotelSearchLocation extends AsyncTask<GetLocationHotel, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            no_content.setVisibility(View.VISIBLE);
            linear_no_hotel.setVisibility(View.VISIBLE);
            no_content.setText("Loading...");
        }

        /**
         * Same request as GetFilterHotel but without the price and distance caps.
         */
        @Override
        protected String doInBackground(GetLocationHotel... getLocationHotels) {
            String url = ApiConstant.URL + "search-hotel";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("check_in", getLocationHotels[0].check_in);
                jsonObject.put("check_out", getLocationHotels[0].check_out);
                jsonObject.put("latitude", getLocationHotels[0].latitude);
                jsonObject.put("longitude", getLocationHotels[0].longitude);
                String room_type;
                if(getLocationHotels[0].room_type_id.equalsIgnoreCase("21")){
                    room_type = getAllRoomId();
                }else {
                    room_type = getLocationHotels[0].room_type_id;
                }
                jsonObject.put("room_type_id", "(" + room_type + ")");
                jsonObject.put("city", getLocationHotels[0].city_name);
            }catch (JSONException e){
                e.printStackTrace();
            }
            OkHttpClient client = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json");
            String json = jsonObject.toString();
            RequestBody body = RequestBody.create(mediaType, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            String res = "";
            try {
                okhttp3.Response response = client.newCall(request).execute();
                res = response.body().string();
            }catch (IOException e){
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Parses like GetFilterHotel but draws the map before the adapter, leaves the map
         * untouched when nothing is found, and hides the keyboard after any parsed response.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            swipe_refresh.setRefreshing(false);
            if (s != null && !s.equalsIgnoreCase("")) {
                try {
                    hotelDataList = new ArrayList<HotelData>();
                    JSONObject response = new JSONObject(s);
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = response.getJSONArray("hotels_list");
                        hotelDataList = new ArrayList<>();
                        if (hotelDataList.size() > 0) {
                            hotelDataList.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            HotelData hotelData = new HotelData();
                            hotelData.hotel_id = jsonObject1.optString("hotel_id");
                            hotelData.country = jsonObject1.optString("country");
                            hotelData.state = jsonObject1.optString("state");
                            hotelData.city = jsonObject1.optString("city");
                            hotelData.address = jsonObject1.optString("address");
                            hotelData.zip = jsonObject1.optString("zip");
                            hotelData.latitude = jsonObject1.optString("latitude");
                            hotelData.longitude = jsonObject1.optString("longitude");
                            hotelData.website = jsonObject1.optString("website");
                            hotelData.mobile_no = jsonObject1.optString("mobile_no");
                            hotelData.email = jsonObject1.optString("email");
                            hotelData.room_type_id = jsonObject1.optString("room_type_id");
                            hotelData.adult = jsonObject1.optString("adult");
                            hotelData.childern = jsonObject1.optString("childern");
                            hotelData.price_per_day = jsonObject1.optString("price_per_day");
                            hotelData.room_quantity = jsonObject1.optString("room_quantity");
                            hotelData.distance = jsonObject1.optString("distance");
                            hotelData.booked = jsonObject1.optString("booked");
                            hotelData.total_available = jsonObject1.optString("total_available");
                            hotelData.pic_name = jsonObject1.optString("pic_name");
                            hotelData.hotel_name = jsonObject1.optString("hotel_name");
                            hotelData.rating = jsonObject1.optString("rating");
                            hotelData.reviews_count = jsonObject1.optString("reviews_count");
                            hotelData.hotel_location_id = jsonObject1.optString("hotel_location_id");
                            hotelData.popularity = jsonObject1.optString("popularity");
                            hotelData.is_deal_available = jsonObject1.optString("is_deal_available");
                            hotelData.deal_end_date = jsonObject1.optString("deal_end_date");
                            hotelData.deal_value = jsonObject1.optString("deal_value");
                            hotelDataList.add(hotelData);
                        }
                    } else if (response.getString("status").equalsIgnoreCase("failed")) {

                    } else if (response.getString("status").equalsIgnoreCase("failed")) {
                        hotelDataList.clear();
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    if (hotelDataList.size() > 0) {
                        setupMap();
                        setAdaptor();
                    } else {
                        // Empty results show the no-accommodation message; setAdaptor is not
                        // called, so the adapter keeps the earlier list while hidden.
                        no_content.setText("Sorry we don't have accomodation available at this location \n Please search different city");
                        linear_no_hotel.setVisibility(View.VISIBLE);
                        recycler_home.setVisibility(View.GONE);
                    }
                    hideKeyboad();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                no_content.setText("Not able to fetch loaction please check your internet connection");
            }
        }

    }
}
