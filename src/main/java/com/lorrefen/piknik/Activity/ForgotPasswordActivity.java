/*
 * Asks for the account's e-mail; the server sets a new temporary password and mails it.
 */
package com.lorrefen.piknik.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.volley.MySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText email;
    TextView send;
    ImageView back;
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        email = (EditText) findViewById(R.id.email_editText);
        send = (TextView) findViewById(R.id.send);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(v -> finish());
        send.setOnClickListener(v -> {
            if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                Toast.makeText(this, getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
            } else if (Constant.isInternetConnected(this)) {
                forgotPassword();
            } else {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void forgotPassword() {
        // The user can't cancel the HUD, so it stays up until one of the two callbacks below
        // dismisses it.
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POSTs {"email": trimmed address} to forgot-password. This is the same trimmed text that
        // passed validation.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.URL + "forgot-password", jsonObject, response -> {
            kProgressHUD.dismiss();
            try {
                // The server's message is shown whatever the status. If "message" or "status" is
                // missing, getString throws, the catch logs it, and the screen stays open.
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                // Only a status of "success", in any letter case, closes the screen. Any other
                // status leaves the entered address in place.
                if (response.getString("status").equalsIgnoreCase("success")) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            kProgressHUD.dismiss();
            // Any Volley failure ends here with the same generic message: no connection, a timeout
            // or an HTTP error code.
            Toast.makeText(this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
        });
        // Timeout of 30000 ms with 0 retries. Volley sends the request once and reports an error
        // if no answer comes within 30 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
