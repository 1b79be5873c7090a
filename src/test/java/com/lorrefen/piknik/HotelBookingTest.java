/*
 * Drives the hotel details screen and the whole booking path under Robolectric against the local
 * test server, asserting both what the screens show and what the server records in its favourites,
 * bookings, reviews and users. Small static helpers build the intents, find fragment pages and
 * RecyclerView rows, simulate calendar picks and fill the booking dialog, and most tests chain
 * them: open HotelDetails, book, open PayOnlineActivity with the started intent, then check My
 * Bookings. Each started activity is opened by hand from the intent it started, and results are
 * handed back with receiveResult. Several tests first log in or call home() because later screens
 * read that state.
 */
package com.lorrefen.piknik;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;
import com.lorrefen.piknik.Activity.BookingDetailsActivity;
import com.lorrefen.piknik.Activity.HotelDetails;
import com.lorrefen.piknik.Activity.LoginActivity;
import com.lorrefen.piknik.Activity.MyBookingActivity;
import com.lorrefen.piknik.Activity.PayOnlineActivity;
import com.lorrefen.piknik.Activity.PaypalActivity;
import com.lorrefen.piknik.Activity.RatingNReviewActivity;
import com.lorrefen.piknik.Activity.SelectRoomsActivity;
import com.lorrefen.piknik.fragments.DetailFragment;
import com.lorrefen.piknik.fragments.HotelMapFragment;
import com.lorrefen.piknik.fragments.RatingFragment;
import com.lorrefen.piknik.pushnotification.FcmMessagingService;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hotel screen and the booking flow against the local server: details, saved hotels, sharing, rooms, booking, payment, My Bookings, PDFs and ratings. */
public class HotelBookingTest extends ServerTest {
    /**
     * Toast text expected each time the server rejects the stored session token.
     */
    static final String EXPIRED = "Your session has expired, please log in again";

    /**
     * Today in the default time zone moved by plus days, so every date stays relative to the run
     * day.
     */
    static Calendar cal(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return c;
    }

    /**
     * Date text as the screens show it, day first and then the weekday abbreviated in the default
     * locale.
     */
    static String day(int plus) {
        return new SimpleDateFormat("dd/MM/yyyy, E").format(cal(plus).getTime());
    }

    /**
     * The first ten characters of day() are exactly the dd/MM/yyyy part, which drops the weekday
     * and matches the date form stored in server bookings.
     */
    static String date(int plus) {
        return day(plus).substring(0, 10);
    }

    /**
     * Simulates a user picking a day; the listener is private, so it is fetched by reflection and
     * called directly.
     */
    static void tap(CalendarView v, int plus) {
        Calendar c = cal(plus);
        // Both field names are internal to the platform CalendarView, so this line fails at once
        // if that layout changes.
        CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(ReflectionHelpers.getField(v, "mDelegate"), "mOnDateChangeListener");
        // Calendar.MONTH is zero based, the same base the listener expects, so the month is passed
        // unchanged.
        l.onSelectedDayChange(v, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Check-in day(2) and check-out day(5) give a three night stay, the basis of the amounts
     * asserted below.
     */
    static Intent detailsIntent(String hotel, String room, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), HotelDetails.class).putExtra("hotel_location_id", hotel)
                .putExtra("room_type_id", room).putExtra("hotel_name", name).putExtra("city", "Mumbai")
                .putExtra("check_in", day(2)).putExtra("check_out", day(5));
    }

    /**
     * Blocks until the details tab has a view, since the screen fills it only after the server
     * replies.
     */
    static HotelDetails loaded(HotelDetails h) {
        waitFor(() -> page(h, DetailFragment.class) != null);
        return h;
    }

    static HotelDetails details(String hotel, String room, String name) {
        return loaded(open(HotelDetails.class, detailsIntent(hotel, room, name)));
    }

    /**
     * Returns the first fragment of that class that has a view; null while none has one, which is
     * what loaded() polls on.
     */
    static View page(HotelDetails h, Class<? extends Fragment> c) {
        for (Fragment f : h.getSupportFragmentManager().getFragments())
            if (c.isInstance(f) && f.getView() != null) return f.getView();
        return null;
    }

