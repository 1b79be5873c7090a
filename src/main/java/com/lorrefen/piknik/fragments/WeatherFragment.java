/*
 * Shows current weather and a seven-entry daily forecast, either for a place picked in the
 * autocomplete field or for the device's last known location. onAttach keeps the context, the host
 * HomeActivity and the LocationManager, and records which location providers are enabled;
 * onCreateView binds the views, formats today's date and day name and wires the place listener.
 * The place listener and showWeatherData both end in getWeatherInfoFromDarkSky, which queues a GET
 * request and fills the upper panel and the horizontal forecast list from the JSON reply. The
 * coordinates lat and longt are static, so all instances share them, and a chosen place is kept in
 * PiknikApplication's static fields.
 */
package com.lorrefen.piknik.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.Activity.HomeActivity;
import com.lorrefen.piknik.Activity.PiknikApplication;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.adapters.Weather_Week_Adapter;
import com.lorrefen.piknik.api.WeatherForecastResponse;
import com.lorrefen.piknik.helper.ShowWeatherData;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.volley.MySingleton;
import com.lorrefen.placesautocomplete.DetailsCallback;
import com.lorrefen.placesautocomplete.OnPlaceSelectedListener;
import com.lorrefen.placesautocomplete.PlacesAutocompleteTextView;
import com.lorrefen.placesautocomplete.model.Place;
import com.lorrefen.placesautocomplete.model.PlaceDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the current weather and a seven-entry daily forecast, either for a place picked in the
 * autocomplete field or for the device location.
 */
public class WeatherFragment extends Fragment implements LocationListener, ShowWeatherData {

    /**
     * Bound by ButterKnife in onCreateView, so it is null before that call; the other views are
     * looked up with findViewById instead.
     */
    @BindView(R.id.autocomplete)
    PlacesAutocompleteTextView auto_location;

    TextView city, txt_day, current_degree, temp_text, temp_low, temp_high, wind_speed, humiditity, date;
    ImageView temp_image;
    public Criteria criteria;
    /**
     * Set once in onAttach; getLocation reads these stored flags, so a provider switched on or off
     * after attach is not seen until the fragment attaches again.
     */
    boolean isGPSEnabled;
    boolean isNetworkEnabled;
    /**
     * Fix found by getLocation; once it is non-null the GPS step is skipped, also on later calls.
     */
    Location location;
    public String bestProvider;
    LocationManager locationManager;
    GoogleApiClient mGoogleApiClient;
    /**
     * Written by getLocationMain and by showWeatherData before each request on those paths.
     */
    public static double lat, longt;
    String city_txt;
    HomeActivity homeActivity;
    LocationRequest mLocationRequest;
    Context context;
    @BindView(R.id.weather_upper)
    RelativeLayout weather_upper;
    @BindView(R.id.weather_lower)
    RelativeLayout weather_lower;
    RecyclerView recycler_view;
    LinearLayoutManager linearLayoutManager;
    Calendar calendar;
    /**
     * Guards showWeatherData: it turns true only after the device-location path runs, so later
     * calls do nothing, while the saved-place path leaves it false and refetches on every call.
     */
    boolean isVisible = false;
    KProgressHUD kProgressHUD;
    @BindView(R.id.title)
    TextView title;
    /**
     * Computed once in onCreateView and written to the panel on every reply, so it reflects when
     * the view was created, not when the reply arrived.
     */
    String current_date, day;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        homeActivity = (HomeActivity) context;

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Arguments are attached only when non-null, so getArguments returns null for a null input.
     */
    public static Fragment newInstance(Bundle args) {
        WeatherFragment fragment = new WeatherFragment();
        if (null != args) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_weather, container, false);
        ButterKnife.bind(this, view);

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        title.setText(R.string.weather_forecast);
        // Marks the fragment as visible to the user as soon as its view is built.
        setUserVisibleHint(true);

