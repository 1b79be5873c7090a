/*
 * Shows one hotel's details. It reads the hotel, room type and stay dates either from launch
 * extras or from a view link, posts them as JSON to the hotel-information endpoint on a background
 * task, and turns the reply into a photo pager plus Details, Ratings and Map tabs. The reply's
 * favourite flag is kept in a field that the favourite button reads and then flips through a
 * second endpoint call. The share button sends a text link carrying the hotel location id, which
 * is the same id the view-link path parses back out. The type field records which launch path was
 * taken and decides where back navigation goes.
 */
package com.lorrefen.piknik.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.adapters.HotelImageAdapter;
import com.lorrefen.piknik.adapters.HotelPagerAdapter;
import com.lorrefen.piknik.api.HotelAminety;
import com.lorrefen.piknik.api.HotelDetailresponse;
import com.lorrefen.piknik.api.RatingData;
import com.lorrefen.piknik.fragments.DetailFragment;
import com.lorrefen.piknik.fragments.HotelMapFragment;
import com.lorrefen.piknik.fragments.RatingFragment;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields hold both the request inputs (ids and dates) and the parsed reply. The background
 * tasks, click listeners and back handling all read and write these same fields rather than
 * passing values between them.
 */
public class HotelDetails extends AppCompatActivity {

    @BindView(R.id.img_back)
    ImageView img_back;

    /**
     * Photo pager. Its adapter is set only when the reply has at least one picture, and its page
     * listener keeps img_count in step with the visible page.
     */
    @BindView(R.id.view_photos)
    ViewPager view_photos;

    @BindView(R.id.img_count)
    TextView img_count;

    @BindView(R.id.add_to_fav)
    ImageView add_to_fav;

    @BindView(R.id.ic_share)
    ImageView share;

    /**
     * layout_pager and linear_no_hotel are always toggled as a pair: the pager area is shown on a
     * successful load, and the no-hotel layout is shown otherwise.
     */
    @BindView(R.id.layout_pager)
    RelativeLayout layout_pager;

    @BindView(R.id.linear_no_hotel)
    LinearLayout linear_no_hotel;

    @BindView(R.id.r1_detail)
    RelativeLayout r1_detail;

    private Uri picUri;
    public ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Set only by permission results. While it is true, the share button shows a toast instead of
     * opening the chooser. It starts false, so sharing works until a storage permission result
     * says otherwise.
     */
    boolean READ_WRITE_DENIED = false;
    /**
     * Tab pages and their titles. Both are appended in the same order (Details, Ratings, Map) and
     * handed together to HotelPagerAdapter, so titles and pages line up by index.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> strings = new ArrayList<>();
    /**
     * Picture names from the reply. The list is cleared and refilled on each load that has
     * pictures, and its size feeds the photo counter text.
     */
    List<String> images = new ArrayList<>();
    /**
     * Reviews from the reply. The list is cleared before refilling so that a second load does not
     * append duplicates.
     */
    List<RatingData> ratingDataList = new ArrayList<>();

    String hotel_location_id;
    String room_type_id;
    String hotel_name;
    /**
     * Stay dates as text in the form dd/MM/yyyy followed by a comma and the weekday. The detail
     * request sends only the part before the comma.
     */
    String check_in;
    String check_out;
    String city;
    HotelPagerAdapter hotelPagerAdapter;

    /**
     * The last file written by SaveImage.
     */
    File image_name;
    Intent intent;
    /**
     * Holds normal_way when opened with extras, or high_way when opened by a view link. Back and
     * the back arrow finish directly only for normal_way; otherwise they open HomeActivity first.
     */
    String type;
    /**
     * A null value, or one without a userId, is treated as not logged in. In that case the
     * favourite button opens login and the detail request sends an empty user id.
     */
    UserInfo userInfo;
    /**
     * The server's favourite flag for this hotel, where "1" means favourite. It is set by a
     * successful detail load and flipped locally after each successful toggle; it stays null until
     * a detail load succeeds.
     */
    String user_favourite_hotel_status;
    List<HotelAminety> hotelAmineties = new ArrayList<>();

