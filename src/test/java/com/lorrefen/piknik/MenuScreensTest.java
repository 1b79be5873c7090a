/*
 * Drives the account-menu screens and a booking's details through Robolectric against the shared
 * local server, and checks both what each screen shows and what the server stores. A test logs in
 * with loginAs where the screen needs a user, builds the activity with open, and calls waitFor so
 * server replies reach the main looper before anything is asserted. The helpers hotel and day
 * build the extras the hotel screens read. next checks which activity a click started and hands
 * back its intent, so the test can check its extras or open that screen with it. ServerTest's
 * @Before resets the server and the app's statics before each test.
 */
package com.lorrefen.piknik;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrefen.piknik.Activity.AboutUsActivity;
import com.lorrefen.piknik.Activity.BookingDetailsActivity;
import com.lorrefen.piknik.Activity.FaqActivity;
import com.lorrefen.piknik.Activity.FavoriteHotelsActivity;
import com.lorrefen.piknik.Activity.FeedbackActivity;
import com.lorrefen.piknik.Activity.HotelDetails;
import com.lorrefen.piknik.Activity.MyBookingActivity;
import com.lorrefen.piknik.Activity.ViewPdfActivity;
import com.lorrefen.piknik.utils.ApiConstant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account menu's screens (saved hotels, feedback, FAQ, about us) and a booking's details against the local server. */
public class MenuScreensTest extends ServerTest {

    /**
     * Takes the next activity start that Robolectric recorded for a and fails unless it targets
     * expected. If nothing was started, i is null and the next line throws.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static String day(int days) {
        // The pattern gives day/month/year and then the short weekday name, which is English
        // because of Locale.US. The 86400000L literal keeps the sum in long arithmetic: as an int,
        // 25 days would give 2,160,000,000, which is past Integer.MAX_VALUE (2,147,483,647).
        return new SimpleDateFormat("dd/MM/yyyy, E", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * Builds the extras that HotelDetails reads: a stay in Mumbai from 10 to 12 days ahead, with
     * room type "1". The saved-hotels test passes an empty name, so the names it checks later must
     * come from the server.
     */
    static Intent hotel(String id, String name) {
        return new Intent().putExtra("hotel_location_id", id).putExtra("room_type_id", "1").putExtra("hotel_name", name)
                .putExtra("city", "Mumbai").putExtra("check_in", day(10)).putExtra("check_out", day(12));
    }

    @Test
    public void savedHotelsListedOpenedAndRemoved() throws Exception {
        loginAs("test@piknik.example", "password123");
        // Saves hotel 1 and then hotel 2 through the details screen. The wait compares
        // server.favourites with the id as a number (1, then 2), which only works because the ids
        // are added in this order to a list that the reset left empty.
        for (String id : new String[]{"1", "2"}) {
            HotelDetails h = open(HotelDetails.class, hotel(id, ""));
            // Waits until the screen has filled its tabs before pressing the favourite button.
            waitFor(() -> ((TabLayout) h.findViewById(R.id.tabs)).getTabCount() > 0);
            h.findViewById(R.id.add_to_fav).performClick();
            waitFor(() -> server.favourites.size() == Integer.parseInt(id));
        }

        FavoriteHotelsActivity f = open(FavoriteHotelsActivity.class,
                new Intent().putExtra("check_in", day(10)).putExtra("check_out", day(12)));
        RecyclerView list = f.findViewById(R.id.recycler_favorite);
        // Two children means both saved hotels were bound to rows. The order checked below is
        // hotel 1 first.
        waitFor(() -> list.getChildCount() == 2);
        // text() returns the first view in the tree with this id, which here is the first row.
        assertEquals("Sea Breeze Inn", text(f, R.id.txt_hotel_name));
        assertEquals("Bandra Royal Palace", ((TextView) list.getChildAt(1).findViewById(R.id.txt_hotel_name)).getText().toString());

        // Clicking the second card must start HotelDetails with that hotel's id and name, and with
        // the check-in date that was given to the list screen.
        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent details = next(f, HotelDetails.class);
        assertEquals("2", details.getStringExtra("hotel_location_id"));
        assertEquals("Bandra Royal Palace", details.getStringExtra("hotel_name"));
        assertEquals(day(10), details.getStringExtra("check_in"));

        // The heart icon on the first row removes hotel 1, so the list and the server each drop to
        // one entry, the Bandra hotel.
        list.getChildAt(0).findViewById(R.id.img_favorite).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bandra Royal Palace", text(f, R.id.txt_hotel_name));
        assertEquals(1, server.favourites.size());
        assertEquals("2", server.favourites.get(0).getString("hotel_location_id"));
    }

