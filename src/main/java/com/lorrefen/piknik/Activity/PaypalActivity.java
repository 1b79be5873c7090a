/*
 * Takes payment for a room booking in an embedded web page, then records the booking with the
 * server. onCreate copies the booking details from the launching intent into fields and POSTs the
 * amount to a payment page in the WebView. The WebViewClient checks each page as it starts
 * loading. On the success page it reads a transaction id from the URL and calls bookRoom. bookRoom
 * sends the stored fields and the user's id and token as JSON through Volley, and on success opens
 * MyBookingActivity and finishes with RESULT_OK.
 */
package com.lorrefen.piknik.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.MySingleton;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalActivity extends AppCompatActivity {


    /**
     * These views are injected by ButterKnife.bind in onCreate and are null until that call.
     */
    @BindView(R.id.progress_bar)
    ProgressBar pb;

    @BindView(R.id.webview)
    WebView webview_paypal;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Contact details and room type from the launching intent; bookRoom sends them as they are.
     */
    String book_name, name_book, contact_book, email_book, room_type_id;
    Intent intent;
    /**
     * amount starts as "0", but getStringExtra replaces it with null when the extra is absent.
     * check_in, check_out and room_data_str must each contain a comma, because bookRoom slices
     * them at the first one.
     */
    String room_data_str, amount = "0", check_in, check_out, hotel_location_id,
            total_adult, total_childern;
    /**
     * Read from preferences under "user_info"; bookRoom takes userId and userToken from it.
     */
    UserInfo userInfo;
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);
        ButterKnife.bind(this);
        userInfo = DroidPrefs.get(this, "user_info", UserInfo.class);

        intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("amount");
            check_in = intent.getStringExtra("check_in");
            check_out = intent.getStringExtra("check_out");
            room_data_str = intent.getStringExtra("room_data");
            hotel_location_id = intent.getStringExtra("hotel_location_id");
            name_book = intent.getStringExtra("name_book");
            contact_book = intent.getStringExtra("contact_book");
            email_book = intent.getStringExtra("email_book");
            room_type_id = intent.getStringExtra("room_type_id");
            total_adult = intent.getStringExtra("adult");
            total_childern = intent.getStringExtra("child");
        }


        // The page may run scripts, use DOM storage and open new windows. LOAD_NO_CACHE makes
        // every load fetch from the network.
        webview_paypal.getSettings().setJavaScriptEnabled(true);
        webview_paypal.getSettings().setDomStorageEnabled(true);
        webview_paypal.getSettings().setLoadWithOverviewMode(true);
        webview_paypal.getSettings().setUseWideViewPort(true);
        webview_paypal.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_paypal.getSettings().setSupportMultipleWindows(true);
        webview_paypal.getSettings().setBuiltInZoomControls(true);
        webview_paypal.getSettings().setDisplayZoomControls(false);
        webview_paypal.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The body is form-style text with the amount inserted unencoded; an amount of 25.00 posts
        // amount=25.00.
        String postData = "amount=" + amount;
        Log.i("post", postData);
        byte[] post = postData.getBytes();

        webview_paypal.postUrl(ApiConstant.WEBROOT + "paypal_integration_php/products.php", post);
        // The progress bar shows from each page start until that page finishes. The success and
        // cancel pages are recognised by URL at page start, before they render.
        webview_paypal.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                pb.setVisibility(View.VISIBLE);

                // contains() also matches the success page when it carries a query string, which
                // is where the transaction id comes from.
                if (url.contains(ApiConstant.WEBROOT + "paypal_integration_php/success.php")) {

                    Intent intent = new Intent();
                    intent.putExtra("transcation_successful", true);
                    // the PayPal transaction id is the last query parameter value
                    String paypalid = url.substring((url.lastIndexOf("=") + 1), url.length());
                    // paypalid is the text after the last '='. For ".../success.php?a=1&tx=ABC" it
                    // is "ABC"; with no '=', lastIndexOf gives -1, so the whole URL is used.
                    // Without a connection the booking is not sent and nothing retries it.
                    if (Constant.isInternetConnected(PaypalActivity.this)) {
                        // "1" is the payment_status sent for a completed payment.
                        bookRoom("1", paypalid);
                    } else {
                        Toast.makeText(PaypalActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }

                } else if (url.contains(ApiConstant.WEBROOT + "paypal_integration_php/cancel.php")) {

                    // Cancelling only shows this toast; the activity stays open on the cancel
                    // page.
                    Toast.makeText(PaypalActivity.this, "Transaction Failed! Please try again ", Toast.LENGTH_SHORT).show();


                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                pb.setVisibility(View.GONE);

            }


            // Load errors are ignored here; the progress bar is still hidden by onPageFinished.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }


            public void onReceivedSslError(WebView view) {
                Log.e("Error", "Exception caught!");

            }

            // Loading each link in this same WebView and returning true keeps navigation inside
            // the activity instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }


        });


    }


    /**
     * Back first steps through the WebView's page history, and closes the activity only when there
     * is none.
     */
    @Override
    public void onBackPressed() {
        if (webview_paypal.canGoBack()) {
            webview_paypal.goBack();
        } else {
            finish();
        }
    }

    /**
     * Builds the booking JSON from fields set in onCreate and queues a POST through the shared
     * Volley queue. A blocking progress HUD stays up until a response arrives.
     */
    public void bookRoom(String payment_status, String paypal_transaction_id) {

        String url = ApiConstant.URL + "user-hotel-booking";
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // Not cancellable, so the user cannot dismiss it while the request is pending.
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", userInfo.userId);
            jsonObject.put("hotel_location_id", hotel_location_id);
            jsonObject.put("room_type_id", room_type_id);
            jsonObject.put("user_token", userInfo.userToken);
            jsonObject.put("user_email", email_book);
            jsonObject.put("user_mobile_no", contact_book);
            jsonObject.put("user_name", name_book);
            jsonObject.put("payment_status", payment_status);
            jsonObject.put("paypal_transaction_id", paypal_transaction_id);
            jsonObject.put("total_adult", total_adult);
            jsonObject.put("total_childern", total_childern);
            jsonObject.put("payment_type", "pay_online");
            jsonObject.put("payable_amount", amount);
            // Takes the characters from index 4 up to the first comma, trims them and parses an
            // int; for "ABCD 2,x" the slice is " 2", giving 2. A value shorter than that, without
            // a comma or with a non-numeric slice throws, because only JSONException is caught
            // below.
            jsonObject.put("quantity", Integer.parseInt(room_data_str.substring(4, room_data_str.indexOf(",")).trim()));
            // Keeps the text before the first comma, so "A,B" becomes "A"; check_out is cut the
            // same way.
            jsonObject.put("check_in", check_in.substring(0, check_in.indexOf(",")));
            jsonObject.put("check_out", check_out.substring(0, check_out.indexOf(",")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {

                        // On success the user is sent to the bookings screen. setResult before
                        // finish hands RESULT_OK back to the activity that started this one for a
                        // result.
                        if (response.getString("status").equalsIgnoreCase("success")) {

                            kProgressHUD.dismiss();
                            Toast.makeText(PaypalActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(PaypalActivity.this, MyBookingActivity.class);
                            startActivity(intent);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else if (response.getString("status").equalsIgnoreCase("failed")) {

                            // For "failed" and for any other status the server message is shown
                            // and the user stays here.
                            Toast.makeText(PaypalActivity.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                            kProgressHUD.dismiss();
                        } else {
                            Toast.makeText(PaypalActivity.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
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
                    // Only an error carrying a response body gives feedback: the body is decoded
                    // as UTF-8 JSON and its "message" is shown. Timeouts and connection errors
                    // only close the HUD.
                    if (error.networkResponse != null && error.networkResponse.data != null) {

                        String jsonError = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(jsonError);
                        Toast.makeText(PaypalActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        });

        // 30-second timeout and zero retries, so Volley sends a timed-out booking request only
        // once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

    }

}
