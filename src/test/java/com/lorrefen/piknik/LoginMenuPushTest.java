/*
 * Drives the app's login screen, the home screen's account menu and its push handling under
 * Robolectric against the test server inherited from ServerTest. Each test checks which screen a
 * path opens and what ends up in the server's user records and the locally stored user. Helpers
 * open the floating button's menu dialog, read its option labels, tap one by label and capture the
 * intent it starts. Social logins are simulated by feeding results back through receiveResult.
 * Push tests call the messaging service directly and read the posted notification from the shadow
 * NotificationManager.
 */
package com.lorrefen.piknik;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.messaging.RemoteMessage;
import com.lorrefen.piknik.Activity.HomeActivity;
import com.lorrefen.piknik.Activity.LoginActivity;
import com.lorrefen.piknik.Activity.MyBookingActivity;
import com.lorrefen.piknik.Activity.RatingNReviewActivity;
import com.lorrefen.piknik.Activity.VerificationCodeActivity;
import com.lorrefen.piknik.api.NotificationData;
import com.lorrefen.piknik.pushnotification.FcmMessagingService;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, the account menu, the routes back after a login, and the pushes. */
@Config(qualifiers = "h800dp")
public class LoginMenuPushTest extends ServerTest {

    /**
     * getNextStartedActivity consumes the queued intent, so this checks the very next launch was
     * the expected class and that the activity also closed itself.
     */
    static void startedFrom(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * The menu lives in the latest dialog, and the method polls until it has laid out a row,
     * because the list has no children when the click returns.
     */
    static RecyclerView menu(HomeActivity h) {
        h.fab.performClick();
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    /**
     * Only rows currently attached to the RecyclerView are read, in screen order, so the full list
     * must fit the screen height the class configures.
     */
    static List<String> labels(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            l.add(((TextView) rv.getChildAt(i).findViewById(R.id.txt_option)).getText().toString());
        return l;
    }

    static Intent pick(HomeActivity h, String label) {
        RecyclerView rv = menu(h);
        // A label not in the menu gives index -1, getChildAt returns null and the test stops with
        // an exception.
        rv.getChildAt(labels(rv).indexOf(label)).findViewById(R.id.txt_option).performClick();
        // What this returns depends on the option: a login screen for guarded options, the
        // option's own target otherwise. The logout test ignores it and reads the dialog instead.
        return shadowOf(h).getNextStartedActivity();
    }

    /** Taps a social login icon; returns the sign-in screen it started for a result. */
    static ShadowActivity.IntentForResult socialStart(LoginActivity l, int icon) {
        // The get call also consumes the entry, so each tap's sign-in screen is read once.
        l.findViewById(icon).performClick();
        return shadowOf(l).getNextStartedActivityForResult();
    }

    static ShadowActivity.IntentForResult verification(LoginActivity l) {
        // Polls until request code 50 is queued. Peek leaves the entry in place, so the following
        // get returns that same entry.
        waitFor(() -> shadowOf(l).peekNextStartedActivityForResult().requestCode == 50);
        return shadowOf(l).getNextStartedActivityForResult();
    }

    @Test
    public void logInFromTheMenuOpensTheScreenThatAsked() {
        HomeActivity h = home();
        // My Booking needs a login, so the menu starts the login screen with screen set to
        // book_hotel.
        Intent login = pick(h, "My Booking");
        assertEquals("book_hotel", login.getStringExtra("screen"));
        LoginActivity l = logIn(login, "asha@piknik.example", "asha12345");
        waitFor(l::isFinishing);
        // After a successful login, book_hotel sends the user on to My Booking. The stored user
        // takes id 2 and the token of the server's second record (index 1).
        startedFrom(l, MyBookingActivity.class);
        assertEquals("2", user().userId);
        assertEquals(server.users.get(1).optString("user_token"), user().userToken);

        // asked by the hotel screen, the login goes back to it
        LoginActivity d = logIn(new Intent().putExtra("screen", "hotel_details"), "asha@piknik.example", "asha12345");
        // When hotel_details asks, the login only finishes and starts nothing, so control returns
        // to the caller.
        waitFor(d::isFinishing);
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void refusalsAndWrongPassword() {
        // Each of these inputs is refused locally with a toast, before any request.
        LoginActivity l = logIn(new Intent().putExtra("screen", "book_hotel"), "asha@piknik", "asha12345");
        assertEquals("Please enter valid email id", ShadowToast.getTextOfLatestToast());
        // Each row pairs a password with its expected toast: empty, and a 7-character password
        // below the 8 minimum.
        String[][] cases = {{"", "Please enter password"}, {"asha123", "Password length should be atleast 8 characters..."}};
        for (String[] c : cases) {
            type(l, R.id.email_editText, "asha@piknik.example");
            type(l, R.id.pass_editText, c[0]);
            click(l, R.id.sign_in);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // The server's record for this user still holds no token, showing none of the refused
        // attempts logged in.
        assertEquals("", server.users.get(1).optString("user_token"));
        // A well-formed wrong password reaches the server. After its refusal no user is stored and
        // the screen stays open.
        type(l, R.id.pass_editText, "asha12346");
        click(l, R.id.sign_in);
        waitToast("The e-mail or password is wrong");
        assertNull(user());
        assertTrue(!l.isFinishing());
    }

    @Test
    public void googleLogin() {
        // Credentials stay empty because only the social icons are used.
        LoginActivity l = logIn(new Intent().putExtra("screen", "book_hotel"), "", "");
        ShadowActivity.IntentForResult signIn = socialStart(l, R.id.gmail_icon);
        assertEquals(9001, signIn.requestCode);
        // Stands in for the Google sign-in screen returning an account with id, name, e-mail and
        // photo.
        shadowOf(l).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, "g-4711").putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Gita Menon")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "gita@gmail.example")
                .putExtra(GoogleSignInApi.EXTRA_PHOTO_URL, server.baseUrl() + "piknik/webroot/images/gita.png"));
        waitFor(l::isFinishing);
        startedFrom(l, MyBookingActivity.class);
        // Index 3 is the newly created account, the fourth record after the three seeded users.
        JSONObject u = server.users.get(3);
        assertEquals("g-4711", u.optString("gmail_id"));
        assertEquals("gmail", u.optString("login_platform"));
        assertEquals("Gita Menon", u.optString("first_name"));
        assertEquals(u.optString("id"), user().userId);
        assertEquals("gmail", user().login_platform);
    }

    @Test
    public void facebookLoginAndTheServersRefusal() {
        LoginActivity l = logIn(new Intent().putExtra("screen", "book_hotel"), "", "");
        ShadowActivity.IntentForResult signIn = socialStart(l, R.id.fb_icon);
        assertEquals(LoginManager.REQUEST_CODE, signIn.requestCode);
        shadowOf(l).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-99")
                .putExtra(LoginManager.EXTRA_NAME, "Farid Khan").putExtra(LoginManager.EXTRA_EMAIL, "farid@fb.example"));
        waitFor(l::isFinishing);
        startedFrom(l, MyBookingActivity.class);
        JSONObject u = server.users.get(3);
        assertEquals("fb-99", u.optString("facebook_id"));
        assertEquals("facebook", user().login_platform);

        // A second Facebook result with an empty id is refused by the server. The screen stays
        // open, and the user count stays 4, so no account was created.
        LoginActivity failed = logIn(new Intent().putExtra("screen", "book_hotel"), "", "");
        signIn = socialStart(failed, R.id.fb_icon);
        shadowOf(failed).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "")
                .putExtra(LoginManager.EXTRA_NAME, "No Id"));
        waitToast("Missing facebook_id");
        assertTrue(!failed.isFinishing());
        assertEquals(4, server.users.size());
    }

    @Test
    public void unverifiedUserIsRoutedBackAfterTheCode() throws Exception {
        // Status 0 marks the first seeded user unverified, so the menu login must pass through the
        // verification screen (request code 50).
        server.users.get(0).put("status", "0");
        loginAs("test@piknik.example", "password123");
        HomeActivity h = home();
        Intent login = pick(h, "My Booking");
        LoginActivity l = logIn(login, "test@piknik.example", "password123");
        ShadowActivity.IntentForResult verify = verification(l);
        assertEquals(VerificationCodeActivity.class.getName(), verify.intent.getComponent().getClassName());
        // Only after the verification result comes back OK does the login continue to the screen
        // that asked.
        shadowOf(l).receiveResult(verify.intent, Activity.RESULT_OK, null);
        startedFrom(l, MyBookingActivity.class);

        login = pick(h, "Saved Hotels");
        assertEquals("favorite", login.getStringExtra("screen"));
        LoginActivity f = logIn(login, "test@piknik.example", "password123");
        verify = verification(f);
        // Clears intents already queued, so the null check below reflects only what the result
        // triggered: favorite finishes without starting anything.
        shadowOf(f).clearNextStartedActivities();
        shadowOf(f).receiveResult(verify.intent, Activity.RESULT_OK, null);
        assertTrue(f.isFinishing());
        assertNull(shadowOf(f).getNextStartedActivity());
    }

    @Test
    public void logout() throws Exception {
        UserInfo u = loginAs("vikram@piknik.example", "vikram12345");
        // An image URL is stored for the user, and the test then waits for the fab border to reach
        // 8 before logging out.
        u.image = server.baseUrl() + "piknik/webroot/images/vikram.png";
        DroidPrefs.apply(RuntimeEnvironment.getApplication(), "user_info", u);
        HomeActivity h = home();
        waitFor(() -> h.fab.getBorderWidth() == 8);
        pick(h, "Logout");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("Logout Successfully");
        // Logout clears the server-side token and the stored user, and resets the fab to no border
        // and the user_button drawable.
        assertEquals("", server.users.get(2).optString("user_token"));
        assertNull(user());
        assertEquals(0, h.fab.getBorderWidth());
        assertEquals(R.drawable.user_button, shadowOf(h.fab.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareApp() {
        Intent share = pick(home(), "Share App");
        // The Share App option starts a plain-text send intent directly, carrying the store link
        // text.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Hey check out my app at: https://play.google.com/store/apps/details?id=com.lorrefen.piknik",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuForLoggedOutSocialAndEmailUsers() throws Exception {
        HomeActivity h = home();
        // The seven options shown with nobody logged in.
        List<String> out = Arrays.asList("My Profile", "My Booking", "Saved Hotels", "Faq", "About Us", "Share App", "Feedback");
        RecyclerView rv = menu(h);
        assertEquals(out, labels(rv));
        // Rebinding the adapter and waiting for layout must give the same labels, so the list does
        // not depend on the first bind.
        rv.getAdapter().notifyDataSetChanged();
        waitFor(() -> !rv.isLayoutRequested());
        assertEquals(out, labels(rv));
        ShadowDialog.getLatestDialog().dismiss();

        UserInfo u = loginAs("test@piknik.example", "password123");
        List<String> email = new ArrayList<>(out);
        // An e-mail user gets Change Password at position 1 and Logout at the end.
        email.add(1, "Change Password");
        email.add("Logout");
        assertEquals(email, labels(menu(h)));
        ShadowDialog.getLatestDialog().dismiss();

        u.login_platform = "gmail";
        // The menu follows the stored user on each opening: a gmail platform drops Change Password
        // but keeps Logout.
        DroidPrefs.apply(RuntimeEnvironment.getApplication(), "user_info", u);
        email.remove("Change Password");
        assertEquals(email, labels(menu(h)));
    }

    @Test
    public void pushesOpenMyBookingsRatingAndHome() throws Exception {
        // notifications built without a channel are shown only for a target below 26
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 26);
        loginAs("asha@piknik.example", "asha12345");
        FcmMessagingService s = Robolectric.setupService(FcmMessagingService.class);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row holds a push type, its title and the class its notification must open.
        String[][] pushes = {
                {"hotel_booking", "Sea Breeze Inn", MyBookingActivity.class.getName()},
                {"user_rating_review_notification", "Rate your stay", RatingNReviewActivity.class.getName()},
                {"hotel_deal", "20% off this weekend", HomeActivity.class.getName()}};
        List<Intent> opened = new ArrayList<>();
        for (String[] p : pushes) {
            // Cancelling first leaves the new notification as the only entry, so index 0 is it.
            nm.cancelAll();
            Map<String, String> data = new HashMap<>();
            data.put("type", p[0]);
            data.put("title", p[1]);
            data.put("hotel_name", "Sea Breeze Inn");
            data.put("hotel_city", "Mumbai");
            data.put("hotel_booking_id", "1");
            data.put("tAlert_body", "Details inside");
            s.onMessageReceived(new RemoteMessage(data));
            List<Notification> all = shadowOf(nm).getAllNotifications();
            Notification n = all.get(0);
            assertEquals(p[1], n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Details inside", n.extras.getString(Notification.EXTRA_TEXT));
            Intent i = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(p[2], i.getComponent().getClassName());
            opened.add(i);
        }
        // Both booking and rating intents carry the hotel_booking_id value 1 as the extra's
        // booking_id.
        assertEquals("1", ((NotificationData) opened.get(0).getSerializableExtra("notifictiondata")).booking_id);
        assertEquals("1", ((NotificationData) opened.get(1).getSerializableExtra("notifictiondata")).booking_id);
        // a push without a known type shows nothing, neither iconless nor with the last push's intent
        nm.cancelAll();
        // A push with only a title and no type.
        Map<String, String> untyped = new HashMap<>();
        untyped.put("title", "News");
        s.onMessageReceived(new RemoteMessage(untyped));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