    /**
     * True while any dialog shown so far is still open, used as the sign that a progress spinner
     * is up; any other open dialog counts as well.
     */
    static boolean spinning() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    /**
     * Reads back the drawable resource id the image was built from, so icons are compared by id
     * and not by pixels.
     */
    static int icon(Object in, int id) {
        return shadowOf(((ImageView) v(in).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Waits only for a bound holder and never scrolls, so the row must already be laid out on
     * screen.
     */
    static View row(RecyclerView rv, int i) {
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Joins the text of the first n rows with ", "; row 0 is always read, so n must be at least
     * one.
     */
    static String rows(RecyclerView rv, int n, int id) {
        String l = text(row(rv, 0), id);
        for (int i = 1; i < n; i++) l += ", " + text(row(rv, i), id);
        return l;
    }

    /**
     * Sets the stars, types the first review box and submits in one step.
     */
    static void rate(Activity r, float stars, String review) {
        ((RatingBar) r.findViewById(R.id.rating)).setRating(stars);
        type(r, R.id.editTextReview, review);
        click(r, R.id.submit);
    }

    /** The next started screen of that class or action, skipping others in Robolectric's shared log. */
    static Intent next(Activity a, Object what) {
        // Each entry pulled here is consumed, so an intent skipped on the way can't be found by a
        // later call.
        Intent i;
        // A Class matches by component class name, so an intent with no component never matches
        // it; anything else is compared with the action.
        while ((i = shadowOf(a).getNextStartedActivity()) != null && !(what instanceof Class ? i.getComponent() != null
                && i.getComponent().getClassName().equals(((Class<?>) what).getName()) : what.equals(i.getAction()))) ;
        // When the log runs out before a match, i is null and the test fails here.
        assertNotNull(i);
        return i;
    }

    /**
     * Arguments alternate key and value; the values are compared as strings, so a numeric 1 in the
     * JSON matches "1", and the key is the failure message.
     */
    static void has(JSONObject o, String... kv) throws Exception {
        // An odd number of arguments throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) assertEquals(kv[i], kv[i + 1], o.get(kv[i]).toString());
    }

    /** Book, the edit dialog with a name and an Indian number, book again: the payment screen's start. */
    static IntentForResult book(HotelDetails h, String name, String phone) {
        // The first tap on book_room opens the guest dialog; the second, after it closes, starts
        // payment.
        View d = page(h, DetailFragment.class);
        click(d, R.id.book_room);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.name, name);
        click(dialog, R.id.rel_code);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.country_list);
        int i = 0;
        while (!text(row(list, i), R.id.country_name).equals("India")) list.scrollToPosition(++i);
        row(list, i).performClick();
        click(sheet, R.id.txt_done);
        assertEquals("+91", text(dialog, R.id.mobile_code));
        type(dialog, R.id.contact_number, phone);
        click(dialog, R.id.done);
        assertFalse(dialog.isShowing());
        // With the guest details accepted, this tap starts PayOnlineActivity for a result instead
        // of reopening the dialog.
        click(d, R.id.book_room);
        IntentForResult pay = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(PayOnlineActivity.class.getName(), pay.intent.getComponent().getClassName());
        return pay;
    }

    /** The payment screen's extras as DetailFragment gives them. */
    static Intent payIntent(Class<?> c, String hotel, String room) {
        // Carries a fixed "$100.0" and adult and child counts so the payment screen can open
        // without going through the details screen.
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("name_book", "Test").putExtra("amount", "$100.0")
                .putExtra("check_in", day(2)).putExtra("check_out", day(5)).putExtra("room_data", "Room 1, Adults 1, Child 0")
                .putExtra("hotel_location_id", hotel).putExtra("room_type_id", room).putExtra("adult", "1").putExtra("child", "0");
    }

    /**
     * First review stored for that booking id, or null when there is none.
     */
    static JSONObject review(String booking) {
        for (JSONObject v : server.reviews) if (v.optString("hotel_booking_id").equals(booking)) return v;
        return null;
    }

    /**
     * Null until the map tab has a view; the map's children carry their Marker as the view tag.
     */
    static ViewGroup map(HotelDetails h) {
        View v = page(h, HotelMapFragment.class);
        return v == null ? null : v.findViewById(R.id.hotel_map);
    }

    @Test
    public void photosDetailsRatingsAndMapTabs() throws Exception {
        // Three extra reviews for hotel 1; the later created_on of each makes it list ahead of the
        // one before.
        for (int i = 0; i < 3; i++)
            server.reviews.add(new JSONObject().put("hotel_booking_id", "" + (10 + i)).put("hotel_location_id", "1").put("user_id", "1")
                    .put("rating_value", "4").put("review_text", "Stay " + i).put("created_on", "2024-06-0" + (i + 1) + " 10:00:00"));
        HotelDetails h = details("1", "1", "Sea Breeze Inn");
        ViewPager photos = h.findViewById(R.id.view_photos);
        // Two pictures, so the counter reads one of two on the first page.
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals("1/2 Photos", text(h, R.id.img_count));

        View d = page(h, DetailFragment.class);
        String desc = "A calm guest house on the seafront promenade, a short walk from the station, with rooms facing the bay and a rooftop breakfast terrace.";
        assertEquals("Sea Breeze Inn, 12 Marine Drive, Churchgate", text(d, R.id.hotel_name) + ", " + text(d, R.id.txt_hotel_address));
        // Until read_more is tapped the description is cut to its first 100 characters followed by
        // "...".
        assertEquals(desc.substring(0, 100) + "...", text(d, R.id.hotel_desc));
        click(d, R.id.read_more);
        assertEquals(desc, text(d, R.id.hotel_desc));
        // The policy keeps its first sentence and exactly 60 further characters before the
        // ellipsis.
        assertTrue(text(d, R.id.txt_hotel_policy).matches("Check-in from 12:00, check-out by 11:00\\..{60}\\.\\.\\."));
        assertEquals("Wi-Fi, Ac, breakfast, Restaurant", rows(d.findViewById(R.id.recyler_aminety), 4, R.id.txt_aminety));
        // $240.0 for the three nights of detailsIntent matches three times the $80 shown on the
        // map marker.
        assertEquals("$240.0 3 Night", text(d, R.id.amount) + " " + text(d, R.id.night));
        assertEquals("5 Reviews", text(d, R.id.txt_total_reviews));
        // The rating page's "84 /100" is the same 4.2 out of 5 scaled by 20.
        assertEquals("4.2 Excellent", text(d, R.id.txt_rating_number) + " " + text(d, R.id.txt_rating_text));

        // Tapping the review count switches the pager to the ratings tab at index 1.
        click(d, R.id.txt_total_reviews);
        assertEquals(1, h.viewPager.getCurrentItem());
        View r = page(h, RatingFragment.class);
        assertEquals("84\n  /100", text(r, R.id.txt_progress));
        assertEquals("Based on 5 Reviews", text(r, R.id.total_reviews));
        RecyclerView reviews = r.findViewById(R.id.recyler_reviews);
        // Newest first, so the three reviews added above come out in reverse order of i.
        assertEquals("Stay 2, Stay 1, Stay 0", rows(reviews, 3, R.id.review_text));
        assertEquals(3, reviews.getAdapter().getItemCount());
        // view_all toggles between the first three reviews and all five, and back.
        click(r, R.id.txt_view_all);
        assertEquals(5, reviews.getAdapter().getItemCount());
        click(r, R.id.txt_view_all);
        assertEquals(3, reviews.getAdapter().getItemCount());

        // Index 2 is the map tab; its markers appear only after the map has loaded, hence the
        // wait.
        h.viewPager.setCurrentItem(2);
        waitFor(() -> map(h) != null && map(h).getChildCount() > 0);
        Marker m = (Marker) map(h).getChildAt(0).getTag();
        assertEquals("Sea Breeze Inn $80", m.getTitle() + " " + m.getSnippet());
        assertEquals("18.9432,72.8235", m.getPosition().latitude + "," + m.getPosition().longitude);

        // a hotel without pictures still opens
        ((List<JSONObject>) ReflectionHelpers.getField(server, "hotels")).get(2).put("pictures", new JSONArray());
        // Hotel 3 is the third entry of the server's private list; emptying its pictures checks
        // the screen still fills the details.
        assertEquals("Andheri Comfort Stay", text(page(details("3", "1", "Andheri Comfort Stay"), DetailFragment.class), R.id.hotel_name));
    }

    @Test
    public void aRecycledAmenityRowWithoutAnIconShowsNone() throws Exception {
        // The first server hotel is hotel 1, whose four amenities fill positions 0 to 3, so
        // "Sauna" lands at position 4.
        List<JSONObject> hotels = ReflectionHelpers.getField(server, "hotels");
        hotels.get(0).getJSONArray("amenities").put("Sauna");
        RecyclerView rv = page(details("1", "1", "Sea Breeze Inn"), DetailFragment.class).findViewById(R.id.recyler_aminety);
        waitFor(() -> rv.getAdapter() != null);
        // A holder made and bound by hand stands in for a row that the RecyclerView recycles.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        // Rebinding the row that showed position 0's icon to an amenity with no known icon must
        // clear the image, not keep the old one.
        rv.getAdapter().bindViewHolder(row, 4);
        assertEquals("Sauna", text(row.itemView, R.id.txt_aminety));
        assertNull(((ImageView) row.itemView.findViewById(R.id.img_aminety)).getDrawable());
    }

    @Test
    public void saveAndRemoveAHotelLoggingInFirst() throws Exception {
        // User info is stored but carries no id, which the favourite tap treats as logged out.
        DroidPrefs.apply(RuntimeEnvironment.getApplication(), "user_info", new UserInfo()); // kept, but no id
        ActivityController<HotelDetails> c = Robolectric.buildActivity(HotelDetails.class, detailsIntent("1", "1", "Sea Breeze Inn")).setup();
        HotelDetails h = loaded(c.get());
        click(h, R.id.add_to_fav);
        // The screen extra tells LoginActivity which screen sent the user there.
        assertEquals("favorite", next(h, LoginActivity.class).getStringExtra("screen"));
        loginAs("test@piknik.example", "password123");
        // Cycles the same activity through restart, as when returning from login, so it picks up
        // the new session before the next tap.
        c.pause().stop().restart().start().resume();
        click(h, R.id.add_to_fav);
        waitToast("Hotel added to your saved hotels");
        assertEquals(1, server.favourites.size());
        // User 1 is the account loginAs used above.
        has(server.favourites.get(0), "user_id", "1", "hotel_location_id", "1");
        assertEquals(R.drawable.fav_fill, icon(h, R.id.add_to_fav));

        // A freshly opened screen must show the saved state read from the server, not just the
        // icon set after the tap.
        HotelDetails again = details("1", "1", "Sea Breeze Inn");
        assertEquals(R.drawable.fav_fill, icon(again, R.id.add_to_fav));
        click(again, R.id.add_to_fav);
        waitToast("Hotel removed from your saved hotels");
        assertTrue(server.favourites.isEmpty());
        assertEquals(R.drawable.ic_like_1, icon(again, R.id.add_to_fav));

        // a link opened offline loads nothing; back online, the tap saves the hotel
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline while the link opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The deep link carries only a hotel_id, with no name, room or dates.
        HotelDetails linked = open(HotelDetails.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://travelapp.example/hoteldetails?hotel_id=2")));
        shadowOf(cm).setActiveNetworkInfo(online);
        click(linked, R.id.add_to_fav);
        waitToast("Hotel added to your saved hotels");
        // The list was emptied by the removal above, so index 0 is the entry just added.
        has(server.favourites.get(0), "user_id", "1", "hotel_location_id", "2");
    }

    @Test
    public void shareAHotelAndOpenItsLink() {
        HotelDetails h = details("2", "1", "Bandra Royal Palace");
        click(h, R.id.ic_share);
        // The share tap wraps an ACTION_SEND intent inside a chooser; the inner intent holds the
        // text.
        Intent send = next(h, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String link = "http://travelapp.example/hoteldetails?hotel_id=2";
        assertEquals("Check out this hotel I saw on Piknik Bandra Royal Palace Mumbai\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));

        // BROWSABLE makes the query resolve the way a browser link would, so the manifest's intent
        // filter is what is checked.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0).get(0);
        assertEquals(HotelDetails.class.getName(), handler.activityInfo.name);
        // Opens the resolved activity with the link intent itself, as the system would after a tap
        // in a browser.
        HotelDetails linked = loaded(open(HotelDetails.class, view.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name)));
        View d = page(linked, DetailFragment.class);
        assertEquals("7 Hill Road, Bandra West", text(d, R.id.txt_hotel_address));
        // A link-opened hotel shows one night, not the three of detailsIntent.
        assertEquals("1 Night", text(d, R.id.night));
        // the link's hotel has its name, and shares as the in-app one does
        assertEquals("Bandra Royal Palace", text(d, R.id.hotel_name));
        // Sharing from the link-opened screen must give the same text as the in-app one above.
        click(linked, R.id.ic_share);
        Intent again = next(linked, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), again.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The screen size matters because row() never scrolls, so every room row must be laid out at
     * once.
     */
    @Test
    @Config(qualifiers = "w411dp-h1200dp") // a tall phone shows all three rooms
    public void roomsGuestsAndDatesBackIntoTheDetails() {
        // Room type 2, so the room picker and the amount below use that type.
        HotelDetails h = details("1", "2", "Sea Breeze Inn");
        View d = page(h, DetailFragment.class);
        // The check-out field opens SelectRoomsActivity for a result; it is opened here by hand
        // from that intent.
        click(d, R.id.layout_check_out);
        IntentForResult pick = shadowOf(h).getNextStartedActivityForResult();
        SelectRoomsActivity s = open(SelectRoomsActivity.class, pick.intent);
        CalendarView calendar = s.findViewById(R.id.calander_view);
        // Day 1 falls before the day 2 check-in, so the pick is refused with a dialog and
        // check-out keeps day 5.
        tap(calendar, 1);
        click(s, R.id.done_cal);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.dialog_date_message), text(refused, android.R.id.message));
        assertEquals(day(5), text(s, R.id.check_out_date));
        refused.dismiss();
        // Day 6 is after check-in, so it is accepted.
        tap(calendar, 6);
        click(s, R.id.done_cal);
        assertEquals(day(6), text(s, R.id.check_out_date));
        click(s, R.id.l1_check_out); // a same-day check-out is refused after a valid one too
        // Day 2 equals check-in, a same-day check-out, so day 6 stays.
        tap(calendar, 2);
        click(s, R.id.done_cal);
        assertEquals(day(6), text(s, R.id.check_out_date));
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView rooms = s.findViewById(R.id.recycler_view);
        // Three taps leave three rooms and end on the limit's toast.
        for (int i = 0; i < 3; i++) click(s, R.id.add_room);
        assertEquals("You couldn't add more rooms", toast());
        assertEquals(3, rooms.getAdapter().getItemCount());
        // Binding row 2 as well makes sure all three rooms are laid out before they are counted.
        View first = row(rooms, 0), second = row(rooms, 1);
        row(rooms, 2);
        // In the first room two adult taps take it from one adult to three; the first child tap
        // adds one and the second is refused.
        for (int id : new int[]{R.id.count_adult_add, R.id.count_adult_add, R.id.count_child_add, R.id.count_child_add}) click(first, id);
        assertEquals("You can't add more child for this hotel, Please add another room.", toast());
        // With three adults and one child the first room refuses another adult too.
        click(first, R.id.count_adult_add);
        assertEquals("You can't add more adult for this hotel, Please add another room.", toast());
        // Minus taps on a fresh room leave one adult and no child, so neither count falls below
        // that floor.
        click(second, R.id.count_adult_minus);
        click(second, R.id.count_child_minus);
        assertEquals("3 1 1 0", text(first, R.id.count_num_adult) + " " + text(first, R.id.count_num_child) + " "
                + text(second, R.id.count_num_adult) + " " + text(second, R.id.count_num_child));

        // Apply finishes the picker and sets its result.
        click(s, R.id.apply);
        assertTrue(s.isFinishing());
        // The picker was opened on its own, so its result code and intent are delivered to
        // HotelDetails by hand.
        shadowOf(h).receiveResult(pick.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        // Three rooms hold 3 + 1 + 1 = 5 adults and the single child.
        assertEquals("Room 3, Adults 5, Child 1 >>", text(d, R.id.room_details_text));
        assertEquals(day(2), text(d, R.id.today));
        assertEquals(day(6), text(d, R.id.tomorrow));
        // Check-in day 2 to check-out day 6 is four nights.
        assertEquals("4 Night", text(d, R.id.night));
        assertEquals("$1440.0", text(d, R.id.amount));
    }

    @Test
    public void bookingNameEmailAndDialCode() throws Exception {
        home(); // the app's start fills the country table
        loginAs("test@piknik.example", "password123");
        HotelDetails h = details("1", "1", "Sea Breeze Inn");
        View d = page(h, DetailFragment.class);
        // The logged-in profile's name is filled in before any editing.
        assertEquals("Test", text(d, R.id.booking_name));
        click(d, R.id.book_room);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Test test@piknik.example", text(dialog, R.id.name) + " " + text(dialog, R.id.email));
        // Each row holds the typed name, the typed email and the toast it must produce.
        String[][] refusals = {{"", "jane@piknik.example", "Please enter name for booking"},
                {"Jane Roe", "", "Please enter email for booking"}, {"Jane Roe", "jane@", "Please enter valid email-id"}};
        for (String[] r : refusals) {
            type(dialog, R.id.name, r[0]);
            type(dialog, R.id.email, r[1]);
            click(dialog, R.id.done);
            assertEquals(r[2], toast());
        }
        // Every refusal leaves the dialog open.
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        IntentForResult pay = book(h, "Jane Roe", "9876500000");
        assertEquals("Jane Roe", text(d, R.id.booking_name));
        assertEquals("Jane Roe", pay.intent.getStringExtra("name_book"));
        assertEquals("test@piknik.example", pay.intent.getStringExtra("email_book"));
        // The chosen dial code and the typed number are joined with no separator.
        assertEquals("+919876500000", pay.intent.getStringExtra("contact_book"));

        // with no number entered the booking takes the profile's
        HotelDetails again = details("1", "1", "Sea Breeze Inn");
        click(page(again, DetailFragment.class), R.id.book_room);
        click(ShadowDialog.getLatestDialog(), R.id.done);
        click(page(again, DetailFragment.class), R.id.book_room);
        // The profile number is passed bare, without any dial code.
        assertEquals("9876543210", shadowOf(again).getNextStartedActivityForResult().intent.getStringExtra("contact_book"));
    }

    @Test
    public void bookAndPayAtTheHotelThenMyBookings() throws Exception {
        home();
        loginAs("test@piknik.example", "password123");
        HotelDetails h = details("1", "1", "Sea Breeze Inn");
        IntentForResult pay = book(h, "Jane Roe", "9876500000");
        // The payment intent from book() is opened by hand as the started activity.
        PayOnlineActivity p = open(PayOnlineActivity.class, pay.intent);
        assertEquals("For : Jane Roe $240.0", text(p, R.id.user_name) + " " + text(p, R.id.amount_payable));
        // Paying at the hotel books at once, then finishes the screen with RESULT_OK and starts My
        // Bookings.
        click(p, R.id.pay_at_hotel);
        waitFor(p::isFinishing);
        assertEquals("Your hotel is booked", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // next() skips anything else started on the way to My Bookings.
        MyBookingActivity m = open(MyBookingActivity.class, next(p, MyBookingActivity.class));
        assertEquals("Sea Breeze Inn", text(row(m.findViewById(R.id.recyler_booking), 0), R.id.txt_hotel_name));
        // The payment result is handed back by hand; RESULT_OK makes the details screen finish.
        shadowOf(h).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertTrue(h.isFinishing());

        // The server held four bookings before this one, so the new booking is at index 4.
        assertEquals(5, server.bookings.size());
        // The stored amount is the bare number without the currency sign, and check-in and
        // check-out take date()'s form.
        has(server.bookings.get(4), "user_id", "1", "hotel_location_id", "1", "room_type_id", "1", "quantity", "1", "check_in", date(2),
                "check_out", date(5), "payment_type", "pay_at_checkout", "user_name", "Jane Roe", "payable_amount", "240.0");
    }

    @Test
    public void payOnlineUnpaidShowsTheFailureAndBooksNothing() throws Exception {
        home();
        loginAs("test@piknik.example", "password123");
        // Books through the details screen so the payment screen gets the full extras.
        PayOnlineActivity p = open(PayOnlineActivity.class, book(details("1", "1", "Sea Breeze Inn"), "Jane Roe", "9876500000").intent);
        // The online path checks availability first and starts PaypalActivity only after that
        // passes.
        click(p, R.id.pay_online);
        IntentForResult[] started = new IntentForResult[1];
        // Polls the log until the PaypalActivity start appears, keeping it in started because
        // every poll consumes an entry.
        waitFor(() -> (started[0] = shadowOf(p).getNextStartedActivityForResult()) != null
                && new ComponentName(p, PaypalActivity.class).equals(started[0].intent.getComponent()));
        assertEquals("Rooms are available", toast());
        // The amount handed on is the bare number, with no currency sign.
        String amount = started[0].intent.getStringExtra("amount");
        assertEquals("240.0", amount);

        PaypalActivity pp = open(PaypalActivity.class, started[0].intent);
        WebView web = pp.findViewById(R.id.webview);
        // the browser's part: post the amount to products.php and follow its redirect
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConstant.WEBROOT + "paypal_integration_php/products.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("amount=" + amount).getBytes());
        c.getInputStream().readAllBytes();
        // After the read, getURL() is the redirect target, fed to the WebView client as if the
        // page had started loading.
        shadowOf(web).getWebViewClient().onPageStarted(web, c.getURL().toString(), null);
        assertEquals("Transaction Failed! Please try again ", toast());
        // Still four bookings, so the failed payment added nothing to the server.
        assertEquals(4, server.bookings.size());
        assertFalse(pp.isFinishing());
    }

    @Test
    public void myBookingsListsTheUsersBookingsOrNone() throws Exception {
        // This account has two bookings on the server.
        loginAs("asha@piknik.example", "asha12345");
        RecyclerView rv = open(MyBookingActivity.class, new Intent()).findViewById(R.id.recyler_booking);
        assertEquals("Bandra Royal Palace, Sea Breeze Inn", rows(rv, 2, R.id.txt_hotel_name));
        assertEquals(2, rv.getAdapter().getItemCount());

        loginAs("test@piknik.example", "password123");
        MyBookingActivity none = open(MyBookingActivity.class, new Intent());
        // The empty state is checked only after the spinner closes, once the server has replied.
        waitFor(() -> !spinning());
        // With no bookings the message shows and the list is hidden.
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_content).getVisibility());
        assertEquals("No bookings yet", text(none, R.id.no_content));
        assertEquals(View.GONE, none.findViewById(R.id.recyler_booking).getVisibility());

        // storage that can't be listed (not mounted, or no permission) still lists the bookings
        ShadowEnvironment.setExternalStorageDirectory(new File(Environment.getExternalStorageDirectory(), "unmounted/sdcard").toPath());
        loginAs("asha@piknik.example", "asha12345");
        RecyclerView noStorage = open(MyBookingActivity.class, new Intent()).findViewById(R.id.recyler_booking);
        assertEquals("Bandra Royal Palace, Sea Breeze Inn", rows(noStorage, 2, R.id.txt_hotel_name));
        // A download tap with that storage must not throw; no result is asserted.
        click(row(noStorage, 0), R.id.download);
    }

    @Test
    public void aRecycledBookingRowShowsItsOwnHotelsPicture() throws Exception {
        loginAs("asha@piknik.example", "asha12345");
        // a screen not drawn yet: no row has asked for its picture
        RecyclerView rv = Robolectric.buildActivity(MyBookingActivity.class).create().start().resume().get().findViewById(R.id.recyler_booking);
        waitFor(() -> rv.getAdapter() != null);
        RecyclerView.Adapter a = rv.getAdapter();
        // Two holders let one row be reused across positions while the other loads a picture.
        RecyclerView.ViewHolder row = a.createViewHolder(rv, 0), other = a.createViewHolder(rv, 0);
        a.bindViewHolder(row, 0);
        // Waits until position 0's picture replaces the hotel_preview placeholder.
        waitFor(() -> icon(row.itemView, R.id.hotel_img) != R.drawable.hotel_preview);
        Bitmap bandra = ((BitmapDrawable) ((ImageView) row.itemView.findViewById(R.id.hotel_img)).getDrawable()).getBitmap();
        // Rebinding to position 1 shows the placeholder at once instead of the previous hotel's
        // picture.
        a.bindViewHolder(row, 1);
        assertEquals(R.drawable.hotel_preview, icon(row.itemView, R.id.hotel_img));
        // Position 1's picture then loads into the other holder; row, rebound to 0, must not
        // receive it.
        a.bindViewHolder(row, 0);
        a.bindViewHolder(other, 1);
        waitFor(() -> icon(other.itemView, R.id.hotel_img) != R.drawable.hotel_preview);
        // The very same Bitmap instance returns for position 0.
        assertSame(bandra, ((BitmapDrawable) ((ImageView) row.itemView.findViewById(R.id.hotel_img)).getDrawable()).getBitmap());
    }

    @Test
    public void downloadOpenAndShareABookingPdf() throws Exception {
        loginAs("asha@piknik.example", "asha12345");
        MyBookingActivity m = open(MyBookingActivity.class, new Intent());
        RecyclerView rv = m.findViewById(R.id.recyler_booking);
        // The first download tap saves the booking PDF; the icon then changes to view.
        click(row(rv, 0), R.id.download);
        waitToast("Download complete.");
        // The file is named from the hotel and booking id in a MyPiknik folder under external
        // storage.
        try (PDDocument doc = PDDocument.load(new File(Environment.getExternalStorageDirectory(), "MyPiknik/Bandra Royal Palace_3.pdf"))) {
            assertEquals(1, doc.getNumberOfPages());
        }
        waitFor(() -> shadowOf(((ImageView) row(rv, 0).findViewById(R.id.download)).getDrawable()).getCreatedFromResId() == R.drawable.ic_view_document);

        // Once downloaded, the same button opens the file instead.
        click(row(rv, 0), R.id.download);
        Intent view = next(m, Intent.ACTION_VIEW);
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        // A content URI from the app's file provider, with the space in the file name
        // percent-encoded.
        assertEquals("content://com.lorrefen.piknik.provider/my_piknik/Bandra%20Royal%20Palace_3.pdf", uri.toString());

        // Sharing sends the same content URI as the stream, wrapped in a chooser.
        click(row(rv, 0), R.id.share_pdf);
        Intent send = next(m, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " application/pdf", send.getAction() + " " + send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateAStayFromItsBookingAndFromTheNotification() throws Exception {
        loginAs("asha@piknik.example", "asha12345");
        MyBookingActivity m = open(MyBookingActivity.class, new Intent());
        // Row 1 is the Sea Breeze Inn booking, id 1 on the server.
        click(row(m.findViewById(R.id.recyler_booking), 1), R.id.card_view);
        BookingDetailsActivity b = open(BookingDetailsActivity.class, next(m, BookingDetailsActivity.class));
        click(b, R.id.rate_review);
        RatingNReviewActivity r = open(RatingNReviewActivity.class, next(b, RatingNReviewActivity.class));
        assertEquals("Sea Breeze Inn", text(r, R.id.hotel_name));
        // Submitting with no stars is refused first.
        click(r, R.id.submit);
        assertEquals("can not be blank", toast());
        // Stars without a review text are refused next.
        rate(r, 3, "");
        assertEquals("review can not be blank", toast());
        // Text in the second box is stored after the first review box's text, joined by a space.
        type(r, R.id.editTextReview2, "slow check-in");
        rate(r, 3, "Quiet room");
        waitFor(r::isFinishing);
        assertEquals("Thank you for rating your stay", toast());
        // Stored under booking id 1, the booking that was opened.
        assertEquals(3.0, review("1").getDouble("rating_value"), 0);
        assertEquals("Quiet room slow check-in", review("1").getString("review_text"));

        // Builds the data payload of a rating push for booking 3.
        Map<String, String> data = new HashMap<>();
        String[] kv = {"type", "user_rating_review_notification", "hotel_booking_id", "3", "hotel_location_id", "2",
                "hotel_name", "Bandra Royal Palace", "hotel_city", "Mumbai", "title", "How was your stay?", "tAlert_body", "Rate your stay"};
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        // Delivers the message to the service directly, which posts a notification.
        Robolectric.setupService(FcmMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification's content intent opens the rating screen for the booking in the
        // payload.
        RatingNReviewActivity fromPush = open(RatingNReviewActivity.class, shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("Bandra Royal Palace", text(fromPush, R.id.hotel_name));
        rate(fromPush, 5, "Superb");
        waitFor(fromPush::isFinishing);
        assertEquals(5.0, review("3").getDouble("rating_value"), 0);
        assertEquals("Superb", review("3").getString("review_text"));
    }

    @Test
    public void aFullHotelIsRefusedByTheAvailabilityCheck() throws Exception {
        loginAs("test@piknik.example", "password123");
        // A booking by another user for hotel 5, room type 3, from day 1 to day 4, overlapping the
        // day 2 to day 5 request.
        server.bookings.add(new JSONObject().put("id", "5").put("user_id", "3").put("hotel_location_id", "5").put("room_type_id", "3")
                .put("quantity", 1).put("check_in", date(1)).put("check_out", date(4)));
        // Opened without going through the details screen, using the fixed payment extras.
        PayOnlineActivity p = open(PayOnlineActivity.class, payIntent(PayOnlineActivity.class, "5", "3"));
        for (int button : new int[]{R.id.pay_at_hotel, R.id.pay_online}) {
            // Clears earlier toasts so the wait matches this button's toast.
            ShadowToast.reset();
            click(p, button);
            waitToast("Only 0 room(s) are free on these dates");
            // Neither payment option starts any screen once refused.
            assertNull(shadowOf(p).getNextStartedActivity());
        }
        // Four starting bookings plus the one added above, so nothing new was booked.
        assertEquals(5, server.bookings.size());
    }

    @Test
    public void anExpiredSessionSendsTheUserToLogin() throws Exception {
        loginAs("test@piknik.example", "password123");
        // Loaded before the token changes, so only the later reload meets the expired session.
        ActivityController<MyBookingActivity> bookings = Robolectric.buildActivity(MyBookingActivity.class, new Intent()).setup();
        waitFor(() -> !spinning());
        // Changing the server's token makes the token the app holds stale.
        server.users.get(0).put("user_token", "renewed-elsewhere");

        HotelDetails h = details("1", "1", "Sea Breeze Inn");
        click(h, R.id.add_to_fav);
        waitToast(EXPIRED);
        // Each screen passes its own name as the screen extra.
        assertEquals("hotel_details", next(h, LoginActivity.class).getStringExtra("screen"));
        assertTrue(server.favourites.isEmpty());

        ShadowToast.reset();
        PayOnlineActivity p = open(PayOnlineActivity.class, payIntent(PayOnlineActivity.class, "1", "1"));
        click(p, R.id.pay_at_hotel);
        waitToast(EXPIRED);
        assertEquals("payonline", next(p, LoginActivity.class).getStringExtra("screen"));

        ShadowToast.reset();
        bookings.pause().resume(); // back on My Bookings
        waitToast(EXPIRED);
        // The spinner is closed even though the load failed.
        assertFalse(spinning());
        // My Bookings sends the user to login with "mybooking".
        assertEquals("mybooking", next(bookings.get(), LoginActivity.class).getStringExtra("screen"));
    }
}
