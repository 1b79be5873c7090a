/*
 * Each test fills fields by id, clicks, then waits for the activity to finish or for a toast. It
 * then checks toasts, started intents, and the users and captured mails the server object exposes.
 * Codes and temporary passwords are read back from the latest captured mail, so the mail must be
 * triggered before it is read. Tests that need a signed-in user log in first through the shared
 * helpers, then open the screen under test with a plain intent.
 */
package com.lorrefen.piknik;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorrefen.piknik.Activity.ChangePasswordActivity;
import com.lorrefen.piknik.Activity.ForgotPasswordActivity;
import com.lorrefen.piknik.Activity.LoginActivity;
import com.lorrefen.piknik.Activity.ProfileActivity;
import com.lorrefen.piknik.Activity.RegisterActivity;
import com.lorrefen.piknik.Activity.VerificationCodeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens (register, verification code, forgot and change password, profile) against the local server. */
public class AccountScreensTest extends ServerTest {

    /**
     * Reads only the latest mail, so at least one must have been captured. Returns the pattern's
     * first group: "verification code is (\\d{4})" on a body ending "code is 4821" gives "4821". A
     * mail with no match fails with the whole mail as the message.
     */
    static String lastMailed(String pattern) {
        JSONObject mail = server.mails.get(server.mails.size() - 1);
        Matcher m = Pattern.compile(pattern).matcher(mail.optString("body"));
        assertTrue(mail.toString(), m.find());
        return m.group(1);
    }

    /** Registers through RegisterActivity (started with "screen") and returns the login screen it opened. */
    static Intent register(String email, String screen) {
        RegisterActivity r = open(RegisterActivity.class, new Intent().putExtra("screen", screen));
        type(r, R.id.first_name, "Nina");
        type(r, R.id.last_name, "Park");
        type(r, R.id.email_editText, email);
        type(r, R.id.pass_editText, "nina12345");
        type(r, R.id.mobile_no, "9000000001");
        click(r, R.id.register);
        // Registration answers asynchronously, and the activity finishing is the sign that it has
        // started the login screen.
        waitFor(r::isFinishing);
        // getNextStartedActivity takes the intent off the shadow's queue, so a later read sees the
        // following start.
        Intent next = shadowOf(r).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(screen, next.getStringExtra("screen"));
        return next;
    }

    static void enterCode(VerificationCodeActivity v, String code) {
        // Types one character into each of the four pin fields in order. The code needs at least
        // four characters or substring throws, and any extra characters are ignored.
        for (int i = 0; i < 4; i++)
            type(v, new int[]{R.id.pin_1, R.id.pin_2, R.id.pin_3, R.id.pin_4}[i], code.substring(i, i + 1));
        click(v, R.id.next_arrow);
    }

