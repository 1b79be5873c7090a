/*
 * Shows a booking summary built from intent extras and lets the user either pay online or pay at
 * the hotel, each only after a server room-availability check. Both buttons call
 * checkOnLineRoomAvailablity with a mode string. On a success status, that method either starts
 * PaypalActivity for a result or calls bookRoom, which posts the booking and opens
 * MyBookingActivity. The extras are kept in fields that the click handlers, the request bodies and
 * the next screen's extras all read. userinfo must already be loaded by onResume before any
 * request body is built.
 */
package com.lorrefen.piknik.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.MySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOnlineActivity extends AppCompatActivity {

    /**
     * Request code used to start PaypalActivity; onActivityResult reacts only to results carrying
     * this value.
     */
    public static int PAYPAL_REQUEST_CODE = 202;
    @BindView(R.id.pay_online)
    Button payOnline;
    @BindView(R.id.back)
    ImageView backIcon;
    @BindView(R.id.user_img)
    CircleImageView user_img;
    @BindView(R.id.city_name)
    TextView city_name;
    @BindView(R.id.edit_name)
    TextView edit_name;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.check_in_date)
    TextView check_in_date;
    @BindView(R.id.check_out_date)
    TextView check_out_date;
    @BindView(R.id.room_data)
    TextView room_data;
    @BindView(R.id.hotel_prize)
    TextView hotel_prize;
    @BindView(R.id.hotel_final_prize)
    TextView hotel_final_prize;
    @BindView(R.id.hotel_name)
    TextView hotel_name_text;
    @BindView(R.id.call)
    TextView call;
    @BindView(R.id.direction)
    TextView direction;
    @BindView(R.id.pay_at_hotel)
    Button pay_at_hotel;

    @BindView(R.id.amount_payable)
    TextView amount_payable;
    /**
     * Displayed price string from the extras; it is shown as is, and sent without its first
     * character (the currency sign) by bookRoom and to PaypalActivity.
     */
    String amount;

    /**
     * Coordinates kept as strings and joined with a comma into the maps destination parameter when
     * directions are requested.
     */
    String hotel_lat, hotel_long;

    /**
     * Dates in the form dd/MM/yyyy,DayName; formatDate formats them for display, and the request
     * bodies send only the part before the comma.
     */
    String check_in, check_out;

    String user_image, hotel_name;

    String name_book, contact_book, email_book, user_city, phone_number, final_amount, room_data_str, hotel_location_id, room_type_id, adult, child;

    /**
     * Holds the user id, token and email for the request bodies; it stays null until onResume has
     * run.
     */
    UserInfo userinfo;

    ProgressDialog progressDialog;

    /**
     * Loading overlay; each request builds a new one into this field, and that request's listeners
     * dismiss it.
     */
    KProgressHUD kProgressHUD;


    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay_onlline);
        // Binding must follow setContentView so the annotated view fields can be found in the
        // inflated layout.
        ButterKnife.bind(this);


        Intent intent = getIntent();
        // Extras not present stay null; the later setText calls accept null, but formatDate and the
        // request bodies call methods on check_in, check_out and room_data_str.
        if (intent != null) {
            name_book = intent.getStringExtra("name_book");
            contact_book = intent.getStringExtra("contact_book");
            email_book = intent.getStringExtra("email_book");
            user_city = intent.getStringExtra("city");
            amount = intent.getStringExtra("amount");
            check_in = intent.getStringExtra("check_in");
            check_out = intent.getStringExtra("check_out");
            user_image = intent.getStringExtra("user_image");
            hotel_name = intent.getStringExtra("hotel_name");
            room_data_str = intent.getStringExtra("room_data");
            phone_number = intent.getStringExtra("hotel_mobile_no");

            hotel_lat = intent.getStringExtra("hotel_lat");
            hotel_long = intent.getStringExtra("hotel_long");

            hotel_location_id = intent.getStringExtra("hotel_location_id");
            room_type_id = intent.getStringExtra("room_type_id");

            child = intent.getStringExtra("child");
            adult = intent.getStringExtra("adult");

        }

        // The avatar is loaded only for a non-empty URL, so the bound view keeps its layout image
        // otherwise.
        if (user_image != null && !user_image.equals("")) {
            Glide.with(this).load(user_image).into(user_img);
        }
        direction.setOnClickListener(v -> {
            Intent intent1 = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=" + hotel_lat + "," + hotel_long));
            startActivity(intent1);
        });


        city_name.setText(user_city);

        hotel_prize.setText(amount);
        hotel_final_prize.setText(amount);

        user_name.setText("For : " + name_book);
        room_data.setText(room_data_str);
        hotel_name_text.setText(hotel_name);
        amount_payable.setText(amount);

        // formatDate throws a StringIndexOutOfBoundsException when the value has no comma or slash,
        // since indexOf then returns -1.
        check_in_date.setText(formatDate(check_in));
        check_out_date.setText(formatDate(check_out));


        backIcon.setOnClickListener(v -> finish());


        payOnline.setOnClickListener(v -> {
            // Unlike pay at hotel, this path does not test connectivity before the availability
            // request.
            checkOnLineRoomAvailablity("pay_online");
        });
        edit_name.setOnClickListener(v -> {
            showEditDialog();
        });


        call.setOnClickListener(v -> {

            // ACTION_CALL dials straight away and needs the CALL_PHONE permission, which is why
            // onCreate suppresses the MissingPermission lint check.
            Intent intent1 = new Intent(Intent.ACTION_CALL);
            intent1.setData(Uri.parse("tel:" + phone_number));
            startActivity(intent1);

        });
        pay_at_hotel.setOnClickListener(v -> {

            if (Constant.isInternetConnected(PayOnlineActivity.this)) {
                // The mode string must match one of the two values tested in the success branch of
                // checkOnLineRoomAvailablity, or nothing follows the success toast.
                checkOnLineRoomAvailablity("pay_at_checkout");
            } else {
                Toast.makeText(PayOnlineActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYPAL_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {

                // Passes the payment success on to whoever started this screen; finish only
                // schedules the close, so the toast below still appears.
                setResult(Activity.RESULT_OK);
                finish();
                Toast.makeText(PayOnlineActivity.this, "successful", Toast.LENGTH_SHORT).show();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("mylog", "user canceled");
            }
        }
    }

    /**
     * Builds a display label from dd/MM/yyyy,DayName: the text after the last comma, then the day
     * of month before the first slash, then the month name from "MMM" in the default locale. For
     * input with day 07, month 04 and day name Tue, the result is "Tue, 07 Apr". If parsing fails,
     * the month part prints as "null".
     */
    public String formatDate(String date) {
        // input format: dd/MM/yyyy,DayName
        String day = date.substring(date.lastIndexOf(",")+ 1,date.length());
        String day_of_month =date.substring(0,date.indexOf("/"));
        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
        String month_name = null;
        try {
            Date dt1 = null;
            dt1 = format1.parse(date.substring(0,date.indexOf(",")));
            DateFormat format2 = new SimpleDateFormat("MMM");
            month_name = format2.format(dt1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day+", "+day_of_month+" "+month_name;
    }

    public void showEditDialog() {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.edit_text_dialog);
        // Not cancellable, so back presses and outside touches are ignored; only OK or Cancel
        // closes the dialog.
        dialog.setCancelable(false);
        TextView ok = (TextView) dialog.findViewById(R.id.ok);

        EditText editText = dialog.findViewById(R.id.second_message);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty input leaves the current name label unchanged; any other text replaces it
                // with the same "For : " prefix that onCreate uses.
                if (editText.getText().toString().equals("")) {
                    dialog.dismiss();
                } else {
                    user_name.setText("For : "+editText.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * pay selects what happens after a success status: "pay_online" opens the payment screen,
     * "pay_at_checkout" books straight away. Any other value only shows the server message.
     */
    public void checkOnLineRoomAvailablity(String pay) {
        String url = ApiConstant.URL + "check-room-availability";

        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();

        JSONObject jsonObject = new JSONObject();
        try {

            // Reads userinfo, which onResume fills; building the body before the first resume
            // would throw a NullPointerException that the JSONException catch does not handle.
            jsonObject.put("user_id", userinfo.userId);
            jsonObject.put("hotel_location_id", hotel_location_id);
            jsonObject.put("room_type_id", room_type_id);
            jsonObject.put("user_token", userinfo.userToken);
            // room count sits between the 4-character prefix and the first comma
            jsonObject.put("quantity",room_data_str.substring(4,room_data_str.indexOf(",")));
            // Cuts off ",DayName" so only the dd/MM/yyyy part is sent.
            jsonObject.put("check_in", check_in.substring(0,check_in.indexOf(",")));
            jsonObject.put("check_out", check_out.substring(0,check_out.indexOf(",")));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            try {
                if (response != null) {

                    // The overlay is dismissed before status handling, so every status value,
                    // including unknown ones, clears it.
                    kProgressHUD.dismiss();

                    if (response.getString("status").equalsIgnoreCase("success")) {

                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();


                        if (pay.equalsIgnoreCase("pay_online")) {

                            Intent intent1 = new Intent(PayOnlineActivity.this, PaypalActivity.class);
                            // substring(1) drops the first character of the displayed amount, so
                            // "X120" is sent as "120".
                            intent1.putExtra("amount",amount.substring(1,amount.length()));
                            intent1.putExtra("check_in", check_in);
                            intent1.putExtra("check_out", check_out);
                            intent1.putExtra("hotel_location_id", hotel_location_id);
                            intent1.putExtra("room_type_id", room_type_id);
                            intent1.putExtra("room_data", room_data_str);
                            intent1.putExtra("name_book", name_book);
                            intent1.putExtra("adult", adult);
                            intent1.putExtra("child", child);
                            intent1.putExtra("contact_book", contact_book);
                            intent1.putExtra("email_book", email_book);
                            startActivityForResult(intent1, PAYPAL_REQUEST_CODE);


                        } else if(pay.equalsIgnoreCase("pay_at_checkout")){

                            // Connectivity is checked again here because the network may have
                            // dropped while the availability request was running.
                            if (Constant.isInternetConnected(PayOnlineActivity.this)) {
                                bookRoom();
                            } else {
                                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    else if (response.getString("status").equalsIgnoreCase("failed")) {
                        Toast.makeText(this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (response.getString("status").equalsIgnoreCase("session_expire")) {
                        // session expired: send the user back to login
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(PayOnlineActivity.this, LoginActivity.class);
                        // The "screen" extra tells LoginActivity which screen started it; when the
                        // user returns, onResume reloads userinfo and the next request uses the
                        // new token.
                        intent1.putExtra("screen", "payonline");
                        startActivity(intent1);
                    }

                }
            } catch (Exception e) {

            }
        }, error -> {
            kProgressHUD.dismiss();
            try {
                // Only error responses with a body are reported; timeouts and errors without a
                // body close the overlay without any message.
                if (error.networkResponse != null && error.networkResponse.data != null) {

                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject data = new JSONObject(responseBody);
                    Toast.makeText(PayOnlineActivity.this, data.getString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });

        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, not once in onCreate, so credentials saved by the login screen
        // are picked up after coming back from it.
        userinfo = DroidPrefs.get(this, "user_info", UserInfo.class);
    }

    /**
     * Posts a pay-at-checkout booking using the same ids, quantity and dates as the availability
     * check, and opens MyBookingActivity on success.
     */
    public void bookRoom() {
        String url = ApiConstant.URL + "user-hotel-booking";

        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("user_id", userinfo.userId);
            jsonObject.put("hotel_location_id", hotel_location_id);
            jsonObject.put("room_type_id", room_type_id);
            jsonObject.put("user_token", userinfo.userToken);
            jsonObject.put("user_email", userinfo.email);
            // Reads the label text rather than name_book, so a name changed through showEditDialog
            // is what gets sent, without the label's "For : " prefix.
            jsonObject.put("user_name", user_name.getText().toString().replaceFirst("^For : ", ""));
            jsonObject.put("payment_status", 2);
            jsonObject.put("total_adult", adult);
            jsonObject.put("total_childern", child);
            jsonObject.put("payable_amount", amount.substring(1));
            jsonObject.put("payment_type","pay_at_checkout");
            jsonObject.put("paypal_transaction_id", "");

            // Integer.parseInt after trim turns " 2 " into 2; text that is not numeric throws a
            // NumberFormatException, which this catch does not handle.
            jsonObject.put("quantity",Integer.parseInt(room_data_str.substring(4,room_data_str.indexOf(",")).trim()));
            jsonObject.put("check_in", check_in.substring(0,check_in.indexOf(",")));
            jsonObject.put("check_out", check_out.substring(0,check_out.indexOf(",")));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            try {
                if (response != null) {

                    // Here the overlay is dismissed inside each handled status instead of once
                    // before the checks, as checkOnLineRoomAvailablity does.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        kProgressHUD.dismiss();
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(PayOnlineActivity.this, MyBookingActivity.class);
                        startActivity(intent);

                        // Closes the payment screen after opening the bookings list, so going back
                        // from that list does not return here.
                        setResult(RESULT_OK);
                        finish();
                    }
                    else if (response.getString("status").equalsIgnoreCase("failed")) {
                        Toast.makeText(this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                        kProgressHUD.dismiss();
                    } else {
                        Toast.makeText(this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                        kProgressHUD.dismiss();
                    }

                }
            } catch (Exception e) {
                kProgressHUD.dismiss();
            }
        }, error -> {
            kProgressHUD.dismiss();
            try {
                if (error.networkResponse != null && error.networkResponse.data != null) {

                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject data = new JSONObject(responseBody);
                    Toast.makeText(PayOnlineActivity.this, data.getString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });

        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);


    }
}
