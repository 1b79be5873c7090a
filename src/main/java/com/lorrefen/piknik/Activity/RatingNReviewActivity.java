/*
 * Collects a star rating and a two-part text review for a hotel booking and submits them to the
 * server. onCreate fills the header from the intent in one of two modes chosen by the "type"
 * extra. "notification" reads a serialized NotificationData, and "myBooking" reads separate string
 * extras. type is kept so ratingSave can take the booking and location ids from the same source.
 * Submit checks the input, then ratingSave POSTs JSON through Volley and closes the screen on
 * success.
 */
package com.lorrefen.piknik.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.NotificationData;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.MySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingNReviewActivity extends AppCompatActivity {

    @BindView(R.id.hotel_name)
    TextView hotel_name;

    @BindView(R.id.editTextReview)
    EditText editTextReview;

    @BindView(R.id.editTextReview2)
    EditText editTextReview2;

    @BindView(R.id.hotel_location)
    TextView hotel_location;

    @BindView(R.id.user_image)
    CircleImageView user_img;

    @BindView(R.id.rating)
    RatingBar ratingBar;

    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.close)
    ImageView close;

    UserInfo userInfo;
    /**
     * Set only by the rating bar listener and 0 until the user changes it, which is what submit
     * checks.
     */
    float rating;
    /**
     * msg holds the joined review text that ratingSave sends.
     */
    String type, msg = "";
    NotificationData notificationData;
    String bookingId, hotelName, locationId, city, feedback;
    Intent intent;
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_nreview);
        ButterKnife.bind(this);
        userInfo = DroidPrefs.get(this, "user_info", UserInfo.class);
        // A default instance that is replaced with the intent's object in "notification" mode.
        notificationData = new NotificationData();
        intent = getIntent();

        // The avatar is loaded only for a non-empty image value; otherwise the layout's image
        // stays.
        if (userInfo.image != null && !userInfo.image.equals("")) {
            Glide.with(this).load(userInfo.image).into(user_img);
        }

        if (intent != null) {

            type = intent.getStringExtra("type");
            if (type.equalsIgnoreCase("notification")) {
                notificationData = (NotificationData) intent.getSerializableExtra("notifictiondata");
                hotel_name.setText(notificationData.hotel_name);
                hotel_location.setText(notificationData.hotel_city);
            } else if (type.equalsIgnoreCase("myBooking")) {

                city = intent.getStringExtra("city");
                hotelName = intent.getStringExtra("hotel_name");
                locationId = intent.getStringExtra("location_id");
                bookingId = intent.getStringExtra("booking_id");
                hotel_name.setText(hotelName);
                hotel_location.setText(city);

            }


        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rating of 0 means the bar was never set, so submission is refused.
                if (rating == 0) {
                    Toast.makeText(RatingNReviewActivity.this, "can not be blank", Toast.LENGTH_SHORT).show();
                } else {
                    // The two fields are joined with one space, so the result equals " " only when
                    // both are empty. "good" and "" gives "good ", which passes, and so do
                    // whitespace-only entries such as " " and "".
                    msg = editTextReview.getText().toString() + " " + editTextReview2.getText().toString();
                    if (!msg.equalsIgnoreCase(" ")){
                        ratingSave();
                    }
                    else {
                        Toast.makeText(RatingNReviewActivity.this, "review can not be blank", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating1, boolean fromUser) {
                // Records every change, including ones not made by the user, so submit reads the
                // latest value.
                rating = rating1;
            }
        });


    }


    /**
     * Sends the rating, review text, user id and booking and location ids as JSON. The HUD blocks
     * input until the response or error arrives.
     */
    public void ratingSave() {


        String url = ApiConstant.URL + "submit-user-rating-review";
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("rating_value", rating);
            jsonObject.put("review_text", msg);
            // Any type other than "notification" uses bookingId and locationId, which are set only
            // in "myBooking" mode and stay null otherwise.
            if (type.equalsIgnoreCase("notification")) {
                jsonObject.put("hotel_booking_id", notificationData.booking_id);
                jsonObject.put("hotel_location_id", notificationData.hotel_location_id);
            } else {
                jsonObject.put("hotel_booking_id", bookingId);
                jsonObject.put("hotel_location_id", locationId);
            }


            jsonObject.put("user_id", userInfo.userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    // The HUD is dismissed before the status is read, so any response closes it. A
                    // status other than success or failed shows no message.
                    kProgressHUD.dismiss();
                    try {
                        if (response.getString("status").equalsIgnoreCase("success")) {

                            // Success closes the screen without passing a result back.
                            Toast.makeText(RatingNReviewActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (response.getString("status").equalsIgnoreCase("failed")) {

                            Toast.makeText(RatingNReviewActivity.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                            kProgressHUD.dismiss();
                        }
                    } catch (Exception e) {
                        kProgressHUD.dismiss();

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                kProgressHUD.dismiss();

                try {
                    // Feedback appears only when the error carries a body: it is decoded as UTF-8
                    // JSON and its "message" is shown.
                    if (error.networkResponse != null && error.networkResponse.data != null) {

                        String jsonError = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(jsonError);
                        Toast.makeText(RatingNReviewActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        });

        // 30-second timeout with zero retries, so Volley sends each review once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

}