    @Test
    public void registerLogInVerifyAndReachTheScreenThatAsked() {
        Intent loginIntent = register("nina@piknik.example", "profile");
        assertEquals("You are registered. A verification code has been sent to nina@piknik.example", ShadowToast.getTextOfLatestToast());
        // The code is taken from the mail registration just sent, before any other mail is
        // triggered.
        String code = lastMailed("verification code is (\\d{4})");

        LoginActivity login = logIn(loginIntent, "nina@piknik.example", "nina12345");
        ShadowActivity shadowLogin = shadowOf(login);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // the started-activity log is shared: skip Register's plain start of the login screen
        waitFor(() -> (started[0] = shadowLogin.getNextStartedActivityForResult()) != null && started[0].requestCode == 50);
        ShadowActivity.IntentForResult verify = started[0];
        assertEquals(VerificationCodeActivity.class.getName(), verify.intent.getComponent().getClassName());
        // Logging in to an unverified account opens verification for result with request code 50.
        // The stored status stays "0" until the code is accepted.
        assertEquals("0", user().userStatus);

        VerificationCodeActivity v = open(VerificationCodeActivity.class, verify.intent);
        enterCode(v, code);
        waitFor(v::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
        assertEquals("1", user().userStatus);
        assertEquals("Park", user().last_name);

        // Feeding RESULT_OK back into the login screen makes it open the screen named at
        // registration, here "profile", and finish.
        shadowLogin.receiveResult(verify.intent, Activity.RESULT_OK, null);
        assertEquals(ProfileActivity.class.getName(), shadowLogin.getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void resendMailsANewCode() throws Exception {
        // Registration and resend each add one mail, so a total of two shows the resend went out,
        // given the server starts each test with none.
        register("omar@piknik.example", "home");
        loginAs("omar@piknik.example", "nina12345");
        VerificationCodeActivity v = open(VerificationCodeActivity.class, new Intent().putExtra("screen", "home"));
        click(v, R.id.resendCode);
        waitToast("A new verification code has been sent to omar@piknik.example");
        assertEquals(2, server.mails.size());
    }

    @Test
    public void forgotPasswordThenLogInWithTheMailedOne() throws Exception {
        ForgotPasswordActivity f = open(ForgotPasswordActivity.class, new Intent());
        type(f, R.id.email_editText, "asha@piknik.example");
        click(f, R.id.send);
        waitFor(f::isFinishing);
        assertEquals("A new password has been sent to your e-mail", ShadowToast.getTextOfLatestToast());
        // \\S+ stops at whitespace, so the mailed password is read up to the first space.
        String password = lastMailed("temporary password is (\\S+)");

        logIn(new Intent(), "asha@piknik.example", password);
        // logIn can return before the user is stored, hence the wait. userId "2" is the server's
        // record for that address.
        waitFor(() -> user() != null);
        assertEquals("2", user().userId);
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() throws Exception {
        loginAs("vikram@piknik.example", "vikram12345");
        ChangePasswordActivity c = open(ChangePasswordActivity.class, new Intent());
        type(c, R.id.old_password, "vikram12345");
        type(c, R.id.new_password, "changed12345");
        type(c, R.id.confirm_password, "changed12345");
        click(c, R.id.change_password);
        waitFor(c::isFinishing);
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());

        // Logging in again with the new password confirms the server stored it.
        loginAs("vikram@piknik.example", "changed12345");
    }

    @Test
    public void editedProfileIsKeptAfterReopening() throws Exception {
        loginAs("test@piknik.example", "password123");
        ProfileActivity p = open(ProfileActivity.class, new Intent());
        assertEquals("Test", ((EditText) p.findViewById(R.id.first_name)).getText().toString());
        type(p, R.id.first_name, "Tessa");
        type(p, R.id.last_name, "Lind");
        type(p, R.id.mobile_no, "9111111111");
        type(p, R.id.address, "12 Lake Road");
        type(p, R.id.dob, "01/02/1990");
        click(p, R.id.save);
        waitToast("Your profile has been saved");

        ProfileActivity again = open(ProfileActivity.class, new Intent());
        String[] expected = {"Tessa", "Lind", "9111111111", "12 Lake Road", "01/02/1990"};
        int[] ids = {R.id.first_name, R.id.last_name, R.id.mobile_no, R.id.address, R.id.dob};
        for (int i = 0; i < ids.length; i++)
            assertEquals(expected[i], ((EditText) again.findViewById(ids[i])).getText().toString());
        // The server's first user is the signed-in account, so its stored address shows the save
        // reached the server.
        assertEquals("12 Lake Road", server.users.get(0).optString("address"));
    }

    @Test
    public void refusals() throws Exception {
        // Taking the count first lets the end of this part prove that none of the refused forms
        // created a user.
        int users = server.users.size();
        RegisterActivity r = open(RegisterActivity.class, new Intent());
        type(r, R.id.email_editText, "new@piknik.example");
        type(r, R.id.pass_editText, "long12345");
        click(r, R.id.register);
        // Validation checks first name, then email format, then password length. Each click fixes
        // one field so the next rule's toast shows.
        assertEquals(r.getString(R.string.enter_first_name), ShadowToast.getTextOfLatestToast());
        type(r, R.id.first_name, "Nina");
        type(r, R.id.email_editText, "not-an-email");
        click(r, R.id.register);
        assertEquals(r.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
        type(r, R.id.email_editText, "new@piknik.example");
        type(r, R.id.pass_editText, "short");
        click(r, R.id.register);
        assertEquals(r.getString(R.string.password_length), ShadowToast.getTextOfLatestToast());
        assertEquals(users, server.users.size());

        loginAs("test@piknik.example", "password123");
        VerificationCodeActivity v = open(VerificationCodeActivity.class, new Intent());
        enterCode(v, "1234");
        waitToast("The verification code is wrong");
        // A wrong code leaves the screen open for another try.
        assertTrue(!v.isFinishing());

        ChangePasswordActivity c = open(ChangePasswordActivity.class, new Intent());
        type(c, R.id.old_password, "wrong12345");
        type(c, R.id.new_password, "changed12345");
        type(c, R.id.confirm_password, "changed12345");
        click(c, R.id.change_password);
        waitToast("The current password is wrong");
        // The stored password is unchanged after the refused change.
        assertEquals("password123", server.users.get(0).optString("password"));
    }
}