    @Test
    public void feedbackIsStoredAndEmptyRefused() throws Exception {
        loginAs("asha@piknik.example", "asha12345");
        FeedbackActivity f = open(FeedbackActivity.class, new Intent());
        assertEquals("Feedback", text(f, R.id.toolbar_title));
        // Submitting an empty field must show the prompt toast and send nothing to the server.
        f.findViewById(R.id.submit).performClick();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback.isEmpty());

        ((EditText) f.findViewById(R.id.edit_feedback)).setText("Easy to book, thanks!");
        f.findViewById(R.id.submit).performClick();
        // The screen finishing marks the end of the submit. The stored record must carry this
        // account's user id, "2".
        waitFor(f::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.feedback.get(0);
        assertEquals("2", stored.getString("user_id"));
        assertEquals("Easy to book, thanks!", stored.getString("feedback"));
    }

    @Test
    public void faqAndAboutTextsShown() {
        FaqActivity faq = open(FaqActivity.class, new Intent());
        ListView list = faq.findViewById(R.id.list_faq);
        String[] questions = faq.getResources().getStringArray(R.array.faq_questions);
        // One row per question string in the resources. Only the first row's question and answer
        // are compared.
        assertEquals(questions.length, list.getAdapter().getCount());
        assertEquals(questions[0], ((TextView) list.getChildAt(0).findViewById(R.id.txt_question)).getText().toString());
        assertEquals(faq.getResources().getStringArray(R.array.faq_answers)[0],
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_answer)).getText().toString());

        // With type "about", the screen must show the About Us title and the about_us_text string.
        AboutUsActivity about = open(AboutUsActivity.class, new Intent().putExtra("type", "about"));
        assertEquals("About Us", text(about, R.id.toolbar_title));
        assertEquals(about.getString(R.string.about_us_text), text(about, R.id.txt_content));
    }

    @Test
    public void bookingDetailsAndInvoice() throws Exception {
        loginAs("asha@piknik.example", "asha12345");
        MyBookingActivity m = open(MyBookingActivity.class, new Intent());
        RecyclerView list = m.findViewById(R.id.recyler_booking);
        // This account has two bookings. The second row is the one opened, and it must be booking
        // 1 at Sea Breeze Inn.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.card_view).performClick();

        // The intent that the click started is passed to open, so the details screen gets exactly
        // the extras the list sent.
        BookingDetailsActivity d = open(BookingDetailsActivity.class, next(m, BookingDetailsActivity.class));
        assertEquals("Sea Breeze Inn", text(d, R.id.txt_hotel_name));
        assertEquals("Mumbai", text(d, R.id.txt_hotel_city));
        assertEquals("Booking ID : 1", text(d, R.id.txt_booking_id));
        assertEquals("Check-in : 10/01/2024", text(d, R.id.txt_check_in));
        assertEquals("Adults : 2, Children : 0", text(d, R.id.txt_guests));
        assertEquals("Amount : 160.0", text(d, R.id.txt_amount));
        assertEquals("Completed", text(d, R.id.txt_status));

        // The invoice button must open ViewPdfActivity with the PDF generator address for booking
        // 1. That screen's WebView must then load the address prefixed with DOCS_VIEWER_URL, which
        // is read back through the shadow's last loaded URL.
        d.findViewById(R.id.invoice).performClick();
        Intent pdf = next(d, ViewPdfActivity.class);
        String address = ApiConstant.WEBROOT + "pdf/generate_pdf.php?hotel_booking_id=1";
        assertEquals(address, pdf.getStringExtra("file_path"));
        ViewPdfActivity v = open(ViewPdfActivity.class, pdf);
        assertEquals(ApiConstant.DOCS_VIEWER_URL + address, shadowOf(v.<android.webkit.WebView>findViewById(R.id.view_pdf)).getLastLoadedUrl());
    }
}
