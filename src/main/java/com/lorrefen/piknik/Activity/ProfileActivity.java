/*
 * Shows the signed-in user from DroidPrefs "user_info" and saves the edited name, mobile number,
 * address and date of birth with update-user-profile; the e-mail is not editable.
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
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.MySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    CircleImageView user_img;
    EditText firstName, lastName, mobile, address, dob;
    TextView email, save;
    ImageView back;
    UserInfo userInfo;
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        user_img = (CircleImageView) findViewById(R.id.user_img);
        firstName = (EditText) findViewById(R.id.first_name);
        lastName = (EditText) findViewById(R.id.last_name);
        email = (TextView) findViewById(R.id.email);
        mobile = (EditText) findViewById(R.id.mobile_no);
        address = (EditText) findViewById(R.id.address);
        dob = (EditText) findViewById(R.id.dob);
        save = (TextView) findViewById(R.id.save);
        back = (ImageView) findViewById(R.id.back);

        // Loads the user saved by DroidPrefs under "user_info". The displayed values, and the
        // user_id and user_token sent later, all come from this object.
        userInfo = DroidPrefs.get(this, "user_info", UserInfo.class);
        // Glide loads a picture only when a URL is stored; otherwise user_img keeps what the
        // layout gives it.
        if (userInfo.image != null && !userInfo.image.equals("")) {
            Glide.with(this).load(userInfo.image).into(user_img);
        }
        firstName.setText(userInfo.first_name);
        lastName.setText(userInfo.last_name);
        email.setText(userInfo.email);
        mobile.setText(userInfo.mobile_no);
        address.setText(userInfo.address);
        dob.setText(userInfo.dob);

        back.setOnClickListener(v -> finish());
        // Nothing is validated before saving. Each editable field is sent trimmed, even when it is
        // empty.
        save.setOnClickListener(v -> {
            if (Constant.isInternetConnected(this)) {
                updateProfile();
            } else {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void updateProfile() {
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();

        JSONObject jsonObject = new JSONObject();
        try {
            // The id and token identify the session. When the server no longer accepts them it
            // answers with session_expire, which is handled below.
            jsonObject.put("user_id", userInfo.userId);
            jsonObject.put("user_token", userInfo.userToken);
            jsonObject.put("first_name", firstName.getText().toString().trim());
            jsonObject.put("last_name", lastName.getText().toString().trim());
            jsonObject.put("mobile_no", mobile.getText().toString().trim());
            jsonObject.put("address", address.getText().toString().trim());
            // The e-mail is not part of the request, so this screen cannot change it.
            jsonObject.put("dob", dob.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.URL + "update-user-profile", jsonObject, response -> {
            kProgressHUD.dismiss();
            try {
                // The server's message is shown before the status is checked. It appears for
                // success, for session_expire and for any other status.
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                if (response.getString("status").equalsIgnoreCase("success")) {
                    // On success the whole stored user is replaced by the server's copy, including
                    // fields this screen doesn't show, such as the token. If toUserInfo throws,
                    // the assignment never happens, so userInfo and the stored prefs keep their
                    // old values.
                    userInfo = toUserInfo(response.getJSONObject("user_information"));
                    DroidPrefs.apply(this, "user_info", userInfo);
                } else if (response.getString("status").equalsIgnoreCase("session_expire")) {
                    Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                    intent.putExtra("screen", "profile");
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
        // The request is sent once, with a 30 second timeout and no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    // Reads a user_information answer the way LoginActivity does, plus last_name
    static UserInfo toUserInfo(JSONObject jsonobj) throws JSONException {
        // Every key except last_name is read with getString. A missing key throws JSONException,
        // and no UserInfo is returned. last_name uses optString, so a response without it is still
        // accepted.
        UserInfo user = new UserInfo();
        user.userId = jsonobj.getString("id");
        user.first_name = jsonobj.getString("first_name");
        user.last_name = jsonobj.optString("last_name");
        user.email = jsonobj.getString("email");
        user.image = jsonobj.getString("image");
        user.mobile_no = jsonobj.getString("mobile_no");
        user.login_platform = jsonobj.getString("login_platform");
        user.address = jsonobj.getString("address");
        user.facebook_id = jsonobj.getString("facebook_id");
        user.gmail_id = jsonobj.getString("gmail_id");
        user.dob = jsonobj.getString("dob");
        user.device_type = jsonobj.getString("device_type");
        user.device_token = jsonobj.getString("device_token");
        user.userToken = jsonobj.getString("user_token");
        // This is the "status" inside user_information, the account's own status. It is not the
        // response status checked in updateProfile.
        user.userStatus = jsonobj.getString("status");
        return user;
    }
}
