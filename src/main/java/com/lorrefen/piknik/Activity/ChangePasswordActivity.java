/*
 * Changes the signed-in e-mail account's password: current, new and confirm.
 */
package com.lorrefen.piknik.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.MySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    EditText oldPassword, newPassword, confirmPassword;
    TextView change;
    ImageView back;
    /**
     * Loaded from saved preferences under "user_info" in onCreate; its userId and userToken
     * authenticate the request.
     */
    UserInfo userInfo;
    /**
     * Replaced by a fresh spinner on each changePassword call and dismissed by whichever Volley
     * listener runs.
     */
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        confirmPassword = (EditText) findViewById(R.id.confirm_password);
        change = (TextView) findViewById(R.id.change_password);
        back = (ImageView) findViewById(R.id.back);
        userInfo = DroidPrefs.get(this, "user_info", UserInfo.class);

        back.setOnClickListener(v -> finish());
        change.setOnClickListener(v -> {
            // Checks run in this order and stop at the first failure: the new password needs at
            // least 8 characters (7 is refused, 8 passes), then must equal the confirmation
            // exactly, then the device must be online. The current password is not checked here.
            if (newPassword.getText().toString().length() < 8) {
                Toast.makeText(this, getString(R.string.password_length), Toast.LENGTH_SHORT).show();
            } else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                Toast.makeText(this, getString(R.string.password_mismatch), Toast.LENGTH_SHORT).show();
            } else if (Constant.isInternetConnected(this)) {
                changePassword();
            } else {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the user's id, token, current and new password as JSON to the change-password endpoint
     * behind a spinner, then acts on the server's status.
     */
    public void changePassword() {
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // Non-cancellable, so the spinner stays until one of the listeners below dismisses it.
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userInfo.userId);
            jsonObject.put("user_token", userInfo.userToken);
            jsonObject.put("old_password", oldPassword.getText().toString());
            jsonObject.put("new_password", newPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.URL + "change-password", jsonObject, response -> {
            kProgressHUD.dismiss();
            try {
                // The server's message is shown for every status. Success closes the screen,
                // "session_expire" opens LoginActivity and closes this one, and any other status
                // keeps the form open for another try.
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                if (response.getString("status").equalsIgnoreCase("success")) {
                    finish();
                } else if (response.getString("status").equalsIgnoreCase("session_expire")) {
                    startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            kProgressHUD.dismiss();
            Toast.makeText(this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
        });
        // 30-second timeout with zero retries, so a change request is sent at most once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