        city = (TextView) view.findViewById(R.id.city);
        txt_day = (TextView) view.findViewById(R.id.day);
        date = (TextView) view.findViewById(R.id.date);
        current_degree = (TextView) view.findViewById(R.id.current_degree);
        wind_speed = (TextView) view.findViewById(R.id.wind_speed);
        humiditity = (TextView) view.findViewById(R.id.humidity);
        temp_text = (TextView) view.findViewById(R.id.temp_text);
        temp_image = (ImageView) view.findViewById(R.id.temp_image);
        temp_low = (TextView) view.findViewById(R.id.temp_low);
        temp_high = (TextView) view.findViewById(R.id.temp_high);
        // Horizontal, not reversed, so the forecast entries run left to right from today.
        linearLayoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        recycler_view.setLayoutManager(linearLayoutManager);
        calendar=Calendar.getInstance();

        int cal_date=calendar.get(Calendar.DATE);

        // Calendar.MONTH counts from 0, hence the +1; months below 10 get a leading zero.
        int cal_month=calendar.get(Calendar.MONTH)+1;
        String month_str=String.valueOf(cal_month);
        if (cal_month<10)
        {
            month_str="0"+cal_month;

        }
        int cal_year=calendar.get(Calendar.YEAR);
        // The day of the month is not padded, so day 5 of month 3 gives "5/03/" followed by the
        // year.
        current_date=cal_date+"/"+month_str+"/"+cal_year;

