/*
 * Runs the app's main screen: a five-page ViewPager with a bottom tab bar, a left drawer holding
 * price and distance filters, and a floating button that opens an account menu. On creation it
 * rebuilds the country table from a bundled JSON asset, asks for location and phone permissions,
 * and wires every listener. Page fragments register themselves through onAttachFragment as
 * callback targets, which the tab bar and the filter Done button then call; fragments call back
 * through ShowDrawerLayout to open or close the drawer. The "user_info" entry in DroidPrefs
 * decides the menu contents and the avatar on the button, and logout clears it after the server
 * confirms.
 */
package com.lorrefen.piknik.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.Database.DatabaseManager;
import com.lorrefen.piknik.adapters.My_AccountAdaper;
import com.lorrefen.piknik.adapters.SmartFragmentStatePagerAdapter;
import com.lorrefen.piknik.adapters.ViewPagerAdaptor;
import com.lorrefen.piknik.api.CountryItem;
import com.lorrefen.piknik.api.SidedownItem;
import com.lorrefen.piknik.fragments.HomeFragment;
import com.lorrefen.piknik.helper.GetFilterData;
import com.lorrefen.piknik.helper.ShowBlankFrag;
import com.lorrefen.piknik.helper.ShowDrawerLayout;
import com.lorrefen.piknik.helper.ShowTimeConverterData;
import com.lorrefen.piknik.helper.ShowWeatherData;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.MySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GoogleApiClient callbacks exist only for the client built in openGpsDialog and have empty
 * bodies; ShowDrawerLayout lets page fragments open and close the filter drawer.
 */
