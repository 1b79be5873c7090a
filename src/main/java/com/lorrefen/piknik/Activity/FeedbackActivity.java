/*
 * Collects free-text feedback and posts it with the user's stored id and token. onCreate binds
 * views and wires the back and submit taps. Submit trims the text, rejects an empty result, and
 * otherwise calls sendFeedback. sendFeedback shows a blocking spinner, sends the JSON request and
 * reacts to the server's status or error body.
 */
package com.lorrefen.piknik.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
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
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.MySingleton;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView backIcon;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.edit_feedback)
    EditText edit_feedback;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Read from preferences inside sendFeedback on each submit, so the latest saved login is used.
     */
    UserInfo userInfo;
    /**
     * Set to a new spinner per submission and dismissed by whichever listener runs.
     */
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        toolbar_title.setText("Feedback");

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of the trim, input of only spaces or line breaks counts as empty and is
                // refused with a toast.
                String feedback = edit_feedback.getText().toString().trim();
                if (feedback.equals("")) {
                    Toast.makeText(FeedbackActivity.this, "Please write your feedback", Toast.LENGTH_SHORT).show();
                } else {
                    sendFeedback(feedback);
                }
            }
        });
    }

    /**
     * Builds the body from userInfo's userId and userToken plus the trimmed text, posts it to the
     * submit-feedback endpoint, and routes the reply to the listeners below.
     */
    public void sendFeedback(String feedback) {
        String url = ApiConstant.URL + "submit-feedback";
        userInfo = DroidPrefs.get(this, "user_info", UserInfo.class);
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // Non-cancellable, so the spinner stays until a response or error listener dismisses it.
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userInfo.userId);
            jsonObject.put("user_token", userInfo.userToken);
            jsonObject.put("feedback", feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                kProgressHUD.dismiss();
                try {
                    String status = response.getString("status");
                    // The server's message is shown whatever the status. Success closes the
                    // screen, while "session_expire" opens LoginActivity with "screen" set to
                    // "from feedback" and leaves this activity unfinished beneath it.
                    Toast.makeText(FeedbackActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    if (status.equalsIgnoreCase("success")) {
                        finish();
                    } else if (status.equalsIgnoreCase("session_expire")) {
                        Intent intent = new Intent(FeedbackActivity.this, LoginActivity.class);
                        intent.putExtra("screen", "from feedback");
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
                // Only errors carrying a response body are reported: its UTF-8 text is parsed as
                // JSON and its "message" shown. Timeouts, or bodies that are not JSON with
                // "message", show nothing.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        JSONObject errorObj = new JSONObject(new String(error.networkResponse.data, "utf-8"));
                        Toast.makeText(FeedbackActivity.this, errorObj.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 30-second timeout and zero retries, so each submission sends the feedback at most once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