    String adult_quantity;
    String child_quantity;
    String price_per_day;
    String total_available;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_details);
        // Binding must follow setContentView, because ButterKnife looks the bound views up in the
        // inflated layout.
        ButterKnife.bind(this);
        // Loaded before the detail request below, which sends the user's id.
        userInfo = DroidPrefs.get(HotelDetails.this, "user_info", UserInfo.class);

        intent = getIntent();
        if (intent != null) {
            // The hotel_location_id extra marks an in-app launch. Without it, the intent is
            // treated as a view link and handed to onNewIntent, which fills the same fields and
            // starts the same request.
            if (intent.hasExtra("hotel_location_id")) {
                hotel_location_id = intent.getStringExtra("hotel_location_id");
                room_type_id = intent.getStringExtra("room_type_id");
                hotel_name = intent.getStringExtra("hotel_name");
                check_in = intent.getStringExtra("check_in");
                check_out = intent.getStringExtra("check_out");
                city = intent.getStringExtra("city");

                // Without a connection no request is made, and the no-hotel layout replaces the
                // pager straight away.
                if (Constant.isInternetConnected(HotelDetails.this)) {
                    // The task's result arrives in onPostExecute on the main thread after onCreate
                    // has returned. So tabLayout and viewPager, which are found further down, are
                    // assigned before the tabs are built.
                    new HotelDetailsAsynck().execute();
                } else {
                    layout_pager.setVisibility(View.GONE);
                    linear_no_hotel.setVisibility(View.VISIBLE);
                    Toast.makeText(HotelDetails.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

                type = "normal_way";
            } else {
                type = "high_way";
                onNewIntent(intent);
            }
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        int PERMISSION_ALL = 1;
        String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions are requested together under code 1 when either one is missing.
        // The answer arrives in onRequestPermissionsResult, which sets READ_WRITE_DENIED.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type != null && type.equalsIgnoreCase("normal_way")) {

                    finish();

                } else {
                    Intent intent = new Intent(HotelDetails.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        add_to_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user (userInfo with a userId) can toggle the favourite. Anyone
                // else is sent to the login screen with the extra screen=favorite.
                if (userInfo != null && userInfo.userId != null) {
                    if (Constant.isInternetConnected(HotelDetails.this)) {
                        new AddorRemoveFromFavorites().execute();
                    } else {
                        Toast.makeText(HotelDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(HotelDetails.this, LoginActivity.class);
                    intent.putExtra("screen", "favorite");
                    startActivity(intent);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (READ_WRITE_DENIED) {
                    Toast.makeText(HotelDetails.this, "Permmision Denied", Toast.LENGTH_SHORT).show();
                } else {

                    // The message carries the hotel name and city, from the launch extras or the reply;
                    // sendData appends the link after a newline.
                    sendData("Check out this hotel I saw on Piknik " + hotel_name + " " + city);
                }
            }
        });

        view_photos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so with five photos the first page shows "1/5 Photos" and
                // the last shows "5/5 Photos".
                img_count.setText(position + 1 + "/" + images.size() + " Photos");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The user is reloaded from DroidPrefs on every onStart, so a login completed on another
        // screen is seen when the user returns here.
        userInfo = DroidPrefs.get(HotelDetails.this, "user_info", UserInfo.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Fetches hotel information for the current ids and dates and builds the whole screen from the
     * reply. The network call runs on a worker thread, and every view change happens in
     * onPostExecute on the main thread.
     */
    public class HotelDetailsAsynck extends AsyncTask<String, Integer, String> {
        KProgressHUD kProgressHUD;

        @Override
        protected String doInBackground(String... strings) {
            String url = ApiConstant.URL + "get-hotel-information";
            Log.i("url", url);
            JSONObject jsonObject = new JSONObject();

            try {
                // The body carries both ids and the user id, with empty text sent when nobody is
                // logged in.
                jsonObject.put("hotel_location_id", hotel_location_id);
                jsonObject.put("room_type_id", room_type_id);
                if (userInfo != null && userInfo.userId != null && !userInfo.userId.equals("")) {
                    jsonObject.put("user_id", userInfo.userId);
                } else {
                    jsonObject.put("user_id", "");
                }
                // check_in and check_out must each contain a comma. For a value like dd/MM/yyyy, E
                // only the dd/MM/yyyy part is sent.
                jsonObject.put("check_in", check_in.substring(0, check_in.indexOf(",")));
                jsonObject.put("check_out", check_out.substring(0, check_out.indexOf(",")));
            } catch (JSONException e) {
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

            // Empty text stands for a failed call. onPostExecute treats it the same as "no hotel"
            // and shows linear_no_hotel.
            String res = "";

            try {
                // A blocking execute is used because doInBackground already runs off the main
                // thread. The whole body is read into a single string for onPostExecute.
                Response response = client.newCall(request).execute();
                res = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancellable spinner that dims the screen until onPostExecute dismisses it, so
            // the user cannot act on a half-built screen.
            kProgressHUD = KProgressHUD.create(HotelDetails.this);
            kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.setCancellable(false);
            kProgressHUD.setAnimationSpeed(2);
            kProgressHUD.setDimAmount(0.5f);
            kProgressHUD.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            kProgressHUD.dismiss();

            // Three outcomes show the no-hotel layout: an empty reply, a status other than
            // success, and any JSONException. getString throws for each required key that is
            // missing, so a single absent field abandons the whole screen.
            if (!s.equalsIgnoreCase("")) {
                try {
                    layout_pager.setVisibility(View.VISIBLE);
                    linear_no_hotel.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        JSONObject hotel_basic_information = jsonObject.getJSONObject("hotel_basic_information");
                        user_favourite_hotel_status = jsonObject.getString("user_favourite_hotel_status");

                        // The favourite icon follows the flag: "1" shows fav_fill, and any other
                        // value shows ic_like_1.
                        if (user_favourite_hotel_status.equalsIgnoreCase("1")) {
                            add_to_fav.setImageResource(R.drawable.fav_fill);
                        } else {
                            add_to_fav.setImageResource(R.drawable.ic_like_1);
                        }
                        JSONArray rating_data = jsonObject.getJSONArray("rating_review_information");

                        if (rating_data != null && rating_data.length() > 0) {

                            if (ratingDataList.size() > 0) {
                                ratingDataList.clear();
                            }

                            for (int i = 0; i < rating_data.length(); i++) {
                                JSONObject rating_object = rating_data.getJSONObject(i);
                                RatingData ratingData = new RatingData();
                                ratingData.hotel_booking_id = rating_object.getString("hotel_booking_id");
                                ratingData.rating_value = rating_object.getString("rating_value");
                                ratingData.review_text = rating_object.getString("review_text");
                                ratingData.review_date = rating_object.getString("created_on");
                                ratingData.first_name = rating_object.getString("user_first_name");
                                ratingData.last_name = rating_object.getString("user_last_name");
                                ratingData.user_image = rating_object.getString("user_image");
                                ratingDataList.add(ratingData);
                            }
                        }

                        // The average rating and review total are passed to both the Details and
                        // Ratings tabs.
                        JSONObject rating_review_counting = jsonObject.getJSONObject("rating_review_counting");
                        String avg_rating = rating_review_counting.getString("avg_rating");
                        String total_reviews = rating_review_counting.getString("total_reviews");

                        HotelDetailresponse hotelDetailresponse = new HotelDetailresponse();
                        hotelDetailresponse.address = hotel_basic_information.getString("address");
                        hotelDetailresponse.alternate_mobile = hotel_basic_information.getString("alternate_mobile");
                        hotelDetailresponse.mobile_no = hotel_basic_information.getString("mobile_no");
                        hotelDetailresponse.email = hotel_basic_information.getString("email");
                        hotelDetailresponse.city = hotel_basic_information.getString("city");
                        hotelDetailresponse.state = hotel_basic_information.getString("state");
                        hotelDetailresponse.hotel_description = hotel_basic_information.getString("hotel_description");
                        hotelDetailresponse.hotel_location_id = hotel_basic_information.getString("hotel_location_id");
                        hotelDetailresponse.longitude = hotel_basic_information.getString("longitude");
                        hotelDetailresponse.latitude = hotel_basic_information.getString("latitude");
                        hotelDetailresponse.hotel_policy = hotel_basic_information.getString("hotel_policy");
                        hotelDetailresponse.hotel_id = hotel_basic_information.getString("hotel_id");
                        hotelDetailresponse.country = hotel_basic_information.getString("country");
                        hotelDetailresponse.adult = hotel_basic_information.getString("adult");
                        hotelDetailresponse.child = hotel_basic_information.getString("childern");
                        hotelDetailresponse.price_hotel = hotel_basic_information.getString("hotel_room_price_per_day");
                        hotelDetailresponse.hotel_avail_room = hotel_basic_information.getString("total_available_room");
                        hotelDetailresponse.total_person_count = hotel_basic_information.getString("total_person_count");
                        // optString gives empty text for absent deal keys. A hotel without them is
                        // therefore treated as having no deal rather than failing the parse.
                        hotelDetailresponse.is_deal_available = hotel_basic_information.optString("is_deal_available");
                        hotelDetailresponse.deal_value = hotel_basic_information.optString("deal_value");
                        hotelDetailresponse.deal_end_date = hotel_basic_information.optString("deal_end_date");

                        // A shared link brings no name or city extras; the reply has both.
                        if (hotel_name == null) {
                            hotel_name = hotel_basic_information.getString("hotel_name");
                        }
                        if (city == null) {
                            city = hotelDetailresponse.city;
                        }
                        adult_quantity = hotelDetailresponse.adult;
                        child_quantity = hotelDetailresponse.child;


                        // Only pic_name is kept from each picture entry. HotelImageAdapter
                        // receives the names as they are.
                        JSONArray hotel_pictures = jsonObject.getJSONArray("hotel_pictures");
                        if (hotel_pictures != null && hotel_pictures.length() > 0) {
                            if (images.size() > 0) {
                                images.clear();
                            }
                            for (int i = 0; i < hotel_pictures.length(); i++) {
                                images.add(hotel_pictures.getJSONObject(i).getString("pic_name"));
                            }
                        }

                        // The counter and the photo adapter are set only when there are pictures;
                        // otherwise the pager keeps whatever it had.
                        if (images.size() > 0) {
                            img_count.setText("1/" + images.size() + " Photos");
                            view_photos.setAdapter(new HotelImageAdapter(HotelDetails.this, images));
                        }

                        Bundle bundle = new Bundle();

                        // deal_value is a percentage discount on the daily price
                        if (hotelDetailresponse.is_deal_available.equalsIgnoreCase("1")) {
                            // Worked example: a price of 2000 and a deal_value of 15 give a
                            // discount of 15 × 2000 / 100 = 300, and a discounted_price of
                            // "1700.0", because String.valueOf on a float keeps the decimal. Both
                            // values must be whole-number strings for Long.parseLong.
                            float price = Long.parseLong(hotelDetailresponse.price_hotel);
                            float discount_price = (Long.parseLong(hotelDetailresponse.deal_value) * price) / 100;
                            hotelDetailresponse.discounted_price = String.valueOf(price - discount_price);
                        }
                        bundle.putSerializable("hotel_details", hotelDetailresponse);
                        // The cover image sent to the Details tab is the first picture in the
                        // reply, or empty text when it has none.
                        bundle.putString("hotel_image", images.size() > 0 ? images.get(0) : "");
                        bundle.putString("hotel_name", hotel_name);

                        bundle.putString("total_reviews", total_reviews);
                        bundle.putString("avg_rating", avg_rating);
                        // The Details tab gets the discounted price when a deal is on. The Map
                        // bundle below always gets the undiscounted price_hotel.
                        if (hotelDetailresponse.is_deal_available.equalsIgnoreCase("1")) {
                            bundle.putString("price_per_day", hotelDetailresponse.discounted_price);
                        } else {
                            bundle.putString("price_per_day", hotelDetailresponse.price_hotel);
                        }

                        bundle.putString("total_available", hotelDetailresponse.hotel_avail_room);
                        bundle.putString("check_in", check_in);
                        bundle.putString("check_out", check_out);
                        bundle.putString("city", city);

                        bundle.putString("child_quantity", child_quantity);
                        bundle.putString("adult_quantity", adult_quantity);
                        bundle.putString("room_type_id", room_type_id);
                        bundle.putString("total_person_count", hotelDetailresponse.total_person_count);
                        bundle.putString("hotel_location_id", hotelDetailresponse.hotel_location_id);
                        // The Map tab receives only the name, the coordinates as text and the base
                        // price.
                        Bundle map_bundle = new Bundle();
                        map_bundle.putString("hotel_name", hotel_name);
                        map_bundle.putString("latitude", hotelDetailresponse.latitude);
                        map_bundle.putString("longitude", hotelDetailresponse.longitude);
                        map_bundle.putString("price_per_day", hotelDetailresponse.price_hotel);


                        Bundle rating_bundle = new Bundle();

                        if (ratingDataList.size() > 0) {
                            // The casts hand the lists to Bundle as Parcelable lists, so
                            // RatingData and HotelAminety must implement Parcelable for the
                            // fragments to read them back.
                            rating_bundle.putParcelableArrayList("rating_list", (ArrayList<? extends Parcelable>) ratingDataList);
                        }

                        // optJSONArray returns null when the key is absent, so a hotel with no
                        // amenities still loads with an empty list.
                        JSONArray jsonArray = jsonObject.optJSONArray("hotel_amenities_information");

                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject hotel_aminety = jsonArray.getJSONObject(k);
                                HotelAminety hotelAminety = new HotelAminety();
                                hotelAminety.amenity_name = hotel_aminety.getString("amenity_name");
                                hotelAminety.hotel_amenity_id = hotel_aminety.getString("hotel_amenity_id");
                                hotelAmineties.add(hotelAminety);
                            }
                        }

                        bundle.putParcelableArrayList("hotel_aminites", (ArrayList<? extends Parcelable>) hotelAmineties);

                        if (ratingDataList.size() > 0) {
                            rating_bundle.putParcelableArrayList("rating_list", (ArrayList<? extends Parcelable>) ratingDataList);
                        }

                        // The Ratings tab gets the same totals as the Details tab, even when the
                        // review list itself is empty and rating_list is not set.
                        rating_bundle.putString("total_reviews", total_reviews);
                        rating_bundle.putString("avg_rating", avg_rating);

                        // Fragments and titles are added in the same order so that each tab title
                        // matches its page.
                        fragments.add(DetailFragment.newInstance(bundle));
                        fragments.add(RatingFragment.newInstance(rating_bundle));
                        fragments.add(HotelMapFragment.newInstance(map_bundle));
                        strings.add("Details");
                        strings.add("Ratings");
                        strings.add("Map");

                        // The pager gets a new adapter, and setupWithViewPager then creates one
                        // tab per adapter page.
                        HotelPagerAdapter pagerAdapter = new HotelPagerAdapter(getSupportFragmentManager(), strings, fragments);
                        viewPager.setAdapter(pagerAdapter);

                        tabLayout.setupWithViewPager(viewPager);

                    } else {
                        layout_pager.setVisibility(View.GONE);
                        linear_no_hotel.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    layout_pager.setVisibility(View.GONE);
                    linear_no_hotel.setVisibility(View.VISIBLE);
                }
            } else {
                layout_pager.setVisibility(View.GONE);
                linear_no_hotel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the system share chooser with plain text: the given message, a newline, then a link
     * whose query is hotel_id= followed by hotel_location_id. That is the form onNewIntent parses
     * back. It first strips spaces from the check_in and check_out fields in place, so later
     * readers see them without spaces.
     */
    public void sendData(String message) {
        check_in = check_in.replaceAll(" ", "");
        check_out = check_out.replaceAll(" ", "");

        String shareBody = "http://travelapp.example/hoteldetails?hotel_id=" + hotel_location_id;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message + "\n" + shareBody);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Hotel"));
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to a fixed file under a DCIM subfolder, creating the
     * folder if needed, so each call overwrites the previous file. On success the file is kept in
     * image_name; any exception only prints a stack trace.
     */
    private void SaveImage(Bitmap finalBitmap, String image_name) {
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Piknik/");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        File file = new File(mediaStorageDir, "hotel.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            this.image_name = file;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false as soon as one listed permission is not granted. Below API level M, or with a
     * null context or array, it returns true without checking, since runtime permissions only
     * exist from M onward.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        for (String permission : permissions) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                //denied
                Log.e("denied", permission);

                if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    READ_WRITE_DENIED = true;
                }

            } else {
                if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    //allowed
                    Log.e("allowed", permission);

                    if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        READ_WRITE_DENIED = false;
                    }

                } else {

                    Log.e("set to never ask again", permission);

                    if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        READ_WRITE_DENIED = true;
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {

            // Shared link: the hotel id is the value after the first '=' of the query
            String data_substring = data.substring(data.indexOf("?") + 1, data.length());

            // For a data string ending in ?hotel_id=42, the text after '?' is hotel_id=42, and the
            // id becomes 42. Everything after the first '=' is kept, including any later
            // parameters.
            hotel_location_id = data_substring.substring(data_substring.indexOf("=") + 1, data_substring.length());


            room_type_id = "1";

            // The defaults use the same "dd/MM/yyyy, E" form as the launch extras, so the comma
            // split in the detail request works for both launch paths.
            check_in = byDefaultTodayDate();
            check_out = byDefaultNextDate();


            if (Constant.isInternetConnected(HotelDetails.this)) {
                new HotelDetailsAsynck().execute();
            } else {
                Toast.makeText(HotelDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Toggles this hotel's favourite state on the server for the logged-in user. It sends the
     * opposite of the current flag, and flips the local flag and icon only after the server
     * reports success.
     */
    public class AddorRemoveFromFavorites extends AsyncTask<String, Integer, String> {
        KProgressHUD kProgressHUD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            kProgressHUD = KProgressHUD.create(HotelDetails.this);
            kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.setCancellable(false);
            kProgressHUD.setAnimationSpeed(2);
            kProgressHUD.setDimAmount(0.5f);
            kProgressHUD.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = ApiConstant.URL + "add-delete-hotel-to-favourite";
            Log.i("url", url);
            JSONObject jsonObject = new JSONObject();
            try {
                // This needs userInfo with a userId and token, which the click handler's userId
                // check guards. Without a successful detail load the flag is still null and counts
                // as not favourite.
                jsonObject.put("user_id", userInfo.userId);
                jsonObject.put("user_token", userInfo.userToken);
                jsonObject.put("hotel_location_id", hotel_location_id);
                jsonObject.put("room_type_id", room_type_id);
                // A current flag of "1" sends user_action_status "0" (remove); any other value
                // sends "1" (add).
                if ("1".equalsIgnoreCase(user_favourite_hotel_status)) {
                    jsonObject.put("user_action_status", "0");
                } else {
                    jsonObject.put("user_action_status", "1");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpClient okHttpClient = new OkHttpClient();

            MediaType mediaType = MediaType.parse("application/json");
            String json = jsonObject.toString();
            RequestBody body = RequestBody.create(mediaType, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            String res = "";

            try {
                Response response = okHttpClient.newCall(request).execute();
                res = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            kProgressHUD.dismiss();

            // An empty reply, or a status other than success or session_expired, changes nothing
            // on screen and shows no message.
            if (!s.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                        // Flipping only after success keeps the local flag in step with the
                        // server, so the next tap sends the reverse action.
                        if ("1".equalsIgnoreCase(user_favourite_hotel_status)) {
                            user_favourite_hotel_status = "0";
                            add_to_fav.setImageResource(R.drawable.ic_like_1);
                        } else {
                            user_favourite_hotel_status = "1";
                            add_to_fav.setImageResource(R.drawable.fav_fill);
                        }
                        Toast.makeText(HotelDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.getString("status").equalsIgnoreCase("session_expired")) {
                        Toast.makeText(HotelDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(HotelDetails.this, LoginActivity.class);
                        intent.putExtra("screen", "hotel_details");
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds today's date as dd/MM/yyyy, parses that text back to a Date, formats its weekday, and
     * returns the two joined by a comma and a space. That is the form the detail request splits
     * on. The weekday uses the default locale; if parsing failed, the weekday part would read
     * "null".
     */
    public String byDefaultTodayDate() {

        SimpleDateFormat simpleDateformat;
        Calendar c = Calendar.getInstance();
        String day_1 = null;
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());

        simpleDateformat = new SimpleDateFormat("E"); // the day of the week abbreviated
        try {
            Date d1 = df.parse(formattedDate);
            day_1 = simpleDateformat.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate + ", " + day_1;

    }

    @Override
    public void onBackPressed() {

        if (type != null && type.equalsIgnoreCase("normal_way")) {

            finish();


        } else {
            Intent intent = new Intent(HotelDetails.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Same format as byDefaultTodayDate, but for one day after now. Calendar.add rolls the month
     * and year, so the last day of December gives 01/01 of the following year. Here day_1 starts
     * empty, so a failed parse leaves only a trailing comma and space.
     */
    public String byDefaultNextDate() {

        Calendar tomorrow = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        tomorrow.add(Calendar.DATE, 1);
        String nex = df.format(tomorrow.getTime());
        SimpleDateFormat simpleDateformat = null;
        String day_1 = "";

        simpleDateformat = new SimpleDateFormat("E"); // the day of the week abbreviated
        try {
            Date d1 = df.parse(nex);
            day_1 = simpleDateformat.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return nex + ", " + day_1;

    }
}