public class HomeActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,    //handle events
        GoogleApiClient.OnConnectionFailedListener, ShowDrawerLayout {

    /**
     * Request code for the single fine-location request made by checkLocationPermission;
     * onRequestPermissionsResult matches only this code. It differs from the code 1 used for the
     * batch request in onCreate.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Marked nullable, but onCreate, showDrawer, closeDrawer and onBackPressed use it without a
     * check, so drawer_layout must contain this view.
     */
    @Nullable
    @BindView(R.id.drawer_item)
    DrawerLayout drawerLayout;

    @Nullable
    @BindView(R.id.nav_item)
    NavigationView navigationView;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Its progress is shown as kilometres in max_distance, and the Done handler reads the distance
     * back from that label's text, not from the bar.
     */
    @BindView(R.id.seekbar_distance)
    SeekBar seekbar_distance;
    @BindView(R.id.max_price)
    TextView max_price;
    @BindView(R.id.max_distance)
    TextView max_distance;
    /**
     * Its progress is shown as dollars in max_price, and Done reads the price back from that
     * label's text.
     */
    @BindView(R.id.price_seekbar)
    SeekBar price_seekbar;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.home)
    TextView homeTxt;
    @BindView(R.id.convert)
    TextView converterTxt;
    @BindView(R.id.weather)
    TextView weatherTxt;
    @BindView(R.id.worldtime)
    TextView worldtimeTxt;
    @BindView(R.id.emergencyServiceTxt)
    TextView emergencyTxt;
    //for images
    @BindView(R.id.homeImg)
    ImageView homeImg;
    @BindView(R.id.converterImg)
    ImageView converterImg;
    @BindView(R.id.weatherImg)
    ImageView weatherImg;
    @BindView(R.id.worldtimeImg)
    ImageView worldtimeImg;
    @BindView(R.id.emergency_service_img)
    ImageView emergenyImg;
    //bottom frame layout
    @BindView(R.id.l1_home)
    LinearLayout l1_home;
    @BindView(R.id.l1_converter)
    LinearLayout l1_converter;
    @BindView(R.id.l1_weather)
    LinearLayout l1_weather;
    @BindView(R.id.l1_world_time)
    LinearLayout l1_world_time;
    @BindView(R.id.l1_emergency_service)
    LinearLayout l1_emergency;
    /**
     * Shows the user's avatar loaded in onStart, or the default user_button image after a failed
     * load or a logout.
     */
    @BindView(R.id.fab_button)
    public CircleImageView fab;

    /**
     * A new dialog is created on each logout call and dismissed on both the success and the error
     * path.
     */
    ProgressDialog progressDialog;
    /**
     * These four are set only in onAttachFragment and stay null until a fragment of the matching
     * kind attaches. The tab, page and Done listeners call them without a null check, so those
     * fragments must be attached before the user acts.
     */
    GetFilterData getFilterData;
    ShowBlankFrag showBlankFrag;
    ShowWeatherData showWeatherData;
    ShowTimeConverterData showTimeConverterData;
    My_AccountAdaper accountAdaper;
    /**
     * Menu labels, their icons and the wrapped items are rebuilt on every showDialog from the
     * current login state. The icon arrays hold nine, eight or seven entries depending on the
     * case.
     */
    String[] itemlist;
    List<SidedownItem> item_list;
    int[] images;
    String frequncytype;

    UserInfo userInfo;
    ImageLoader imageLoader;
    GoogleApiClient mGoogleApiClient;
    ViewPagerAdaptor viewPagerAdaptor;
    /**
     * Index of the last tapped menu row, written in the click callback and used there to look up
     * the tapped label.
     */
    int position;

    /**
     * Each attached fragment is stored under the first of the four interfaces it implements,
     * checked in this order. A fragment implementing two of them fills only the first slot, and a
     * later fragment of the same kind replaces the earlier one.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof GetFilterData) {
            getFilterData = (GetFilterData) fragment;
        } else if (fragment instanceof ShowBlankFrag) {
            showBlankFrag = (ShowBlankFrag) fragment;
        } else if (fragment instanceof ShowWeatherData) {
            showWeatherData = (ShowWeatherData) fragment;
        } else if (fragment instanceof ShowTimeConverterData) {
            showTimeConverterData = (ShowTimeConverterData) fragment;
        }
    }


    /**
     * The order matters: views must be bound before any listener or colour call touches them, and
     * the country table is rebuilt synchronously on the main thread before the rest of the setup.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        ButterKnife.bind(this);
        // Runs on every creation, so the country table is dropped and reloaded from the asset each
        // time, including after a rotation.
        saveCountry();
        // May be null when nothing has been saved; later reads re-fetch it and check for null.
        userInfo = DroidPrefs.get(HomeActivity.this, "user_info", UserInfo.class);
        imageLoader = MySingleton.getInstance(HomeActivity.this).getImageLoader();

        // Request code for the batch request below. onRequestPermissionsResult has no case for it,
        // so its result falls to the default branch.
        int PERMISSION_ALL = 1;
        String[] PERMISSIONS = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE
        };

        // hasPermissions reports true below Android M, so the runtime request is made only on M
        // and later, and only when at least one of the three is missing.
        if (!HomeActivity.hasPermissions(HomeActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, PERMISSION_ALL);
        }


        // showDialog later casts the pager's adapter to SmartFragmentStatePagerAdapter to reach
        // page 0, so this adapter must be of that type.
        viewPagerAdaptor = new ViewPagerAdaptor(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdaptor);

        // Locked closed so a swipe cannot open the drawer. Only showDrawer unlocks it, and the
        // listener below locks it again whenever it closes.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

                // Re-locking on every close, whether from Done, back or closeDrawer, means the
                // next opening must again come from showDrawer.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The pager starts on page 0 without a page-selected event, so the Home tab is highlighted
        // here directly.
        selectPageHome();
        price_seekbar.getProgress();
        // The starting labels are fixed text, not derived from the bars. The Done parser relies on
        // the "$ " prefix in the price label and on the ": " and "Km" markers in the distance
        // label, so any new wording must keep them.
        max_price.setText("Maximum price: $ 1000");
        max_distance.setText("Maximum distance: 250 Km");
        // MULTIPLY tints the progress drawables of both bars blue.
        seekbar_distance.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY));
        price_seekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY));
        // All three callbacks write the same text, so the label follows the bar during a drag and
        // keeps the final value after it. The capital D differs from the starting text, but the
        // parser uses only ":" and "Km".
        seekbar_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {

                long progress = seekBar.getProgress();
                max_distance.setText("Maximum Distance: " + progress + " Km");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                long progress = seekBar.getProgress();
                max_distance.setText("Maximum Distance: " + progress + " Km");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long progress = seekBar.getProgress();
                max_distance.setText("Maximum Distance: " + progress + " Km");
            }
        });

        // Same pattern as the distance bar: the price label is rewritten on every change, touch
        // start and touch stop.
        price_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                long progress = seekBar.getProgress();
                max_price.setText("Maximum price: $ " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                long progress = seekBar.getProgress();
                max_price.setText("Maximum price: $ " + progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long progress = seekBar.getProgress();
                max_price.setText("Maximum price: $ " + progress);
            }
        });

        // Pulls the numbers back out of the labels. For example, "Maximum price: $ 1000" gives the
        // text after "$" plus one space, which is "1000". "Maximum Distance: 250 Km" gives the
        // text from after ": " up to "Km", which is "250 " with its trailing space.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = max_price.getText().toString();
                String distance = max_distance.getText().toString();
                price = price.substring(price.lastIndexOf("$") + 2, price.length());
                distance = distance.substring(distance.lastIndexOf(":") + 2, distance.indexOf("Km"));
                // Both values reach the filter fragment as strings. Closing the drawers then fires
                // onDrawerClosed, which locks the drawer again.
                getFilterData.getFilterData(price, distance);
                drawerLayout.closeDrawers();
            }
        });


        // Keeps the tab highlight and the floating button in step with the page. The button is
        // visible only on page 0, and pages 1 to 3 also ask their registered fragment to refresh.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    fab.setVisibility(View.VISIBLE);
                    selectPageHome();
                } else if (position == 1) {
                    fab.setVisibility(View.GONE);
                    selectPageConverter();
                    // The converter, weather and world-time tab clicks also call the same fragment
                    // method after setCurrentItem. Moving to a new page therefore runs it both
                    // here and in the click handler, while tapping the tab already shown runs it
                    // only from the click.
                    showBlankFrag.showBlankData();
                } else if (position == 2) {
                    fab.setVisibility(View.GONE);
                    selectPageWeather();
                    showWeatherData.showWeatherData();
                } else if (position == 3) {
                    fab.setVisibility(View.GONE);
                    selectPageWorldTime();
                    showTimeConverterData.showTimeConvert();
                } else if (position == 4) {
                    fab.setVisibility(View.GONE);
                    selectEmergencyServices();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each bottom tab only moves the pager, and the page listener above does the highlighting.
        l1_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        l1_converter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                showBlankFrag.showBlankData();

            }
        });

        l1_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
                showWeatherData.showWeatherData();

            }
        });

        l1_world_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3);
                showTimeConverterData.showTimeConvert();

            }
        });
        l1_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(4);
            }
        });

        // Opens the account menu dialog built in showDialog.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });


    }


    /**
     * Each of the five selectPage methods colours one tab, both its text and its icon tint, with
     * signin_color and the other four gray. They differ only in which tab is highlighted, so
     * adding a tab means editing all five.
     */
    public void selectPageHome() {
        homeTxt.setTextColor(getResources().getColor(R.color.signin_color));
        converterTxt.setTextColor(getResources().getColor(R.color.gray_color));
        weatherTxt.setTextColor(getResources().getColor(R.color.gray_color));
        worldtimeTxt.setTextColor(getResources().getColor(R.color.gray_color));
        emergencyTxt.setTextColor(getResources().getColor(R.color.gray_color));
        /*for images*/
        homeImg.setColorFilter(getResources().getColor(R.color.signin_color));
        converterImg.setColorFilter(getResources().getColor(R.color.gray_color));
        weatherImg.setColorFilter(getResources().getColor(R.color.gray_color));
        worldtimeImg.setColorFilter(getResources().getColor(R.color.gray_color));
        emergenyImg.setColorFilter(getResources().getColor(R.color.gray_color));
    }

    public void selectPageConverter() {
        homeTxt.setTextColor(getResources().getColor(R.color.gray_color));
        converterTxt.setTextColor(getResources().getColor(R.color.signin_color));
        weatherTxt.setTextColor(getResources().getColor(R.color.gray_color));
        worldtimeTxt.setTextColor(getResources().getColor(R.color.gray_color));
        emergencyTxt.setTextColor(getResources().getColor(R.color.gray_color));
        /*for images*/
        homeImg.setColorFilter(getResources().getColor(R.color.gray_color));
        converterImg.setColorFilter(getResources().getColor(R.color.signin_color));
        weatherImg.setColorFilter(getResources().getColor(R.color.gray_color));
        worldtimeImg.setColorFilter(getResources().getColor(R.color.gray_color));
        emergenyImg.setColorFilter(getResources().getColor(R.color.gray_color));
    }

    public void selectPageWeather() {
        homeTxt.setTextColor(getResources().getColor(R.color.gray_color));
        converterTxt.setTextColor(getResources().getColor(R.color.gray_color));
        weatherTxt.setTextColor(getResources().getColor(R.color.signin_color));
        worldtimeTxt.setTextColor(getResources().getColor(R.color.gray_color));
        emergencyTxt.setTextColor(getResources().getColor(R.color.gray_color));
        /*for images*/
        homeImg.setColorFilter(getResources().getColor(R.color.gray_color));
        converterImg.setColorFilter(getResources().getColor(R.color.gray_color));
        weatherImg.setColorFilter(getResources().getColor(R.color.signin_color));
        worldtimeImg.setColorFilter(getResources().getColor(R.color.gray_color));
        emergenyImg.setColorFilter(getResources().getColor(R.color.gray_color));
    }

    public void selectPageWorldTime() {
        homeTxt.setTextColor(getResources().getColor(R.color.gray_color));
        converterTxt.setTextColor(getResources().getColor(R.color.gray_color));
        weatherTxt.setTextColor(getResources().getColor(R.color.gray_color));
        worldtimeTxt.setTextColor(getResources().getColor(R.color.signin_color));
        emergencyTxt.setTextColor(getResources().getColor(R.color.gray_color));
        /*for images*/
        homeImg.setColorFilter(getResources().getColor(R.color.gray_color));
        converterImg.setColorFilter(getResources().getColor(R.color.gray_color));
        weatherImg.setColorFilter(getResources().getColor(R.color.gray_color));
        worldtimeImg.setColorFilter(getResources().getColor(R.color.signin_color));
        emergenyImg.setColorFilter(getResources().getColor(R.color.gray_color));
    }

    public void selectEmergencyServices() {
        homeTxt.setTextColor(getResources().getColor(R.color.gray_color));
        converterTxt.setTextColor(getResources().getColor(R.color.gray_color));
        weatherTxt.setTextColor(getResources().getColor(R.color.gray_color));
        worldtimeTxt.setTextColor(getResources().getColor(R.color.gray_color));
        emergencyTxt.setTextColor(getResources().getColor(R.color.signin_color));
        /*for images*/
        homeImg.setColorFilter(getResources().getColor(R.color.gray_color));
        converterImg.setColorFilter(getResources().getColor(R.color.gray_color));
        weatherImg.setColorFilter(getResources().getColor(R.color.gray_color));
        worldtimeImg.setColorFilter(getResources().getColor(R.color.gray_color));
        emergenyImg.setColorFilter(getResources().getColor(R.color.signin_color));
    }



    /**
     * Builds a fresh menu dialog on each call, anchored bottom-right on a transparent window. The
     * user is re-read from prefs so the menu reflects a login or logout made since onCreate.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.myaccount_item_dialog);

        userInfo = DroidPrefs.get(HomeActivity.this, "user_info", UserInfo.class);

        // Three cases. A user with an id and a status other than "0" counts as logged in; a
        // "piknik" login platform then gets one extra entry and icon. Everyone else gets the
        // shortest list, with no Logout. userStatus and login_platform are dereferenced without a
        // check, so they must be set whenever userId is.
        if (userInfo != null && userInfo.userId != null && !userInfo.userStatus.equalsIgnoreCase("0")) {
            if (userInfo.login_platform.equalsIgnoreCase("piknik")) {
                itemlist = getResources().getStringArray(R.array.sideitems3);
                images = new int[]{R.drawable.ic_userr, R.drawable.ic_untitled_9, R.drawable.ic_briefcase, R.drawable.ic_like, R.drawable.ic_question, R.drawable.ic_phone_call, R.drawable.ic_share_black, R.drawable.ic_feedback, R.drawable.ic_logout};
            } else {
                itemlist = getResources().getStringArray(R.array.sideitems);
                images = new int[]{R.drawable.ic_userr, R.drawable.ic_briefcase, R.drawable.ic_like, R.drawable.ic_question, R.drawable.ic_phone_call, R.drawable.ic_share_black, R.drawable.ic_feedback, R.drawable.ic_logout};
            }
        } else {
            itemlist = getResources().getStringArray(R.array.sideitems2);
            images = new int[]{R.drawable.ic_userr, R.drawable.ic_briefcase, R.drawable.ic_like, R.drawable.ic_question, R.drawable.ic_phone_call, R.drawable.ic_share_black, R.drawable.ic_feedback};
        }

        // A new list is created on each call, so no rows carry over from an earlier opening.
        item_list = new ArrayList<>();
        if (item_list.size() > 0)
            item_list.clear();

        // Each label becomes a SidedownItem with only its name set; the icon array is handed to
        // the adapter separately.
        for (int i = 0; i < itemlist.length; i++) {
            SidedownItem sidedownItem = new SidedownItem();
            sidedownItem.name = itemlist[i];
            item_list.add(sidedownItem);
        }

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Lets a tap outside the dialog close it without choosing anything.
        dialog.setCanceledOnTouchOutside(true);

        // Routing compares the tapped label, ignoring case, with fixed English strings. Renaming
        // an entry in the string arrays silently turns its row into a no-op, and labels with no
        // branch also do nothing. The dialog is dismissed before routing.
        accountAdaper = new My_AccountAdaper(HomeActivity.this, item_list, images, new My_AccountAdaper.Clicked() {
            @Override
            public void click(View v, int position) {

                HomeActivity.this.position = position;
                dialog.dismiss();

                // A status of "0" or a missing user goes to LoginActivity with screen "profile"; a
                // logged-in user opens ProfileActivity.
                if (item_list.get(HomeActivity.this.position).name.equalsIgnoreCase("My Profile")) {

                    /*profile selected*/
                    if (userInfo != null && userInfo.userId != null) {
                        if (userInfo.userStatus.equals("0")) {
                            Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                            i.putExtra("screen", "profile");
                            startActivity(i);
                        } else {
                            //User login

                            startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                        }
                    } else {
                        // not login
                        Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                        i.putExtra("screen", "profile");
                        startActivity(i);
                    }

                } else if (item_list.get(HomeActivity.this.position).name.equalsIgnoreCase("Change Password")) {
                    /*change password selected*/
                    if (userInfo != null && userInfo.userId != null) {

                        // Opens only when a user id exists and does not check the status; without
                        // an id the tap does nothing.
                        startActivity(new Intent(HomeActivity.this, ChangePasswordActivity.class));
                    }
                } else if (item_list.get(HomeActivity.this.position).name.equalsIgnoreCase("My Booking")) {
                    /*booking selected*/
                    if (userInfo != null && userInfo.userId != null) {
                        if (userInfo.userStatus.equals("0")) {
                            Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                            // An unverified or missing user is sent to login with screen
                            // "book_hotel"; otherwise MyBookingActivity opens.
                            i.putExtra("screen", "book_hotel");
                            startActivity(i);
                        } else {
                            //User login

                            startActivity(new Intent(HomeActivity.this, MyBookingActivity.class));
                        }
                    } else {
                        // not login
                        Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                        i.putExtra("screen", "book_hotel");
                        startActivity(i);

                    }
                } else if (item_list.get(HomeActivity.this.position).name.equalsIgnoreCase("Saved Hotels")) {
                    /*favorite selected*/

                    if (userInfo != null && userInfo.userId != null) {
                        if (userInfo.userStatus.equals("0")) {
                            Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                            i.putExtra("screen", "favorite");
                            startActivity(i);
                        } else {
                            //User login
                            String check_out = ((HomeFragment) ((SmartFragmentStatePagerAdapter) viewPager.getAdapter()).getRegisteredFragment(0)).check_out_date.getText().toString();
                            String check_in = ((HomeFragment) ((SmartFragmentStatePagerAdapter) viewPager.getAdapter()).getRegisteredFragment(0)).check_in_date.getText().toString();

                            Intent i = new Intent(HomeActivity.this, FavoriteHotelsActivity.class);
                            i.putExtra("check_in", check_in);
                            i.putExtra("check_out", check_out);
                            startActivity(i);
                        }
                    } else {
                        // not login
                        Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                        i.putExtra("screen", "favorite");
                        startActivity(i);
                    }
                } else if (item_list.get(HomeActivity.this.position).name.equalsIgnoreCase("Logout")) {
                    /*logout selected*/
                    if (userInfo != null && userInfo.userId != null) {
                        // Logout asks for confirmation first, and the request is sent only when a
                        // connection is available; otherwise a toast is shown and the user stays
                        // logged in.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this);
                        alertDialog.setTitle("Logout");
                        alertDialog.setMessage("Are you sure you want to logout?");
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Constant.isInternetConnected(HomeActivity.this)) {
                                    logout();
                                } else {
                                    Toast.makeText(HomeActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.create().show();
                    }
                } else if (item_list.get(HomeActivity.this.position).name.equalsIgnoreCase("Faq")) {

                    // Open to every user, with no login check.
                    startActivity(new Intent(HomeActivity.this, FaqActivity.class));

                } else if (item_list.get(HomeActivity.this.position).name.equalsIgnoreCase("Share App")) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Shares a plain-text message pointing to this package's Play Store page,
                    // built from getPackageName so it follows the installed package.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);

                } else if (item_list.get(HomeActivity.this.position).name.equalsIgnoreCase("Feedback")) {

                    if (userInfo != null && userInfo.userId != null) {
                        // Same gating as My Profile, but with screen "feedback" on both login
                        // paths.
                        if (userInfo.userStatus.equals("0")) {
                            Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                            i.putExtra("screen", "feedback");
                            startActivity(i);
                        } else {
                            //User login

                            startActivity(new Intent(HomeActivity.this, FeedbackActivity.class));
                        }
                    } else {
                        // not login
                        Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                        i.putExtra("screen", "feedback");
                        startActivity(i);

                    }

                } else if (item_list.get(HomeActivity.this.position).name.equalsIgnoreCase("About Us")) {
                    //for about us
                    Intent i = new Intent(HomeActivity.this, AboutUsActivity.class);
                    // Passes type "about" to AboutUsActivity.
                    i.putExtra("type", "about");
                    startActivity(i);
                }

            }
        });
        recyclerView.setAdapter(accountAdaper);
        dialog.show();

    }

    /**
     * Returns true below Android M or when context or permissions is null, and otherwise false at
     * the first permission not granted. For example, on M with fine location missing, it stops
     * there and returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Posts the current user_id to the user-logout endpoint. Callers must ensure userInfo is
     * non-null, since it is read without a check. Local data is cleared only when the reply's
     * status is "success"; any other status, or a network error, leaves the user logged in.
     */
    public void logout() {
        String url = ApiConstant.URL + "user-logout";
        Log.i("url", url);

        progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setMessage("Logout User...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put throws only for invalid keys or values such as NaN; a null userId
            // simply leaves the key out.
            jsonObject.put("user_id", userInfo.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();

                if (response != null) {

                    try {
                        // A reply without a "status" field throws JSONException, which is printed
                        // and treated like a failure.
                        if (response.getString("status").equalsIgnoreCase("success")) {

                            // Clears the default DroidPrefs instance, so showDialog and onStart
                            // later find no user and show the logged-out menu and default avatar.
                            DroidPrefs.getDefaultInstance(HomeActivity.this).clear();
                            Toast.makeText(HomeActivity.this, "Logout Successfully", Toast.LENGTH_SHORT).show();

                            // Border width 0 removes the ring that onStart adds around a loaded
                            // avatar.
                            fab.setImageResource(R.drawable.user_button);
                            fab.setBorderWidth(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
            }
        });

        MySingleton.getInstance(HomeActivity.this).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Returns true only when fine location is already granted. Otherwise it starts a request,
     * showing an explanation dialog first when the system asks for one, and returns false at once;
     * the answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location permission")
                        .setMessage("Allow to location permission ")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty result array means the request was interrupted and is treated as not
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Code 1000 is the one passed to startResolutionForResult in openGpsDialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int pos = viewPager.getCurrentItem();
        viewPagerAdaptor.getItem(pos);

        // location settings dialog was declined, ask again
        if (requestCode == 1000 && resultCode == RESULT_CANCELED) {
            openGpsDialog();
        }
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

    /**
     * Builds and connects the client only on the first call and reuses it after that. It then asks
     * whether the device settings can serve a high-accuracy request; if not, it shows the system
     * dialog whose result comes back through onActivityResult with code 1000.
     */
    public void openGpsDialog() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(HomeActivity.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(HomeActivity.this)
                    .addOnConnectionFailedListener(HomeActivity.this)
                    .build();
            mGoogleApiClient.connect();
        }
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: 30 seconds normally, and updates no faster than every 5
        // seconds.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Asks the settings check to show its dialog whenever a change is needed.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    // SUCCESS needs no action. Status codes other than the two handled here are
                    // ignored, and a failure to launch the dialog is swallowed, so nothing is
                    // shown in either case.
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(HomeActivity.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void showDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs each time the activity becomes visible, so an avatar changed on another screen shows up
     * when the user returns. It loads only when online and the saved image URL is non-empty;
     * otherwise the button keeps its current image.
     */
    @Override
    protected void onStart() {
        super.onStart();

        userInfo = DroidPrefs.get(HomeActivity.this, "user_info", UserInfo.class);
        if (Constant.isInternetConnected(HomeActivity.this) && userInfo != null && userInfo.image != null && !userInfo.image.equalsIgnoreCase("")) {
            imageLoader.get(userInfo.image, new ImageLoader.ImageListener() {
                public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                    // The image loader can report back with no bitmap yet, such as a cache miss
                    // answered at once, so such calls are skipped and the real image arrives in a
                    // later call.
                    if (response.getBitmap() != null) {
                        response.getBitmap();
                        fab.setImageBitmap(response.getBitmap());

                        // The 8-pixel border in color_float marks a loaded avatar; logout sets the
                        // width back to 0.
                        fab.setBorderWidth(8);
                        fab.setBorderColor(getColor(R.color.color_float));
                    }
                }


                // On a failed load the button falls back to the default user_button image.
                public void onErrorResponse(VolleyError error) {
                    Log.d("err", "" + error);
                    fab.setImageResource(R.drawable.user_button);
                }
            });
        }
    }

    //for back press
    @Override
    public void onBackPressed(){
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
            drawerLayout.closeDrawer(Gravity.LEFT);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Drops the country table if it exists, then inserts one row per entry of the
     * "countries_information" array in the country.json asset. Each entry must have dial_code,
     * full_name and short_name. A missing key throws JSONException, which ends the loop and keeps
     * only the rows already inserted.
     */
    public void  saveCountry(){
        try{

            if(DatabaseManager.from(HomeActivity.this).doesTableExist("country_list"))
            {
                DatabaseManager.from(HomeActivity.this).deleteCountryTable();
            }

            JSONObject obj = new JSONObject(readJSONFromAsset());
            JSONArray countries = obj.getJSONArray("countries_information");
            if(countries != null && countries.length() > 0)
            {
                for(int i=0;i<countries.length();i++)
                {
                    JSONObject c = countries.getJSONObject(i);
                    CountryItem countryItem = new CountryItem();
                    countryItem.dialCode = c.getString("dial_code");
                    countryItem.fullName = c.getString("full_name");
                    countryItem.name = c.getString("short_name");

                    // Writes one row per country through DatabaseManager, opened again for each
                    // entry.
                    DatabaseManager.from(HomeActivity.this).addCountryItem(countryItem);
                }
            }

        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() in a single read and decodes it as
     * UTF-8. Returns null if the file cannot be opened or read.
     */
    public String readJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("country.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
