/*
 * Registers an e-mail account. On success the server mails a verification code and this screen
 * opens LoginActivity with the same "screen" extra; logging in then asks for the code.
 */
package com.lorrefen.piknik.Activity;

import android.content.Intent;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.volley.MySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    EditText firstName, lastName, email, password, mobile;
    TextView register;
    ImageView back;
    String screen;
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        firstName = (EditText) findViewById(R.id.first_name);
        lastName = (EditText) findViewById(R.id.last_name);
        email = (EditText) findViewById(R.id.email_editText);
        password = (EditText) findViewById(R.id.pass_editText);
        mobile = (EditText) findViewById(R.id.mobile_no);
        register = (TextView) findViewById(R.id.register);
        back = (ImageView) findViewById(R.id.back);
        screen = getIntent().getStringExtra("screen");

        back.setOnClickListener(v -> finish());
        register.setOnClickListener(v -> {
            // The checks run in order and stop at the first failure: first name, e-mail, password
            // length, then connectivity. Last name and mobile are never checked, so they may be
            // sent empty.
            if (firstName.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.enter_first_name), Toast.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                Toast.makeText(this, getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
            } else if (password.getText().toString().length() < 8) {
                Toast.makeText(this, getString(R.string.password_length), Toast.LENGTH_SHORT).show();
            } else if (Constant.isInternetConnected(this)) {
                register();
            } else {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void register() {
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("first_name", firstName.getText().toString().trim());
            jsonObject.put("last_name", lastName.getText().toString().trim());
            jsonObject.put("email", email.getText().toString().trim());
            // The password is sent untrimmed, the same text whose length was checked above.
            jsonObject.put("password", password.getText().toString());
            jsonObject.put("mobile_no", mobile.getText().toString().trim());
            // Every registration from this screen sends these same two fixed values. toUserInfo in
            // ProfileActivity reads login_platform and device_type back from the user record.
            jsonObject.put("login_platform", "piknik");
            jsonObject.put("device_type", "android");
            String token = FirebaseInstanceId.getInstance().getToken();
            // getToken can return null before Firebase has issued a token. In that case a fixed
            // literal is sent, so device_token is never null.
            jsonObject.put("device_token", token != null ? token : "sdfdsgsdgfd");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.URL + "user-registration", jsonObject, response -> {
            kProgressHUD.dismiss();
            try {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                // Only "success", in any letter case, moves on to LoginActivity. Any other status
                // shows the server's message and leaves the form filled in so it can be corrected.
                if (response.getString("status").equalsIgnoreCase("success")) {
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    intent.putExtra("screen", screen);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            kProgressHUD.dismiss();
            Toast.makeText(this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
        });
        // Timeout of 30 seconds and no retries, so Volley itself never sends the registration a
        // second time.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