        // Full weekday name in the device locale, shown in txt_day with each reply.
        day=calendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.LONG, Locale.getDefault());

        if (isAdded()) {
            // Tapping the field clears its text so a new search starts from empty.
            auto_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    auto_location.setVisibility(View.VISIBLE);
                    auto_location.setText("");
                }
            });
        }

        auto_location.setOnPlaceSelectedListener(
                new OnPlaceSelectedListener() {
                    @Override public void onPlaceSelected(@NonNull final Place place) {
                        // The place from the suggestion list has no coordinates, so its details
                        // are fetched before any weather request.
                        auto_location.getDetailsFor(place, new DetailsCallback() {
                            @Override public void onSuccess(final PlaceDetails details) {
                                city.setText(details.name);
                                  // The selected place is stored in PiknikApplication so that
                                  // showWeatherData can reload it without a new search.
                                  PiknikApplication.city_name=details.name;
                                  PiknikApplication.latitude=details.geometry.location.lat;
                                  PiknikApplication.longitude=details.geometry.location.lng;
                                // Without a connection only a toast is shown, but the name and
                                // coordinates above are already stored for the next
                                // showWeatherData call.
                                if (Constant.isInternetConnected(context))
                                {
                                    getWeatherInfoFromDarkSky(details.geometry.location.lat,details.geometry.location.lng);
                                }
                                else
                                {
                                    Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override public void onFailure(final Throwable failure) {
                                // Runs when the place details cannot be fetched; the city text and
                                // stored place stay as they were.
                                Toast.makeText(context, "cannot fetch weather info", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any leftover search text each time the fragment resumes.
        auto_location.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the updates that getLocation requested with this fragment as listener.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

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
     * The coordinates are appended as one comma-separated path segment, for example 10.5 and -3.25
     * give ".../10.5,-3.25".
     */
    public void getWeatherInfoFromDarkSky(final double lat, double longt)
    {
        String url=ApiConstant.FORECAST_URL + "YOUR_DARKSKY_API_KEY/"+lat+","+longt;

        Log.i("url",url);

        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response!=null)
                {
                    // Hides the soft keyboard left open by the autocomplete search, then shows
                    // both panels before the JSON is parsed.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(weather_upper.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    weather_upper.setVisibility(View.VISIBLE);
                    weather_lower.setVisibility(View.VISIBLE);
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONObject currently = json.getJSONObject("currently");
                        String wind = currently.getString("windSpeed");
                        // windSpeed is shown as received, with "mph" appended and no conversion.
                        wind_speed.setText(wind+"mph");
                        String icon = currently.getString("icon");
                        // Maps the icon name to a drawable; clear-night and partly-cloudy-night
                        // share one image, and an unmatched name leaves the previous image in
                        // place.
                        if (icon.equalsIgnoreCase("clear-day"))
                        {
                            temp_image.setImageResource(R.drawable.ic_sunny_clearsky);
                        }
                        else if (icon.equalsIgnoreCase("clear-night"))
                        {
                            temp_image.setImageResource(R.drawable.ic_partly_cloudy_night);
                        }
                        else if (icon.equalsIgnoreCase("partly-cloudy-day"))
                        {
                            temp_image.setImageResource(R.drawable.ic_partly_cloudy);
                        }
                        else if (icon.equalsIgnoreCase("partly-cloudy-night"))
                        {
                            temp_image.setImageResource(R.drawable.ic_partly_cloudy_night);
                        }
                        else if (icon.equalsIgnoreCase("cloudy"))
                        {
                            temp_image.setImageResource(R.drawable.ic_cloudy);
                        }
                        else if (icon.equalsIgnoreCase("rain"))
                        {
                            temp_image.setImageResource(R.drawable.ic_rain);
                        }
                        else if (icon.equalsIgnoreCase("sleet"))
                        {
                            temp_image.setImageResource(R.drawable.ic_sleet_1);
                        }
                        else if (icon.equalsIgnoreCase("snow"))
                        {
                            temp_image.setImageResource(R.drawable.ic_snowfall);
                        }
                        else if (icon.equalsIgnoreCase("wind"))
                        {
                            temp_image.setImageResource(R.drawable.windy);
                        }
                        else if (icon.equalsIgnoreCase("fog"))
                        {
                            temp_image.setImageResource(R.drawable.ic_fog);
                        }
                        String summary = currently.getString("summary");
                        temp_text.setText(summary);
                        String temperature = currently.getString("temperature");
                        // intValue truncates toward zero: 77 gives 25.0 and "25", 33.8 gives 1.0
                        // and "1", 30 gives -1.11 and "-1".
                        Double temp = Double.parseDouble(temperature);
                        // Fahrenheit to Celsius
                        Double celsius = ((temp - 32) * 5 / 9);
                        String answer_temp = String.valueOf(celsius.intValue());
                        current_degree.setText(answer_temp);

                        txt_day.setText(day);
                        date.setText(current_date);

                        // Humidity arrives as a fraction; 0.63 gives 63, and the cast truncates,
                        // so 0.57 * 100 = 56.99999999999999 shows as 56%.
                        double humidity=currently.getDouble("humidity");
                        double finalHumid=humidity*100;
                        String humid=String.valueOf((int) finalHumid);

                        humiditity.setText(humid+"%");

                       JSONObject daily=json.getJSONObject("daily");
                       JSONArray data=daily.getJSONArray("data");
                       // An empty data array skips the forecast, so the low, high and list keep
                       // whatever the previous reply set.
                       if (data!=null && data.length()>0)
                       {
                           List<WeatherForecastResponse> weatherForecastResponses = new ArrayList<>();
                           // The list holds the seven entries at indexes 0 (today) to 6. The array
                           // must have at least 7 entries, or getJSONObject throws a JSONException
                           // and the remaining fields of this response are left unset.
                           for (int i = 0; i <7; i++) {
                               JSONObject data_object=data.getJSONObject(i);
                               Log.i("data_object",data_object.toString());
                               // Appending "000" multiplies the seconds by 1000, for example 86400
                               // becomes 86400000.
                               long dt_time=data_object.getLong("time");
                               // seconds to milliseconds
                               long conv_dt_time=Long.parseLong(dt_time+"000");
                               // This local Calendar hides the field of the same name, so the
                               // field used for today's date is not changed.
                               Calendar calendar=Calendar.getInstance();
                               calendar.setTimeInMillis(conv_dt_time);
                              // Short weekday name in the device locale, such as "Mon", used as
                              // the list label.
                              String current_day=calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                                      Calendar.SHORT, Locale.getDefault());

                               WeatherForecastResponse weatherForecastResponse=new WeatherForecastResponse();
                               weatherForecastResponse.day=current_day;
                               // Today's entry takes the icon of the current conditions rather
                               // than the daily icon.
                               if (i==0)
                               {
                                   weatherForecastResponse.text=icon;
                               }
                               else
                               {
                                   weatherForecastResponse.text=data_object.getString("icon");
                               }

                               // High and low are stored as the raw strings from the reply; only
                               // entry 0 is converted to Celsius below.
                               weatherForecastResponse.high=data_object.getString("temperatureHigh");
                               weatherForecastResponse.low=data_object.getString("temperatureLow");
                               weatherForecastResponses.add(weatherForecastResponse);
                           }

                           if (weatherForecastResponses!=null && weatherForecastResponses.size()>0)
                           {
                               // Element 0 of the list is today (data[0]): its low and high are
                               // shown in the upper panel, converted from Fahrenheit the same way
                               // as the current temperature.
                               String low_dt=String.valueOf(weatherForecastResponses.get(0).low);
                               Double conv_temperature1 = Double.parseDouble(low_dt);
                               Double celsius_low = ((conv_temperature1 - 32) * 5 / 9);
                               String answer_low = String.valueOf(celsius_low.intValue());
                               temp_low.setText(answer_low);

                               String high_dt=String.valueOf(weatherForecastResponses.get(0).high);
                               Double conv_temperature2 = Double.parseDouble(high_dt);
                               Double celsius_high = ((conv_temperature2 - 32) * 5 / 9);
                               String answer_high = String.valueOf(celsius_high.intValue());
                               temp_high.setText(answer_high);

                               // A new adapter replaces the previous list on each successful
                               // reply.
                               recycler_view.setAdapter(new Weather_Week_Adapter(weatherForecastResponses,context));
                           }
                       }

                    } catch (JSONException e) {
                        // A parse failure keeps every view set before the failing key.
                        e.printStackTrace();
                        if (kProgressHUD != null) {
                            kProgressHUD.dismiss();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error hides both panels, so stale data from an earlier reply
                // is not left on screen.
                weather_upper.setVisibility(View.GONE);
                weather_lower.setVisibility(View.GONE);
                Toast.makeText(context, "cannot fetch weather info", Toast.LENGTH_SHORT).show();
            }
        });
        // The request goes on the queue shared through MySingleton; Volley delivers both listeners
        // on the main thread, which is why they touch views directly.
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Lint's permission check is suppressed, so the caller must already hold location permission;
     * without it the SecurityException from requestLocationUpdates is caught and logged below.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        try {

            if (!isGPSEnabled && !isNetworkEnabled) {
            } else {
                // The network provider is tried first: the fragment registers for updates with
                // zero minimum time and distance, then uses the last known fix at once if there is
                // one.
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            0,
                            0, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {

                            getLocationMain(location);
                        }
                    }
                }
                if (isGPSEnabled) {
                    // GPS is used only when the network step left no fix, and follows the same
                    // register-then-last-known pattern.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                0,
                                0, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {

                                getLocationMain(location);
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when no provider is enabled or neither has a stored fix; showWeatherData
        // ignores the result, so in that case nothing is requested or shown.
        return location ;
    }

    /**
     * Stores the coordinates in the static fields, queues the weather request, then looks up the
     * city name with Geocoder, which blocks the calling thread until it answers.
     */
    public void getLocationMain(Location location) {

        lat = location.getLatitude();
        longt = location.getLongitude();
        getWeatherInfoFromDarkSky(lat,longt);

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(lat, longt, 1);
            // An empty result list makes get(0) throw; the catch below swallows it and the city
            // text stays unchanged.
            city_txt = addressList.get(0).getLocality();
                city.setText(city_txt);
            String country = addressList.get(0).getAddressLine(2);
            String address = addressList.get(0).getAddressLine(3);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * An empty saved city name means no place has been picked yet, so the device location is used;
     * otherwise the saved place's coordinates and name are reused without a new search.
     */
    @Override
    public void showWeatherData() {
        if (!isVisible)
        {
            if (Constant.isInternetConnected(homeActivity))
            {
                if (PiknikApplication.city_name.equalsIgnoreCase(""))
                {
                    getLocation();
                    isVisible=true;
                }
                else
                {
                    lat = PiknikApplication.latitude;
                    longt = PiknikApplication.longitude;
                    getWeatherInfoFromDarkSky(lat,longt);
                    city.setText(PiknikApplication.city_name);
                }
            }
            else
            {
                // Offline, only a toast is shown and isVisible stays false, so the next call tries
                // again.
                Toast.makeText(homeActivity,"No Internet Connection",Toast.LENGTH_SHORT).show();

            }
        }
    }
}
