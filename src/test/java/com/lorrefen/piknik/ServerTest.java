/*
 * Prepares every Robolectric test to run against one LocalServer. startServer starts the server
 * once and points the app at it. resetServer clears the server's state, the app's location statics
 * and the Volley singleton, then marks a network connected, so each test starts like a fresh
 * launch. Subclasses drive screens with the helpers: loginAs stores a user directly, home and open
 * build resumed activities, and v, text, type, click and toast read views or act on them. waitFor
 * is where replies posted to the main looper get run, so any assertion that depends on the server
 * has to follow a waitFor.
 */
package com.lorrefen.piknik;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorrefen.piknik.Activity.HomeActivity;
import com.lorrefen.piknik.Activity.LoginActivity;

import com.lorrefen.piknik.Activity.PiknikApplication;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.MySingleton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.CityGeocoder;
import localserver.LocalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: one local server per test class loader (started before any app class
 * reads ApiConstant), its state reset and the network on before each test. The geocoder names the
 * nearest city of the server's places file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityGeocoder.class)
public abstract class ServerTest {
    /**
     * The field is static so it outlives one test class. Later classes in the same class loader
     * reuse the running server.
     */
    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The null check means pointAppAtMe runs only once, together with the single start.
        if (server == null) {
            server = LocalServer.start();
            server.pointAppAtMe();
        }
    }

    /** Each test is a fresh start of the app: the statics a new process would not have are cleared too. */
    @Before
    public void resetServer() throws Exception {
        server.reset();
        // The city and coordinates are statics on the application class, so without this they
        // would carry one test's location into the next.
        PiknikApplication.city_name = "";
        PiknikApplication.latitude = PiknikApplication.longitude = 0;
        // Clears the Volley singleton's instance by reflection, so the app cannot reuse a request
        // queue kept from an earlier test.
        Field queue = MySingleton.class.getDeclaredField("mInstance");
        queue.setAccessible(true);
        queue.set(null, null);
        // Marks a connected Wi-Fi network as active, so the app's connectivity checks see a
        // network in every test.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper (its clock following the time slept) until the condition holds; fails after ~10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // Runs 500 rounds of a 20 ms looper idle and a 20 ms sleep. That moves the looper clock 10
        // s in total and also takes at least 10 s of real time. The sleep gives background
        // threads, such as network replies, real time to post their results. The condition is
        // checked right after each idle, so a condition already met returns without sleeping.
        for (int i = 0; i < 500; i++) {
            // idleFor moves the paused looper's clock forward and runs every task that falls due,
            // including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes an AssertionError, so the test fails instead of carrying
                // on.
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /** Logs in through the server's user-login and keeps the user as LoginActivity does (DroidPrefs "user_info"). */
    protected static UserInfo loginAs(String email, String password) throws Exception {
        // The body uses the same fields as a login request, with a fixed device token. The test
        // uses the plain HTTP call below instead of any screen.
        JSONObject body = new JSONObject().put("email", email).put("password", password).put("login_platform", "piknik")
                .put("device_token", "sdfdsgsdgfd").put("device_type", "android");
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "piknik/api/user-login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject res = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // A non-success status fails the test with the server's own message.
        if (!res.getString("status").equals("success")) fail(res.getString("message"));
        JSONObject u = res.getJSONObject("user_information");
        UserInfo user = new UserInfo();
        user.userId = u.getString("id");
        user.first_name = u.getString("first_name");
        // last_name uses optString, so a missing last name gives "". Every other field uses
        // getString, which throws JSONException when the field is absent.
        user.last_name = u.optString("last_name");
        user.email = u.getString("email");
        user.image = u.getString("image");
        user.mobile_no = u.getString("mobile_no");
        user.login_platform = u.getString("login_platform");
        user.address = u.getString("address");
        user.facebook_id = u.getString("facebook_id");
        user.gmail_id = u.getString("gmail_id");
        user.dob = u.getString("dob");
        user.device_type = u.getString("device_type");
        user.device_token = u.getString("device_token");
        user.userToken = u.getString("user_token");
        user.userStatus = u.getString("status");
        // The user is stored under "user_info", the key that user() reads back.
        DroidPrefs.apply(RuntimeEnvironment.getApplication(), "user_info", user);
        return user;
    }

    /** The device's part of a start: location granted, a last known fix in Mumbai; then the launcher screen. */
    protected static HomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enables both the network and GPS providers and gives each the same fix in Mumbai, so
        // whichever provider the app asks returns Mumbai. The CityGeocoder shadow then names the
        // nearest city.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(19.0760);
            here.setLongitude(72.8777);
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, here);
        }
        // setup() takes the activity through create, start and resume and makes it visible before
        // returning it.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The view tree of an activity, a dialog or a view. */
    protected static View v(Object o) {
        // Activities and dialogs are searched from their window's decor view, so their whole tree
        // is covered. Any other object must already be a View, or the cast throws
        // ClassCastException.
        return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : (View) o;
    }

    protected static String text(Object in, int id) {
        // findViewById returns the first match in tree order, so in a list this reads the first
        // row's view.
        return ((TextView) v(in).findViewById(id)).getText().toString();
    }

    protected static void type(Object in, int id, String text) {
        ((TextView) v(in).findViewById(id)).setText(text);
    }

    protected static void click(Object in, int id) {
        v(in).findViewById(id).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String t) {
        // t is the receiver of equals, so a null toast counts as not yet shown.
        waitFor(() -> t.equals(toast()));
    }

    /** The signed-in user as the app keeps it. */
    protected static UserInfo user() {
        // Reads back whatever is stored under "user_info", whether loginAs or the app itself wrote
        // it.
        return DroidPrefs.get(RuntimeEnvironment.getApplication(), "user_info", UserInfo.class);
    }

    /** Logs in through LoginActivity's e-mail form. */
    protected static LoginActivity logIn(Intent intent, String email, String password) {
        // a device's installed app is signed; LoginActivity logs the signature's hash
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("00")};
        LoginActivity l = open(LoginActivity.class, intent);
        type(l, R.id.email_editText, email);
        type(l, R.id.pass_editText, password);
        // Returns without waiting for the login reply. Callers wait for the result themselves.
        click(l, R.id.sign_in);
        return l;
    }
}
