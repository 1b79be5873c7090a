/*
 * Lists the signed-in user's saved hotels for the dates passed in, lets the user remove one, and
 * opens a hotel's details on tap. Each onResume reloads user_info and calls getFavoriteHotels,
 * which posts the user's credentials and dates. It then rebuilds favoriteHotelList and a fresh
 * adapter from the response, and showList swaps between the list and the empty-state text. Removal
 * goes through removeFavorite, which on success drops the row locally instead of refetching. Both
 * requests use showHud for a blocking spinner and showError for server error messages.
 */
package com.lorrefen.piknik.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.adapters.FavoriteHotelAdapter;
import com.lorrefen.piknik.api.FavoriteHotelResponse;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.MySingleton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteHotelsActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView backIcon;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.no_content)
    TextView no_content;
    @BindView(R.id.recycler_favorite)
    RecyclerView recycler_favorite;

    /**
     * Refreshed in onResume rather than onCreate, so a login done on another screen is picked up
     * when the user comes back.
     */
    UserInfo userInfo;
    KProgressHUD kProgressHUD;
    /**
     * Replaced by a new list on every fetch response, whatever its status; adapter positions index
     * into it.
     */
    List<FavoriteHotelResponse> favoriteHotelList;
    FavoriteHotelAdapter favoriteHotelAdapter;
    /**
     * Taken from the launching intent. Both must be present, since the fetch splits them and the
     * details screen receives them unchanged.
     */
    String check_in, check_out;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_hotels);
        ButterKnife.bind(this);

        recycler_favorite.setLayoutManager(new LinearLayoutManager(this));
        toolbar_title.setText("Saved Hotels");
        check_in = getIntent().getStringExtra("check_in");
        check_out = getIntent().getStringExtra("check_out");

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Runs on first show and on each return to this screen, so the list is fetched again, e.g.
     * after coming back from the login screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userInfo = DroidPrefs.get(this, "user_info", UserInfo.class);
        getFavoriteHotels();
    }

    /**
     * Each call creates and shows a new non-cancellable spinner and stores it in kProgressHUD,
     * which the request listeners dismiss.
     */
    public void showHud() {
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();
    }

    public void getFavoriteHotels() {
        String url = ApiConstant.URL + "get-user-favourite-hotel-list";
        showHud();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userInfo.userId);
            jsonObject.put("user_token", userInfo.userToken);
            // Only the text before the first comma of each date extra is sent; a value with no
            // comma is sent whole.
            jsonObject.put("check_in", check_in.split(",")[0]);
            jsonObject.put("check_out", check_out.split(",")[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                kProgressHUD.dismiss();
                try {
                    String status = response.getString("status");
                    // A new empty list is made for every response, so a "failed" or
                    // "session_expire" status ends with no rows, and showList shows the
                    // empty-state text.
                    favoriteHotelList = new ArrayList<>();
                    if (status.equalsIgnoreCase("success")) {
                        // Each entry's fields are read as strings. A missing key throws
                        // JSONException, which skips the adapter setup below for this response.
                        JSONArray jsonArray = response.getJSONArray("favourite_hotel_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            FavoriteHotelResponse hotel = new FavoriteHotelResponse();
                            hotel.room_type_id = object.getString("room_type_id");
                            hotel.hotel_location_id = object.getString("hotel_location_id");
                            hotel.hotel_name = object.getString("hotel_name");
                            hotel.hotel_address = object.getString("hotel_address");
                            hotel.hotel_city = object.getString("hotel_city");
                            hotel.hotel_state = object.getString("hotel_state");
                            hotel.hotel_country = object.getString("hotel_country");
                            hotel.room_price = object.getString("room_price");
                            hotel.avg_rating = object.getString("avg_rating");
                            hotel.pic_name = object.getString("pic_name");
                            hotel.total_available = object.getString("total_available");
                            hotel.price_per_day = object.getString("price_per_day");
                            hotel.is_deal_available = object.getString("is_deal_available");
                            hotel.deal_value = object.getString("deal_value");
                            hotel.deal_end_date = object.getString("deal_end_date");
                            favoriteHotelList.add(hotel);
                        }
                    } else if (status.equalsIgnoreCase("failed")) {
                        Toast.makeText(FavoriteHotelsActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("session_expire")) {
                        Toast.makeText(FavoriteHotelsActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(FavoriteHotelsActivity.this, LoginActivity.class);
                        intent.putExtra("screen", "favorite");
                        startActivity(intent);
                    }

                    // The callback reports which view in a row was tapped: img_favorite starts
                    // removal, the card opens HotelDetails, and other ids are ignored.
                    favoriteHotelAdapter = new FavoriteHotelAdapter(favoriteHotelList, new FavoriteHotelAdapter.FavClick() {
                        @Override
                        public void removeFromfav(View view, int position) {
                            if (view.getId() == R.id.img_favorite) {
                                removeFavorite(position);
                            } else if (view.getId() == R.id.card_view) {
                                FavoriteHotelResponse hotel = favoriteHotelList.get(position);
                                Intent intent = new Intent(FavoriteHotelsActivity.this, HotelDetails.class);
                                intent.putExtra("hotel_location_id", hotel.hotel_location_id);
                                intent.putExtra("room_type_id", hotel.room_type_id);
                                intent.putExtra("hotel_name", hotel.hotel_name);
                                intent.putExtra("city", hotel.hotel_city);
                                // The full check_in and check_out extras are forwarded unsplit,
                                // not the trimmed values sent to the server.
                                intent.putExtra("check_in", check_in);
                                intent.putExtra("check_out", check_out);
                                startActivity(intent);
                            }
                        }
                    });
                    recycler_favorite.setAdapter(favoriteHotelAdapter);
                    showList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                kProgressHUD.dismiss();
                showError(error);
            }
        });

        // 30-second timeout and no retries, so each fetch reaches the server at most once per
        // call.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts a removal for the hotel at position with user_action_status "0". On success it removes
     * the same position from favoriteHotelList and refreshes the adapter and empty state, without
     * refetching.
     */
    public void removeFavorite(final int position) {
        String url = ApiConstant.URL + "add-delete-hotel-to-favourite";
        showHud();
        // The hotel is read before the request is sent, and position is captured for the response
        // handler.
        FavoriteHotelResponse hotel = favoriteHotelList.get(position);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userInfo.userId);
            jsonObject.put("user_token", userInfo.userToken);
            jsonObject.put("hotel_location_id", hotel.hotel_location_id);
            jsonObject.put("room_type_id", hotel.room_type_id);
            jsonObject.put("user_action_status", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                kProgressHUD.dismiss();
                try {
                    String status = response.getString("status");
                    // The server message is shown for every status, before success or session
                    // handling.
                    Toast.makeText(FavoriteHotelsActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    if (status.equalsIgnoreCase("success")) {
                        // Drops the row locally so the list matches the server; removing the last
                        // row makes showList switch to the empty-state text.
                        favoriteHotelList.remove(position);
                        favoriteHotelAdapter.notifyDataSetChanged();
                        showList();
                    } else if (status.equalsIgnoreCase("session_expired")) {
                        Intent intent = new Intent(FavoriteHotelsActivity.this, LoginActivity.class);
                        intent.putExtra("screen", "favorite");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                kProgressHUD.dismiss();
                showError(error);
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Shows the recycler when favoriteHotelList has at least one entry and the no_content text
     * otherwise. The list must already exist, which holds only after a fetch response arrives.
     */
    public void showList() {
        if (favoriteHotelList.size() > 0) {
            recycler_favorite.setVisibility(View.VISIBLE);
            no_content.setVisibility(View.GONE);
        } else {
            recycler_favorite.setVisibility(View.GONE);
            no_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the "message" field of an HTTP error body decoded as UTF-8 JSON. Errors with no
     * network response or data, such as timeouts, show nothing, as do bodies that are not JSON or
     * lack "message".
     */
    public void showError(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                JSONObject errorObj = new JSONObject(new String(error.networkResponse.data, "utf-8"));
                Toast.makeText(this, errorObj.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
