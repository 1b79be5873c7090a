/*
 * Signs a user in through typed email and password, Facebook or Google. Each route ends in a JSON
 * POST to the backend's user-login endpoint, then saves the returned user and opens a screen
 * chosen by the caller's "screen" extra. Email login checks the fields on the UI thread and runs
 * LoginwithGmail directly. Facebook and Google results come back through onActivityResult. The
 * profile is copied into facebookResponse or gmailResponse, and when there is a picture, Asynctask
 * or Async downloads it into default_bitmap before starting FacebookLogin or GmailLogin, which
 * encode it with getimage. An email account whose status is "0" goes to the verification screen
 * first, and that screen's result is routed in onActivityResult.
 */
package com.lorrefen.piknik.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.FacebookResponse;
import com.lorrefen.piknik.api.GmailResponse;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    TextView signInText, registerNow,termsCondition;
    CallbackManager callbackManager;
    List<String> permissions = new ArrayList<String>();
    EditText emailEditText, passwordEditText;
    Intent intent;
    /**
     * Value of the launching intent's "screen" extra; it may be null. The routing chains compare
     * it case-insensitively to pick the next activity, and a null or unlisted value leaves this
     * activity open.
     */
    String screen;
    /**
     * Filled by the Graph callback in getFacebookData and posted by FacebookLogin once Asynctask
     * has fetched the picture.
     */
    FacebookResponse facebookResponse;
    LinearLayout login_linear;
    private GoogleApiClient client;
    ImageView checkBox, fb_icon, gmail_icon;
    Boolean checkTickOnCheckbox = false;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in intent, matched in onActivityResult; 50 is used
     * separately for the verification screen.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Filled by handleSignInResult and posted by GmailLogin, either directly or after Async
     * downloads the photo.
     */
    GmailResponse gmailResponse;
    /**
     * Written by handleSignInResult just before Async starts, and read by Async on its worker
     * thread.
     */
    Uri googleUri;
    /**
     * Used by Async; Asynctask declares its own dialog of the same name, which shadows this field
     * inside that task.
     */
    ProgressDialog mProgressDialog;
    /**
     * Profile picture downloaded by Asynctask or Async. FacebookLogin and GmailLogin send it
     * Base64-encoded as "image", or send "" when it is null, for example when decoding failed.
     */
    private Bitmap default_bitmap;
    TextView forgot_password;
    /**
     * Holds the most recent result of getimage; the login tasks use the returned string.
     */
    String base64;

    /**
     * Binds the views, reads the "screen" extra and attaches every click handler. It also
     * initialises the Facebook SDK and builds the Google sign-in client, and registers the
     * Facebook login callback, so all three login routes are ready before any click can occur.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        emailEditText = (EditText) findViewById(R.id.email_editText);
        termsCondition = (TextView) findViewById(R.id.termsConddition);
        signInText = (TextView) findViewById(R.id.sign_in);
        passwordEditText = (EditText) findViewById(R.id.pass_editText);
        registerNow = (TextView) findViewById(R.id.register_now);
        checkBox = (ImageView) findViewById(R.id.checkbox);
        fb_icon = (ImageView) findViewById(R.id.fb_icon);
        gmail_icon = (ImageView) findViewById(R.id.gmail_icon);
        login_linear = (LinearLayout) findViewById(R.id.login_scroll_linear);
        forgot_password = (TextView) findViewById(R.id.forgot_password);
        intent = getIntent();
        screen = intent.getStringExtra("screen");

        signInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is reported: email pattern, then
                // empty password, then length, then connectivity. A valid email with password
                // "abc" shows the 8-character message. The email is trimmed before matching, but
                // the password length is counted untrimmed, while LoginwithGmail sends the trimmed
                // password.
                if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString().trim()).matches()) {
                    Toast.makeText(LoginActivity.this, "Please enter valid email id", Toast.LENGTH_SHORT).show();
                } else if (passwordEditText.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else if (passwordEditText.getText().toString().length() < 8) {
                    Toast.makeText(LoginActivity.this, "Password length should be atleast 8 characters...", Toast.LENGTH_SHORT).show();
                } else if (Constant.isInternetConnected(LoginActivity.this)) {
                    // Despite its name, LoginwithGmail posts the typed email and password with
                    // login_platform "piknik".
                    new LoginwithGmail().execute();
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hide the soft keyboard
        login_linear.setOnClickListener(new View.OnClickListener() {
            // Tapping the background layout takes the keyboard away from the focused field's
            // window.
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Only writes the key hash to the log; no later step uses it.
        generatehash();

        // The SDK is initialised before CallbackManager and LoginManager are used below, because
        // both rely on it.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        facebookResponse = new FacebookResponse();
        gmailResponse = new GmailResponse();

        // Google route: signIn starts the sign-in intent, its result returns to onActivityResult
        // under RC_SIGN_IN, and handleSignInResult continues from there.
        gmail_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.isInternetConnected(LoginActivity.this)) {
                    signIn();
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Facebook route: LoginManager opens the login flow, and its result reaches
        // onActivityResult. callbackManager hands it to the callback registered in onCreate, whose
        // onSuccess calls getFacebookData.
        fb_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.isInternetConnected(LoginActivity.this)) {
                    permissions.add("email");
                    permissions.add("public_profile");
                    // Requests read access to email and the public profile, which the Graph call
                    // in getFacebookData needs to return the email field.
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, permissions);

                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Hands the same "screen" extra to registration and finishes, so registration decides
        // where the user goes afterwards.
        registerNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("screen", screen);
                startActivity(intent);
                finish();
            }
        });

        emailEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the field focusable by touch once it has been tapped.
                emailEditText.setFocusableInTouchMode(true);
            }
        });

        passwordEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordEditText.setFocusableInTouchMode(true);
            }
        });

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished here, so going back returns to the login form;
                // onStart then clears the password.
                Intent intent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        // This is the manager registered with LoginManager below, and it is the one
        // onActivityResult feeds, so Facebook results reach this callback.
        callbackManager = CallbackManager.Factory.create();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token from a successful Facebook login authorises the Graph "me"
                        // request made by getFacebookData.
                        AccessToken accessToken = loginResult.getAccessToken();
                        accessToken.getUserId();
                        getFacebookData(accessToken);
                        Toast.makeText(LoginActivity.this, "Successful", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Log.e("error", "error");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (error instanceof FacebookAuthorizationException) {
                            // On an authorization error while a token is still held, logOut clears
                            // the current Facebook session and token.
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                                Log.e("ggg", "error" + error);

                            }
                        }
                    }
                });

    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible, for example when returning from the
        // forgot-password screen, so a typed password is cleared.
        super.onStart();
        passwordEditText.setText("");
    }

    /**
     * Asks the Graph API for the current user's id, name, email and age_range, asynchronously. The
     * callback copies them into facebookResponse and fills the unused profile fields with "". It
     * then starts Asynctask with the id so the picture is fetched before FacebookLogin posts the
     * profile.
     */
    private void getFacebookData(AccessToken accessToken) {
        if (Constant.isInternetConnected(LoginActivity.this)) {
            GraphRequest request = GraphRequest.newMeRequest(
                    accessToken, new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            System.out.println("object = " + object);
                            try {
                                // id and name use getString, which throws when the key is missing.
                                // The catch below then skips Asynctask, so the login goes no
                                // further. email uses optString, which yields "" when the user
                                // granted no email.
                                facebookResponse.fb_id = object.getString("id");
                                facebookResponse.name = object.getString("name");
                                facebookResponse.email = object.optString("email");
                                facebookResponse.address = "";
                                facebookResponse.lastName = "";
                                facebookResponse.device_id = "";
                                facebookResponse.dob = "";
                                facebookResponse.password = "";
                                facebookResponse.device_type = "android";
                                facebookResponse.loginPlatform = "facebook";

                                // Asynctask builds the picture URL from the first argument, the
                                // Facebook id.
                                new Asynctask().execute(object.getString("id"),object.getString("name"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // birthday is not among the requested fields, and when present the
                            // object is only logged, never stored.
                            if (object.has("birthday")) {
                                try {
                                    Log.e("birthday", object.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,age_range");
            request.setParameters(parameters);
            request.executeAsync();
        } else {
            Toast.makeText(LoginActivity.this, "This feature requires internet connection " +
                    " please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Every result goes to callbackManager first, which acts on Facebook's own request codes.
     * RC_SIGN_IN carries the Google result. Code 50 with RESULT_OK comes from the verification
     * screen and is routed like a finished login: "home" opens HomeActivity and finishes, while
     * "Book", "payonline", "mybooking", "from feedback" and "favorite" simply finish back to the
     * caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

        // Result of the verification code screen
        if (requestCode == 50 && resultCode == RESULT_OK){
            // Unlike the direct routing in LoginwithGmail, "hotel_details" here opens HotelDetails
            // instead of only finishing.
            if (screen != null && screen.equalsIgnoreCase("profile")){
                Intent intent = new Intent(LoginActivity.this,ProfileActivity.class);
                intent.putExtra("screen",screen);
                startActivity(intent);
                finish();
            }else if (screen != null && screen.equalsIgnoreCase("hotel_details")){
                Intent intent = new Intent(LoginActivity.this,HotelDetails.class);
                intent.putExtra("screen",screen);
                startActivity(intent);
                finish();
            }else if (screen != null &&  screen.equalsIgnoreCase("home")){
                Intent intent = new Intent(LoginActivity.this,HomeActivity.class);
                intent.putExtra("screen",screen);
                startActivity(intent);
                finish();
            }else if(screen != null &&  screen.equalsIgnoreCase("book_hotel")){
                Intent intent = new Intent(LoginActivity.this,MyBookingActivity.class);
                intent.putExtra("screen",screen);
                startActivity(intent);
                finish();
            }else if(screen != null &&  screen.equalsIgnoreCase("feedback")){
                startActivity(new Intent(LoginActivity.this,FeedbackActivity.class));
                finish();
            }else if (screen != null && (screen.equalsIgnoreCase("Book") || screen.equalsIgnoreCase("payonline")
                    || screen.equalsIgnoreCase("mybooking") || screen.equalsIgnoreCase("from feedback") || screen.equalsIgnoreCase("favorite"))){
                finish();
            }
        }
    }

    /**
     * On success, copies email, display name and id into gmailResponse. With a photo URL it starts
     * Async, which downloads the photo and then starts GmailLogin. Without one it starts
     * GmailLogin at once. On failure it shows a toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("signingoogle", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            Toast.makeText(LoginActivity.this, "Success", Toast.LENGTH_SHORT).show();
            GoogleSignInAccount acct = result.getSignInAccount();
            gmailResponse.loginPlatform = "gmail";
            gmailResponse.email = acct.getEmail();
            gmailResponse.name = acct.getDisplayName();
            gmailResponse.gmail_id = acct.getId();

            if (acct.getPhotoUrl() != null) {
                googleUri = acct.getPhotoUrl();
                new Async().execute();
            } else {
                new GmailLogin().execute(gmailResponse);
            }

        } else {
            // Signed out, show unauthenticated UI.
            updateUI(false);
            Toast.makeText(LoginActivity.this, "Failed ", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateUI(boolean signedIn) {
    }

    /**
     * Starts the Google account picker from mGoogleApiClient under RC_SIGN_IN; onActivityResult
     * receives the answer.
     */
    private void signIn() {
        if (Constant.isInternetConnected(LoginActivity.this)) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            Toast.makeText(LoginActivity.this, "This feature requires internet connection " +
                    "please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts a Google profile to user-login. doInBackground builds and sends the JSON on a worker
     * thread, and onPostExecute parses the reply on the UI thread, stores the user and routes by
     * screen. The HUD cannot be cancelled, so the user waits until onPostExecute dismisses it.
     */
    public class GmailLogin extends AsyncTask<GmailResponse, Integer, String> {
        KProgressHUD kProgressHUD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            kProgressHUD = KProgressHUD.create(LoginActivity.this);
            kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.setCancellable(false);
            kProgressHUD.setAnimationSpeed(2);
            kProgressHUD.setDimAmount(0.5f);
            kProgressHUD.show();
        }

        /**
         * Sends first_name, email, dob, image, gmail_id, login_platform and device fields, with
         * the other keys set to "".
         */
        @Override
        protected String doInBackground(GmailResponse... params) {
            String url = ApiConstant.URL + "user-login";
            Log.i("url", url);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("first_name", params[0].name);
                jsonObj.put("last_name", "");
                jsonObj.put("password", "");
                // Both a null and the literal string "null" count as absent and are sent as "".
                if (params[0].email == null || params[0].email.equals("null")) {
                    jsonObj.put("email", "");
                } else {
                    jsonObj.put("email", params[0].email);
                }
                if (params[0].dob == null || params[0].dob.equals("null")) {
                    jsonObj.put("dob", "");
                } else {
                    jsonObj.put("dob", params[0].dob);
                }
                // Async sets default_bitmap before starting this task, so a successfully
                // downloaded photo is included here.
                if (default_bitmap != null) {
                    jsonObj.put("image", getimage(default_bitmap));
                } else {
                    jsonObj.put("image", "");
                }
                jsonObj.put("mobile_no", "");
                jsonObj.put("gmail_id", params[0].gmail_id);
                jsonObj.put("facebook_id", "");
                jsonObj.put("login_platform", params[0].loginPlatform);
                jsonObj.put("address", "");
                String token = FirebaseInstanceId.getInstance().getToken();
                // getToken may return null before the device's Firebase token exists; a fixed
                // literal is sent instead so the device_token key is present in every request.
                if (token != null) {
                    jsonObj.put("device_token", token);
                } else {
                    jsonObj.put("device_token", "sdfdsgsdgfd");
                }

                jsonObj.put("device_type", "android");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpClient client = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json");
            String json = jsonObj.toString();
            RequestBody body = RequestBody.create(mediaType, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            // Stays "" when the call throws IOException. onPostExecute treats "" as no reply and
            // does nothing in this task.
            String res = "";
            try {
                Response response = client.newCall(request).execute();
                // The whole body is read as a string whatever the HTTP status, so error replies
                // are also parsed as JSON in onPostExecute.
                res = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The HUD is dismissed before parsing so it disappears on every branch, including a
            // parse failure.
            kProgressHUD.dismiss();
            if (s != null && !s.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Top-level "status" decides success case-insensitively. Any other value shows
                    // the server's "message". A missing "status", "message" or "user_information"
                    // key throws JSONException and ends in the catch.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        JSONObject jsonobj = jsonObject.getJSONObject("user_information");
                        if (jsonobj != null && jsonobj.length() > 0) {
                            UserInfo user = new UserInfo();
                            // Every field except last_name uses getString. One missing key throws
                            // before DroidPrefs.apply, so no user is saved and no navigation
                            // happens. userStatus comes from the "status" inside user_information,
                            // not the top-level one.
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
                            user.userStatus = jsonobj.getString("status");
                            // The user is saved under "user_info" before any activity is started.
                            DroidPrefs.apply(LoginActivity.this, "user_info", user);
                            // The first matching screen wins. A null or unlisted screen keeps this
                            // activity open after a successful login.
                            if (screen != null && screen.equalsIgnoreCase("profile")) {
                                Intent intent = new Intent(LoginActivity.this, ProfileActivity.class);
                                intent.putExtra("screen", screen);
                                startActivity(intent);
                                finish();
                            } else if (screen != null && screen.equalsIgnoreCase("hotel_details")) {
                                Intent intent = new Intent(LoginActivity.this, HotelDetails.class);
                                intent.putExtra("screen", screen);
                                startActivity(intent);
                                finish();
                            } else if (screen != null && screen.equalsIgnoreCase("home")) {
                                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                intent.putExtra("screen", screen);
                                startActivity(intent);
                                finish();
                            } else if (screen != null && screen.equalsIgnoreCase("book_hotel")) {
                                Intent intent = new Intent(LoginActivity.this, MyBookingActivity.class);
                                intent.putExtra("screen", screen);
                                startActivity(intent);
                                finish();
                            } else if (screen != null && screen.equalsIgnoreCase("feedback")) {
                                startActivity(new Intent(LoginActivity.this, FeedbackActivity.class));
                                finish();
                            } else if (screen != null && (screen.equalsIgnoreCase("Book") || screen.equalsIgnoreCase("payonline")
                                    || screen.equalsIgnoreCase("mybooking") || screen.equalsIgnoreCase("from feedback") || screen.equalsIgnoreCase("favorite"))) {
                                finish();
                            }

                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and Base64-encodes the bytes. Android's DEFAULT
     * flag breaks the output into lines. The result is stored in base64 and returned; the bitmap
     * must not be null.
     */
    public String getimage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        base64 = Base64.encodeToString(b, Base64.DEFAULT);
        return base64;
    }

    /**
     * Same request and reply handling as GmailLogin. It takes last name and password from
     * facebookResponse, which getFacebookData sets to "", and sends facebook_id where GmailLogin
     * sends gmail_id.
     */
    public class FacebookLogin extends AsyncTask<FacebookResponse, Integer, String> {
        KProgressHUD kProgressHUD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            kProgressHUD = KProgressHUD.create(LoginActivity.this);
            kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.setCancellable(false);
            kProgressHUD.setAnimationSpeed(2);
            kProgressHUD.setDimAmount(0.5f);
            kProgressHUD.show();
        }

        /**
         * The body has no gmail_id key; facebook_id carries the Graph id.
         */
        @Override
        protected String doInBackground(FacebookResponse... params) {
            String url = ApiConstant.URL + "user-login";
            Log.i("url", url);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("first_name", params[0].name);
                jsonObj.put("last_name", params[0].lastName);
                jsonObj.put("password", params[0].password);
                if (params[0].email == null || params[0].email.equals("null")) {
                    jsonObj.put("email", "");
                } else {
                    jsonObj.put("email", params[0].email);
                }

                if (params[0].dob == null || params[0].dob.equals("null")) {
                    jsonObj.put("dob", "");
                } else {
                    jsonObj.put("dob", params[0].dob);
                }

                if (default_bitmap != null) {
                    jsonObj.put("image", getimage(default_bitmap));
                } else {
                    jsonObj.put("image", "");
                }
                jsonObj.put("mobile_no", "");
                jsonObj.put("facebook_id", params[0].fb_id);
                jsonObj.put("login_platform", params[0].loginPlatform);
                jsonObj.put("address", "");
                String token = FirebaseInstanceId.getInstance().getToken();
                if (token != null) {
                    jsonObj.put("device_token", token);
                } else {
                    jsonObj.put("device_token", "sdfdsgsdgfd");
                }
                jsonObj.put("device_type", "android");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpClient client = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json");
            String json = jsonObj.toString();
            RequestBody body = RequestBody.create(mediaType, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            String res = "";
            try {
                Response response = client.newCall(request).execute();
                res = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The reply is handled as in GmailLogin: an empty string does nothing, and a
            // non-success status shows the server message.
            kProgressHUD.dismiss();
            if (s != null && !s.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        JSONObject jsonobj = jsonObject.getJSONObject("user_information");
                        if (jsonobj != null && jsonobj.length() > 0) {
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
                            user.userStatus = jsonobj.getString("status");
                            DroidPrefs.apply(LoginActivity.this, "user_info", user);
                            if (screen != null && screen.equalsIgnoreCase("profile")) {
                                Intent intent = new Intent(LoginActivity.this, ProfileActivity.class);
                                intent.putExtra("screen", screen);
                                startActivity(intent);
                                finish();
                            } else if (screen != null && screen.equalsIgnoreCase("hotel_details")) {
                                Intent intent = new Intent(LoginActivity.this, HotelDetails.class);
                                intent.putExtra("screen", screen);
                                startActivity(intent);
                                finish();
                            } else if (screen != null && screen.equalsIgnoreCase("home")) {
                                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                intent.putExtra("screen", screen);
                                startActivity(intent);
                                finish();
                            } else if (screen != null && screen.equalsIgnoreCase("book_hotel")) {
                                Intent intent = new Intent(LoginActivity.this, MyBookingActivity.class);
                                intent.putExtra("screen", screen);
                                startActivity(intent);
                                finish();
                            } else if (screen != null && screen.equalsIgnoreCase("feedback")) {
                                startActivity(new Intent(LoginActivity.this, FeedbackActivity.class));
                                finish();
                            } else if (screen != null && (screen.equalsIgnoreCase("Book") || screen.equalsIgnoreCase("payonline")
                                    || screen.equalsIgnoreCase("mybooking") || screen.equalsIgnoreCase("from feedback") || screen.equalsIgnoreCase("favorite"))) {
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Email and password login. It is the only task that reads the text fields, sends
     * login_platform "piknik", checks the account's status, and reports an empty reply.
     */
    public class LoginwithGmail extends AsyncTask<String, Integer, String> {
        KProgressHUD kProgressHUD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            kProgressHUD = KProgressHUD.create(LoginActivity.this);
            kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.setCancellable(false);
            kProgressHUD.setAnimationSpeed(2);
            kProgressHUD.setDimAmount(0.5f);
            kProgressHUD.show();
        }

        /**
         * Reads both EditTexts from the worker thread and sends no profile picture or social id.
         */
        @Override
        protected String doInBackground(String... params) {
            String url = ApiConstant.URL + "user-login";
            Log.i("url", url);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("first_name", "");
                jsonObj.put("last_name", "");
                // The password is trimmed here even though the click handler checked its untrimmed
                // length.
                jsonObj.put("password", passwordEditText.getText().toString().trim());
                jsonObj.put("email", emailEditText.getText().toString().trim());
                jsonObj.put("dob", "");
                jsonObj.put("image", "");
                jsonObj.put("mobile_no", "");
                jsonObj.put("login_platform", "piknik");
                jsonObj.put("address", "");
                String token = FirebaseInstanceId.getInstance().getToken();
                if (token != null) {
                    jsonObj.put("device_token", token);
                } else {
                    jsonObj.put("device_token", "sdfdsgsdgfd");
                }
                jsonObj.put("device_type", "android");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpClient client = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json");
            String json = jsonObj.toString();
            RequestBody body = RequestBody.create(mediaType, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            String res = "";
            try {
                Response response = client.newCall(request).execute();
                res = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The reply is parsed the same way as in the social login tasks; the differences are
            // the status check and the empty-reply toast.
            kProgressHUD.dismiss();
            if (s != null && !s.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        JSONObject jsonobj = jsonObject.getJSONObject("user_information");
                        if (jsonobj != null && jsonobj.length() > 0) {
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
                            user.userStatus = jsonobj.getString("status");
                            DroidPrefs.apply(LoginActivity.this, "user_info", user);
                            // An unverified account must enter its verification code first
                            if (user.userStatus.equals("0")) {
                                // The activity stays open and waits for request code 50, which
                                // onActivityResult routes once verification returns RESULT_OK.
                                Intent intent = new Intent(LoginActivity.this, VerificationCodeActivity.class);
                                intent.putExtra("screen", screen);
                                startActivityForResult(intent, 50);
                            }else {
                                // Without the verification step, "hotel_details" only finishes
                                // here, while after verification onActivityResult opens
                                // HotelDetails for it.
                                if (screen != null && screen.equalsIgnoreCase("profile")) {
                                    Intent intent = new Intent(LoginActivity.this, ProfileActivity.class);
                                    intent.putExtra("screen", screen);
                                    startActivity(intent);
                                    finish();
                                } else if (screen != null && screen.equalsIgnoreCase("home")) {
                                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                    intent.putExtra("screen", screen);
                                    startActivity(intent);
                                    finish();
                                } else if (screen != null && screen.equalsIgnoreCase("book_hotel")) {
                                    Intent intent = new Intent(LoginActivity.this, MyBookingActivity.class);
                                    intent.putExtra("screen", screen);
                                    startActivity(intent);
                                    finish();
                                } else if (screen != null && screen.equalsIgnoreCase("feedback")) {
                                    startActivity(new Intent(LoginActivity.this, FeedbackActivity.class));
                                    finish();
                                } else if (screen != null && (screen.equalsIgnoreCase("Book") || screen.equalsIgnoreCase("payonline")
                                        || screen.equalsIgnoreCase("mybooking") || screen.equalsIgnoreCase("from feedback") || screen.equalsIgnoreCase("favorite")
                                        || screen.equalsIgnoreCase("hotel_details"))) {
                                    finish();
                                }
                            }

                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // An empty reply, which includes an IOException during the call, is reported with
                // the no-internet message.
                Toast.makeText(LoginActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Downloads the Facebook profile picture for the id in params[0], stores it in default_bitmap
     * and then starts FacebookLogin. The order matters because FacebookLogin reads default_bitmap
     * while building its request.
     */
    public class Asynctask extends AsyncTask<String,Void,Bitmap> {
        ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(LoginActivity.this);
            mProgressDialog.setMessage("Fetching image...");
            mProgressDialog.show();
        }

        /**
         * Builds the URL from ApiConstant.GRAPH_URL, the id and "/picture?type=normal".
         * decodeStream returns null for data it cannot decode, and that null later turns into an
         * empty "image" value.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            URL imageURL = null;
            try {
                imageURL = new URL(ApiConstant.GRAPH_URL + params[0] + "/picture?type=normal");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = null;
            try {
                InputStream in = imageURL.openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * default_bitmap is assigned before FacebookLogin is started so its doInBackground sees
         * the downloaded picture.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            default_bitmap = bitmap;
            mProgressDialog.dismiss();
            new FacebookLogin().execute(facebookResponse);
        }
    }

    /**
     * Same chain for Google: loads googleUri into default_bitmap, then starts GmailLogin with
     * gmailResponse. It uses the activity's mProgressDialog field.
     */
    public class Async extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(LoginActivity.this);
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.show();
        }

        /**
         * googleUri is set by handleSignInResult only when a photo URL exists, and only that
         * branch starts this task.
         */
        @Override
        protected Bitmap doInBackground(Void... voids) {
            return loadBitmap(googleUri.toString());
        }

        /**
         * default_bitmap is set before GmailLogin starts so the photo is part of its request.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            default_bitmap = bitmap;
            mProgressDialog.dismiss();
            new GmailLogin().execute(gmailResponse);
        }
    }

    /**
     * Opens the URL, reads it through an 8 KB buffer and decodes a Bitmap. Any exception is logged
     * and gives null, and the finally block closes both streams whether or not decoding worked.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URL imageURL = new URL(url);
            URLConnection conn = imageURL.openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    // Logs the key hash of the app's signing certificate
    public void generatehash() {
        // Looks up this app's own package by its literal name. If it is not found, or the digest
        // algorithm is missing, the catch swallows the error and nothing is logged.
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.lorrefen.piknik", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1 in standard Java providers. Each signing certificate is
                // digested and logged as Base64 on its own line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash",  "KeyHash:"+Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
    }

    /**
     * Reads the "screen" extra again from the intent kept in onCreate each time the activity
     * resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        screen = intent.getStringExtra("screen");
    }
}
