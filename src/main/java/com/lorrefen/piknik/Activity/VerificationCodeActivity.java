/*
 * Asks the signed-in, unverified user for the four-digit code the server mailed. The right code
 * saves the verified user and returns RESULT_OK to LoginActivity, which routes by "screen".
 */
package com.lorrefen.piknik.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.MySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both buttons send their requests through post, which wraps every call in the same blocking
 * spinner and error toast, so each click handler only builds the JSON body and reacts to a parsed
 * answer.
 */
public class VerificationCodeActivity extends AppCompatActivity {
    @BindView(R.id.next_arrow)
    ImageView next_button;
    @BindView(R.id.resendCode)
    TextView resend_code;
    @BindView(R.id.pin_1)
    EditText pin_1;
    @BindView(R.id.pin_2)
    EditText pin_2;
    @BindView(R.id.pin_3)
    EditText pin_3;
    @BindView(R.id.pin_4)
    EditText pin_4;

    /**
     * Read once in onCreate; both click handlers use its userId, so a user must already be stored
     * under "user_info" before this screen opens.
     */
    UserInfo userInfo;
    /**
     * Replaced on every post call; it is not cancellable, so it stays up until that request's
     * success or error listener dismisses it.
     */
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        ButterKnife.bind(this);
        userInfo = DroidPrefs.get(this, "user_info", UserInfo.class);

        next_button.setOnClickListener(v -> {
            // The four boxes are joined in order, so "1", "2", "" and "4" give "124", whose length
            // 3 shows the enter_code toast; only the total length is checked.
            String code = pin_1.getText().toString() + pin_2.getText().toString()
                    + pin_3.getText().toString() + pin_4.getText().toString();
            if (code.length() < 4) {
                Toast.makeText(this, getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
            } else if (Constant.isInternetConnected(this)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id", userInfo.userId);
                    jsonObject.put("verification_code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A "status" other than "success" in any letter case shows the server's message;
                // if "status" or "message" is missing, getString throws and post only prints the
                // exception, leaving no toast.
                post("user-verification", jsonObject, response -> {
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        // The server's "user_information" overwrites the whole stored user, and
                        // setResult must come before finish so that the caller receives RESULT_OK.
                        DroidPrefs.apply(this, "user_info", ProfileActivity.toUserInfo(response.getJSONObject("user_information")));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });

        resend_code.setOnClickListener(v -> {
            if (Constant.isInternetConnected(this)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id", userInfo.userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server's message is shown whatever its status, since a resend needs no
                // further step here.
                post("resend-verification-code", jsonObject, response ->
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show());
            } else {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lets the handlers read the response with the throwing JSONObject getters, and leaves
     * catching the exception to post.
     */
    interface Answer {
        void onAnswer(JSONObject response) throws JSONException;
    }

    /**
     * Shows the spinner before queuing, and both listeners dismiss it before anything else, so a
     * failing answer handler still clears the screen.
     */
    private void post(String api, JSONObject jsonObject, Answer answer) {
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.URL + api, jsonObject, response -> {
            kProgressHUD.dismiss();
            try {
                answer.onAnswer(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            kProgressHUD.dismiss();
            Toast.makeText(this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
        });
        // 30000 ms timeout with 0 retries: a POST that times out is not sent again, so a code is
        // not submitted twice, and the request_failed toast appears.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app-wide queue is built on the application context, so queuing here keeps no
        // activity alive.
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
