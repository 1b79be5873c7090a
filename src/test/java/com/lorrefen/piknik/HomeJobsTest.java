/*
 * Runs HomeActivity's pager pages under Robolectric against the local server. Helpers open the
 * home page and wait for its first search, read every row of a RecyclerView by binding fresh view
 * holders, and click through dialogs, drop-downs, calendars and seek bars; each test then checks
 * the resulting texts, lists and intents. Server bookings, reviews and hotel data are set before
 * open() so the first search sees them. h and f hold the activity and home fragment, and most
 * helpers read views through f, so open() (or setting both) must come first.
 */
package com.lorrefen.piknik;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.model.Marker;
import com.lorrefen.piknik.Activity.HomeActivity;
import com.lorrefen.piknik.Activity.HotelDetails;
import com.lorrefen.piknik.Database.DatabaseManager;
import com.lorrefen.piknik.api.CountryItem;
import com.lorrefen.piknik.fragments.HomeFragment;
import com.lorrefen.piknik.fragments.WeatherFragment;
import com.lorrefen.piknik.fragments.WorldTimeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomeActivity and its pages (device at Mumbai) against the local server: search, dates, room types, filters, sort, map, location sharing, weather and world time. */
public class HomeJobsTest extends ServerTest {
    /**
     * The default search lists the hotels in this order, as the first result test asserts.
     */
    static final String SEA = "Sea Breeze Inn", BANDRA = "Bandra Royal Palace", ANDHERI = "Andheri Comfort Stay";
    HomeActivity h;
    HomeFragment f;

    /**
     * Waits until the city label leaves its "Current City" text and the progress bar is gone,
     * meaning the device city is known and its first search has ended.
     */
    void open() {
        h = home();
        f = page(h, HomeFragment.class);
        waitFor(() -> !text(f.getView(), R.id.city_name).equals("Current City") && gone(R.id.progressBar));
    }

    static <T extends Fragment> T page(HomeActivity a, Class<T> c) {
        // Returns the first attached fragment of that type. If there is none, it fails with the
        // class name.
        for (Fragment x : a.getSupportFragmentManager().getFragments()) if (c.isInstance(x)) return c.cast(x);
        throw new AssertionError(c.getName());
    }

    <T extends View> T v(int id) {
        // Looks inside the home fragment's view only, so drawer and dialog views are read through
        // h or the dialog instead.
        return f.getView().findViewById(id);
    }

    boolean gone(int id) {
        return v(id).getVisibility() == View.GONE;
    }

    void search(Runnable action) {
        action.run();
        // Waits for the progress bar shown by the action's search to hide again.
        waitFor(() -> gone(R.id.progressBar));
    }

    static View row(RecyclerView r, int i) {
        // Builds and binds a fresh holder for item i, so rows below the screen can be read too.
        // Each call returns new views, unrelated to what the list shows.
        RecyclerView.Adapter a = r.getAdapter();
        RecyclerView.ViewHolder vh = a.createViewHolder(r, a.getItemViewType(i));
        a.bindViewHolder(vh, i);
        return vh.itemView;
    }

    static List<String> labels(RecyclerView r, int textId) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) l.add(text(row(r, i), textId));
        return l;
    }

    static void pick(int listId, int textId, String label) {
        RecyclerView r = ShadowDialog.getLatestDialog().findViewById(listId);
        // The label must be present, since its index is passed straight to row.
        int i = labels(r, textId).indexOf(label);
        // Clicks the text view when it has its own listener, since some rows listen there rather
        // than on the whole row.
        View item = row(r, i), t = item.findViewById(textId);
        (t.hasOnClickListeners() ? t : item).performClick();
    }

    Map<String, View> cards() {
        Map<String, View> m = new HashMap<>();
        RecyclerView r = v(R.id.recyler_home);
        // Keyed by hotel name. row runs twice per index, so the stored view is a second binding of
        // the same item.
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) m.put(text(row(r, i), R.id.hotel_name), row(r, i));
        return m;
    }

    List<String> names() {
        // A hidden list is the no-content state, read as no hotels.
        return gone(R.id.recyler_home) ? new ArrayList<>() : labels(v(R.id.recyler_home), R.id.hotel_name);
    }

    static void choose(AutoCompleteTextView a, String typed, int index) {
        a.requestFocus();
        a.setText(typed);
        // Filtering is asynchronous, so this waits until predictions fill the adapter before the
        // drop-down is used.
        waitFor(() -> a.getAdapter().getCount() > 0);
        if (!a.isPopupShowing()) a.showDropDown();
        dropDown(index);
    }

    static void dropDown(int index) {
        ListView l = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Uses the most recently shown popup list and clicks the view built for index, which fires
        // the item listener as a tap would.
        l.performItemClick(l.getAdapter().getView(index, null, l), index, index);
    }

    static String day(int plus) {
        LocalDate d = LocalDate.now().plusDays(plus);
        // Formats today plus the given days as "dd/MM/yyyy, E" in the device zone and locale, the
        // same text the date fields show.
        return new SimpleDateFormat("dd/MM/yyyy, E").format(Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    static JSONObject booking(String hotel, int in, int out, int rooms) throws Exception {
        // The booking keeps only the first ten characters of day(), the dd/MM/yyyy part, for
        // check-in and check-out.
        return new JSONObject().put("id", "9" + in + hotel).put("hotel_location_id", hotel).put("room_type_id", "1").put("quantity", rooms)
                .put("check_in", day(in).substring(0, 10)).put("check_out", day(out).substring(0, 10));
    }

    @Test
    public void fiveTabsAndCountryTableFromAsset() throws Exception {
        open();
        ViewPager pager = h.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        int[] tabs = {R.id.l1_home, R.id.l1_converter, R.id.l1_weather, R.id.l1_world_time, R.id.l1_emergency_service};
        int[] labels = {R.id.home, R.id.convert, R.id.weather, R.id.worldtime, R.id.emergencyServiceTxt};
        String[] names = {"Home", "Converter", "Weather", "World Time", "SOS"};
        int on = h.getResources().getColor(R.color.signin_color);
        // Walks from the last tab to the first so every click changes the page. Each step checks
        // the pager position, label text and highlight colour.
        for (int i = 4; i >= 0; i--) {
            h.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            TextView label = h.findViewById(labels[i]);
            assertEquals(names[i], label.getText().toString());
            assertEquals(on, label.getCurrentTextColor());
        }

        // Read from the asset file relative to the working directory. The table must list the same
        // countries in the asset's order.
        JSONArray asset = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/country.json")), StandardCharsets.UTF_8))
                .getJSONArray("countries_information");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < asset.length(); i++) {
            JSONObject c = asset.getJSONObject(i);
            expected.add(c.getString("short_name") + " " + c.getString("dial_code") + " " + c.getString("full_name"));
        }
        Robolectric.buildActivity(HomeActivity.class).setup();
        List<String> table = new ArrayList<>();
        for (CountryItem c : DatabaseManager.from(h).getCountryList()) table.add(c.name + " " + c.dialCode + " " + c.fullName);
        assertEquals(expected, table);
    }

    @Test
    public void hotelsNearDeviceForShownDatesWithDealPrices() throws Exception {
        // Two rooms of hotel "1" booked over the shown dates bring its five rooms, seen in the
        // calendar test, down to three.
        server.bookings.add(booking("1", 0, 1, 2));
        open();
        assertEquals("Mumbai", text(f.getView(), R.id.city_name));
        // The default dates are today and tomorrow.
        assertEquals(day(0), f.check_in_date.getText().toString());
        assertEquals(day(1), f.check_out_date.getText().toString());
        assertEquals(Arrays.asList(SEA, BANDRA, ANDHERI), names());
        Map<String, View> c = cards();
        View sea = c.get(SEA), bandra = c.get(BANDRA), andheri = c.get(ANDHERI);
        assertEquals("$80.0", text(sea, R.id.txt_price_with_discount));
        assertEquals(View.GONE, sea.findViewById(R.id.txt_price_without_discount).getVisibility());
        assertEquals(View.GONE, sea.findViewById(R.id.text_deal_available).getVisibility());
        assertEquals("Rooms available: 3", text(sea, R.id.deal_text));
        assertEquals("9.89 mi from center", text(sea, R.id.km_txt));
        assertEquals("$1.2k", text(bandra, R.id.txt_price_without_discount));
        // The deal applies to the list price: 20% off 1200 is 960, and below, 10% off 60 is 54.
        assertEquals("$960.0", text(bandra, R.id.txt_price_with_discount));
        assertEquals("20% Off", text(bandra, R.id.txt_deal_value));
        assertEquals(View.VISIBLE, bandra.findViewById(R.id.text_deal_available).getVisibility());
        assertEquals("Rooms available: 4", text(bandra, R.id.deal_text));
        assertEquals("$60.0", text(andheri, R.id.txt_price_without_discount));
        assertEquals("$54.0", text(andheri, R.id.txt_price_with_discount));
        assertEquals("10% Off", text(andheri, R.id.txt_deal_value));
    }

    @Test
    @Config(qualifiers = "de")
    public void distancesInACommaDecimalLocale() {
        open();
        // Under the German qualifier the distance keeps a decimal point, so it is not formatted
        // with the locale's comma.
        assertEquals("9.89 mi from center", text(cards().get(SEA), R.id.km_txt));
    }

    @Test
    public void aRecycledCardShowsItsOwnHotelsPictureAndDeal() {
        open();
        RecyclerView r = v(R.id.recyler_home);
        RecyclerView.Adapter a = r.getAdapter();
        // Two holders of the same view type stand in for a recycled card and a second card.
        RecyclerView.ViewHolder card = a.createViewHolder(r, 0), other = a.createViewHolder(r, 0);
        ImageView img = card.itemView.findViewById(R.id.image_hotal), img2 = other.itemView.findViewById(R.id.image_hotal);
        a.bindViewHolder(card, 0);
        waitFor(() -> shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.hotel_default);
        Bitmap sea = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // Andheri's card is below the screen: its picture starts loading only now
        a.bindViewHolder(card, 2);
        // Rebinding to Andheri shows the default drawable at once, so the previous hotel's picture
        // is not left on the card.
        assertEquals(R.drawable.hotel_default, shadowOf(img.getDrawable()).getCreatedFromResId());
        a.bindViewHolder(card, 0);
        a.bindViewHolder(other, 2);
        waitFor(() -> shadowOf(img2.getDrawable()).getCreatedFromResId() != R.drawable.hotel_default);
        // After the second card's load ends, the first card still holds the very same bitmap
        // object, so Andheri's load did not land on it.
        assertSame(sea, ((BitmapDrawable) img.getDrawable()).getBitmap());
        // Sea Breeze has no deal, so its rebound card hides the deal value left by Andheri's
        // binding.
        assertEquals(View.GONE, card.itemView.findViewById(R.id.txt_deal_value).getVisibility());
    }

    @Test
    public void placeSearchShowsThatCityKeptForTheNextHome() {
        open();
        v(R.id.search_img).performClick();
        AutoCompleteTextView place = v(R.id.autocomplete);
        assertEquals(View.VISIBLE, place.getVisibility());
        // Types "Del" and picks the first prediction, after which the field shows its description.
        choose(place, "Del", 0);
        assertEquals("Delhi, India", place.getText().toString());
        waitFor(() -> text(f.getView(), R.id.city_name).equals("Delhi") && gone(R.id.progressBar));
        assertEquals(Arrays.asList("Connaught Heritage Hotel", "Karol Bagh Residency"), names());
        // Distances are now measured from the searched city's coordinates.
        assertEquals("1.31 mi from center", text(cards().get("Connaught Heritage Hotel"), R.id.km_txt));

        // a new home searches the kept city at its kept coordinates
        h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        f = page(h, HomeFragment.class);
        // There is no city text to wait for here. The list becoming visible after the progress bar
        // hides marks the first search as done.
        waitFor(() -> gone(R.id.progressBar) && !gone(R.id.recyler_home));
        assertEquals("Delhi", text(f.getView(), R.id.city_name));
        assertEquals(Arrays.asList("Connaught Heritage Hotel", "Karol Bagh Residency"), names());
        assertEquals("1.31 mi from center", text(cards().get("Connaught Heritage Hotel"), R.id.km_txt));
    }

    void pickDay(int plus) {
        CalendarView cal = v(R.id.calander_view);
        LocalDate d = LocalDate.now().plusDays(plus);
        // The listener is read reflectively from the view's delegate and called directly with a
        // zero-based month, so a December day passes 11.
        CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(ReflectionHelpers.getField(cal, "mDelegate"), "mOnDateChangeListener");
        l.onSelectedDayChange(cal, d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
    }

    @Test
    public void calendarDatesReachSearchAndEarlyCheckOutRefused() throws Exception {
        server.bookings.add(booking("1", 3, 4, 2));
        server.bookings.add(booking("1", 5, 6, 1));
        open();
        // Neither booking overlaps today to tomorrow, so all five rooms show.
        assertEquals("Rooms available: 5", text(cards().get(SEA), R.id.deal_text));

        v(R.id.l1_checkin).performClick();
        assertEquals(View.VISIBLE, v(R.id.cal_l1).getVisibility());
        assertEquals("Please select check in date", text(f.getView(), R.id.check_date));
        pickDay(3);
        search(() -> v(R.id.done_cal).performClick());
        assertTrue(gone(R.id.cal_l1));
        assertEquals(day(3), f.check_in_date.getText().toString());
        assertEquals(day(4), f.check_out_date.getText().toString());
        // A check-in three days ahead moves check-out to the next day. Only the two-room booking
        // overlaps, leaving 5 − 2 = 3.
        assertEquals("Rooms available: 3", text(cards().get(SEA), R.id.deal_text));

        v(R.id.l1_check_out).performClick();
        assertEquals("Please select check out date", text(f.getView(), R.id.check_date));
        pickDay(1);
        v(R.id.done_cal).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        // A check-out before check-in opens this dialog, keeps the old check-out and leaves the
        // calendar open.
        assertEquals(h.getString(R.string.dialog_date_message), text(refused.getWindow().getDecorView(), android.R.id.message));
        assertEquals(day(4), f.check_out_date.getText().toString());
        assertEquals(View.VISIBLE, v(R.id.cal_l1).getVisibility());

        pickDay(6);
        search(() -> v(R.id.done_cal).performClick());
        assertEquals(day(3), f.check_in_date.getText().toString());
        assertEquals(day(6), f.check_out_date.getText().toString());
        // Days three to six overlap both bookings: 5 − 2 − 1 = 2.
        assertEquals("Rooms available: 2", text(cards().get(SEA), R.id.deal_text));

        // a check-out on the check-in day is refused, also after a valid change
        v(R.id.l1_check_out).performClick();
        pickDay(3);
        v(R.id.done_cal).performClick();
        // Comparing with the first dialog shows this refusal opened a new one.
        assertTrue(ShadowDialog.getLatestDialog() != refused && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(day(6), f.check_out_date.getText().toString());

        // a check-out change keeps the drawer's filters
        filter(100, 10);
        // With $100 and 10 km only Andheri remains. Bandra's $960 is over the price, and Sea
        // Breeze at 9.89 mi, about 15.9 km, is too far.
        assertEquals(Arrays.asList(ANDHERI), names());
        v(R.id.l1_check_out).performClick();
        pickDay(5);
        search(() -> v(R.id.done_cal).performClick());
        assertEquals(day(5), f.check_out_date.getText().toString());
        assertEquals(Arrays.asList(ANDHERI), names());
    }

    void roomType(String label) {
        // Waits until the fragment has a room id, meaning the room types have loaded, before
        // opening the dialog.
        waitFor(() -> !f.getRoomId().isEmpty());
        v(R.id.l1_room_type).performClick();
        search(() -> pick(R.id.recycer_item, R.id.text_room, label));
    }

    @Test
    public void roomTypeFromServerListSearched() {
        open();
        waitFor(() -> !f.getRoomId().isEmpty());
        v(R.id.l1_room_type).performClick();
        assertEquals(Arrays.asList("Standard", "Deluxe", "Suite", "All Rooms"),
                labels(ShadowDialog.getLatestDialog().findViewById(R.id.recycer_item), R.id.text_room));
        search(() -> pick(R.id.recycer_item, R.id.text_room, "Deluxe"));
        assertEquals("Deluxe", text(f.getView(), R.id.room_type));
        // Picking Deluxe searches only that room type, with that type's prices on the cards.
        assertEquals(Arrays.asList(SEA, ANDHERI), names());
        assertEquals("$120.0", text(cards().get(SEA), R.id.txt_price_with_discount));
        assertEquals("$85.5", text(cards().get(ANDHERI), R.id.txt_price_with_discount));
    }

    void filter(int price, int km) {
        v(R.id.img_filter).performClick();
        ((SeekBar) h.findViewById(R.id.price_seekbar)).setProgress(price);
        ((SeekBar) h.findViewById(R.id.seekbar_distance)).setProgress(km);
        search(() -> h.findViewById(R.id.done).performClick());
    }

    @Test
    public void drawerPriceAndDistanceReachSearch() {
        open();
        filter(100, 250);
        // Price is shown in dollars and distance in km. A price of 100 drops Bandra's $960, while
        // 250 km keeps both remaining hotels.
        assertEquals("Maximum price: $ 100", text(h, R.id.max_price));
        assertEquals(Arrays.asList(SEA, ANDHERI), names());
        filter(100, 10);
        assertEquals("Maximum Distance: 10 Km", text(h, R.id.max_distance));
        assertEquals(Arrays.asList(ANDHERI), names());
        // a pull to refresh keeps the filters and ends its spinner
        SwipeRefreshLayout swipe = v(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        // The refresh listener is read reflectively and called as a pull would call it.
        search(() -> ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh());
        assertEquals(Arrays.asList(ANDHERI), names());
        assertFalse(swipe.isRefreshing());
        filter(50, 10);
        // $50 is below even Andheri's $54, so the list is empty and the no-content text shows.
        assertEquals(Arrays.asList(), names());
        assertEquals("Sorry no hotel available for this price range please increase your price or distance range", text(f.getView(), R.id.no_content));
    }

    @Test
    public void sortOrdersWithDealOver1000() throws Exception {
        // Two two-room bookings on hotel "2" and a review on hotel "1" are set before the first
        // search.
        server.bookings.add(booking("2", 0, 1, 2));
        server.bookings.add(booking("2", 0, 1, 2));
        server.reviews.add(new JSONObject().put("hotel_location_id", "1").put("rating_value", "5"));
        open();
        roomType("All Rooms");
        assertEquals(Arrays.asList(SEA, BANDRA, ANDHERI), names());
        // Under All Rooms, Bandra's list price 2500 shows as $2.5k, and 20% off gives $2.0k.
        // Amounts in the thousands use the k form, as 1200 became $1.2k, while 960 stays $960.0.
        assertEquals("$2.5k", text(cards().get(BANDRA), R.id.txt_price_without_discount));
        assertEquals("$2.0k", text(cards().get(BANDRA), R.id.txt_price_with_discount));
        String[] sorts = h.getResources().getStringArray(R.array.sort);
        List<?>[] orders = {Arrays.asList(BANDRA, SEA, ANDHERI), Arrays.asList(ANDHERI, BANDRA, SEA), Arrays.asList(SEA, BANDRA, ANDHERI),
                Arrays.asList(BANDRA, SEA, ANDHERI), Arrays.asList(ANDHERI, SEA, BANDRA)};
        // orders[i] pairs with the i-th label of the sort array, so that array may hold at most
        // five entries. Each pick must reorder the cards as listed.
        for (int i = 0; i < sorts.length; i++) {
            v(R.id.img_sort).performClick();
            pick(R.id.recyler_sort, R.id.txt_sort_by, sorts[i]);
            assertEquals(sorts[i], orders[i], names());
        }
    }

    @Test
    public void mapShowsPriceMarkersAndInfoWindowOpensHotel() {
        open();
        v(R.id.change_view).performClick();
        assertTrue(gone(R.id.recyler_home));
        ViewGroup map = v(R.id.hotel_map_view);
        assertEquals(View.VISIBLE, map.getVisibility());
        // The map view holds one child per hotel marker, tagged with a Marker whose title is the
        // hotel name and whose snippet is the discounted price.
        waitFor(() -> map.getChildCount() == 3);
        Map<String, String> prices = new HashMap<>();
        View pin = null;
        for (int i = 0; i < 3; i++) {
            Marker m = (Marker) map.getChildAt(i).getTag();
            prices.put(m.getTitle(), m.getSnippet());
            if (m.getTitle().equals(BANDRA)) pin = map.getChildAt(i);
        }
        Map<String, String> expected = new HashMap<>();
        expected.put(SEA, "$80.0");
        expected.put(BANDRA, "$960.0");
        expected.put(ANDHERI, "$54.0");
        assertEquals(expected, prices);

        pin.performClick();
        // Tapping a pin adds its info window as the map's last child.
        View window = map.getChildAt(map.getChildCount() - 1);
        assertEquals(BANDRA, text(window, R.id.hotel_name));
        assertEquals("$960.0", text(window, R.id.txt_price_with_discount));
        assertEquals("20% Off", text(window, R.id.txt_deal_value));
        window.performClick();
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(HotelDetails.class.getName(), next.getComponent().getClassName());
        // The info window opens details for the tapped hotel's id, carrying the home page's
        // check-in date.
        assertEquals("2", next.getStringExtra("hotel_location_id"));
        assertEquals(day(0), next.getStringExtra("check_in"));
        // Building the details screen from that intent shows it loads the hotel the id names.
        HotelDetails d = Robolectric.buildActivity(HotelDetails.class, next).setup().get();
        waitFor(() -> d.findViewById(R.id.hotel_name) != null && BANDRA.equals(text(d, R.id.hotel_name)));

        v(R.id.change_view).performClick();
        assertTrue(gone(R.id.hotel_map_view));
        // Toggling back hides the map and shows the same list.
        assertEquals(Arrays.asList(SEA, BANDRA, ANDHERI), names());
    }

    View tapPin(ViewGroup map, String hotel) {
        int i = 0;
        while (!((Marker) map.getChildAt(i).getTag()).getTitle().equals(hotel)) i++;
        map.getChildAt(i).performClick();
        return map.getChildAt(map.getChildCount() - 1);
    }

    @Test
    public void infoWindowOfAHotelWithADecimalPrice() throws Exception {
        // The server's hotels list is private, so it is changed reflectively before open(). Its
        // first room price becomes 79.5, which the info window must show unrounded.
        List<JSONObject> hotels = ReflectionHelpers.getField(server, "hotels");
        hotels.get(0).getJSONArray("rooms").getJSONObject(0).put("price", 79.5);
        open();
        v(R.id.change_view).performClick();
        ViewGroup map = v(R.id.hotel_map_view);
        waitFor(() -> map.getChildCount() == 3);
        assertEquals("$79.5", text(tapPin(map, SEA), R.id.txt_price_with_discount));
    }

    @Test
    public void infoWindowShowsTheTappedHotelsPicture() {
        open();
        v(R.id.change_view).performClick();
        ViewGroup map = v(R.id.hotel_map_view);
        waitFor(() -> map.getChildCount() == 3);
        ImageView img = tapPin(map, BANDRA).findViewById(R.id.image_hotal);
        // The info window starts with the preview drawable and swaps in the loaded picture.
        waitFor(() -> shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.hotel_preview);
        Bitmap bandra = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // Andheri's card was below the screen: its picture starts loading only now
        tapPin(map, ANDHERI);
        assertEquals(R.drawable.hotel_preview, shadowOf(img.getDrawable()).getCreatedFromResId());
        tapPin(map, BANDRA);
        ImageView andheri = row(v(R.id.recyler_home), 2).findViewById(R.id.image_hotal);
        waitFor(() -> shadowOf(andheri.getDrawable()).getCreatedFromResId() != R.drawable.hotel_default);
        // Reopening Bandra's window after Andheri's picture has loaded gives the very same bitmap,
        // so the window shows the tapped hotel's picture, not the last one loaded.
        assertSame(bandra, ((BitmapDrawable) img.getDrawable()).getBitmap());
    }

    @Test
    public void shareCurrentLocation() {
        open();
        v(R.id.change_view).performClick();
        v(R.id.share_loc).performClick();
        Intent chooser = shadowOf(h).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text embeds the device coordinates that open() searched around.
        assertEquals("Hey! This is my current location, You can find me here:\nhttp://hotels.example/mapcurrentactivity?lat=19.076&&lang=72.8777",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    static String celsius(String f) {
        // Converts Fahrenheit to Celsius, truncated toward zero: "50.9" gives 10.5 and then 10,
        // and "20" gives -6.67 and then -6.
        return String.valueOf((int) ((Double.parseDouble(f) - 32) * 5 / 9));
    }

    static void checkWeather(View w, String city, double lat, double lng) throws Exception {
        // Fetches the same forecast from the local server for these coordinates, so expected
        // values follow the server's data.
        JSONObject fc = new JSONObject(new String(new URL(server.baseUrl() + "forecast/YOUR_DARKSKY_API_KEY/" + lat + "," + lng)
                .openStream().readAllBytes(), StandardCharsets.UTF_8));
        JSONArray days = fc.getJSONObject("daily").getJSONArray("data");
        assertEquals(city, text(w, R.id.city));
        assertEquals(Integer.parseInt(celsius(fc.getJSONObject("currently").getString("temperature"))),
                Integer.parseInt(text(w, R.id.current_degree)), 1);
        assertEquals(celsius(days.getJSONObject(0).getString("temperatureLow")), text(w, R.id.temp_low));
        assertEquals(celsius(days.getJSONObject(0).getString("temperatureHigh")), text(w, R.id.temp_high));
        RecyclerView week = w.findViewById(R.id.recycler_view);
        assertEquals(7, week.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            JSONObject d = days.getJSONObject(i);
            Calendar c = Calendar.getInstance();
            // Forecast times are in seconds, and the weekday name uses the device zone and locale.
            c.setTimeInMillis(d.getLong("time") * 1000);
            View r = row(week, i);
            assertEquals(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()), text(r, R.id.day));
            assertEquals(celsius(d.getString("temperatureLow")), text(r, R.id.temp_low));
            assertEquals(celsius(d.getString("temperatureHigh")), text(r, R.id.temp_high));
        }
    }

    @Test
    public void weatherHereAndSearchedTodayAndWeekInCelsius() throws Exception {
        open();
        h.findViewById(R.id.l1_weather).performClick();
        WeatherFragment wf = page(h, WeatherFragment.class);
        View w = wf.getView();
        RecyclerView week = w.findViewById(R.id.recycler_view);
        // The week list gets an adapter once the first forecast arrives.
        waitFor(() -> week.getAdapter() != null);
        checkWeather(w, "Mumbai", 19.076, 72.8777);

        RecyclerView.Adapter before = week.getAdapter();
        AutoCompleteTextView place = w.findViewById(R.id.autocomplete);
        place.performClick();
        choose(place, "Deh", 0);
        // A new adapter instance marks the searched city's forecast as shown.
        waitFor(() -> week.getAdapter() != before);
        checkWeather(w, "Dehradun", 30.3165, 78.0322);

        // leaving the tab ends the weather's location updates
        LocationManager lm = (LocationManager) h.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(wf));
        h.findViewById(R.id.l1_home).performClick();
        waitFor(() -> !shadowOf(lm).getLocationUpdateListeners().contains(wf));
    }

    static String when(ZonedDateTime t, String pattern) {
        return t.format(DateTimeFormatter.ofPattern("d MMM , " + pattern, Locale.getDefault()));
    }

    @Test
    public void worldTimeAcrossZones12And24h() {
        TimeZone device = TimeZone.getDefault();
        // The device zone is set before building the home so the world-time page takes Kolkata as
        // its source. The finally block restores it for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            h = home();
            h.findViewById(R.id.l1_world_time).performClick();
            View w = page(h, WorldTimeFragment.class).getView();
            TimePicker picker = w.findViewById(R.id.timepicker);
            picker.setHour(9);
            picker.setMinute(5);
            String[] zones = h.getResources().getStringArray(R.array.timezone_list);
            ZonedDateTime src = ZonedDateTime.of(LocalDate.now(), LocalTime.of(9, 5), ZoneId.of("Asia/Kolkata"));
            ZonedDateTime tokyo = src.withZoneSameInstant(ZoneId.of("Asia/Tokyo"));

            // 12:35 in Tokyo is "12:35 PM", minutes keep two digits
            w.findViewById(R.id.image_destination).performClick();
            dropDown(Arrays.asList(zones).indexOf("(GMT+09:00) Japan,Asia/Tokyo"));
            assertEquals("Asia/Tokyo: " + when(tokyo, "hh:mm a"), text(w, R.id.txt_final_time));
            assertEquals("Asia/Kolkata: " + when(src, "hh:mm a"), text(w, R.id.txt_final_date));

            w.findViewById(R.id.time_format_switch).performClick();
            assertEquals("24hrs", text(w, R.id.time_format));
            assertEquals("Asia/Tokyo: " + when(tokyo, "HH:mm"), text(w, R.id.txt_final_time));
            assertEquals("Asia/Kolkata: " + when(src, "HH:mm"), text(w, R.id.txt_final_date));

            // a zone with daylight saving gets it only on the dates it is in effect
            for (String zone : new String[]{"America/St_Johns", "Australia/Lord_Howe"}) {
                w.findViewById(R.id.image_destination).performClick();
                // Every entry ending with this zone id is clicked in turn, so the last one wins if
                // several match.
                for (int i = 0; i < zones.length; i++) if (zones[i].endsWith("," + zone)) dropDown(i);
                assertEquals(zone + ": " + when(src.withZoneSameInstant(ZoneId.of(zone)), "HH:mm"), text(w, R.id.txt_final_time));
            }

            // midnight is 12 AM in the 12-hour view
            w.findViewById(R.id.time_format_switch).performClick();
            picker.setHour(0);
            // Only the hour changes, so 0:05 in Kolkata is checked in the 12-hour view.
            src = src.withHour(0);
            assertEquals("Asia/Kolkata: " + when(src, "hh:mm a"), text(w, R.id.txt_final_date));
            assertEquals("Australia/Lord_Howe: " + when(src.withZoneSameInstant(ZoneId.of("Australia/Lord_Howe")), "hh:mm a"),
                    text(w, R.id.txt_final_time));

            // a device zone that no entry names is the source under its own id
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            h = home();
            h.findViewById(R.id.l1_world_time).performClick();
            // Built anew after the zone change so this page starts with Berlin as the device zone.
            View b = page(h, WorldTimeFragment.class).getView();
            ((TimePicker) b.findViewById(R.id.timepicker)).setHour(9);
            ((TimePicker) b.findViewById(R.id.timepicker)).setMinute(5);
            b.findViewById(R.id.image_destination).performClick();
            dropDown(Arrays.asList(zones).indexOf("(GMT+09:00) Japan,Asia/Tokyo"));
            src = ZonedDateTime.of(LocalDate.now(), LocalTime.of(9, 5), ZoneId.of("Europe/Berlin"));
            assertEquals("Asia/Tokyo: " + when(src.withZoneSameInstant(ZoneId.of("Asia/Tokyo")), "hh:mm a"), text(b, R.id.txt_final_time));
            assertEquals("Europe/Berlin: " + when(src, "hh:mm a"), text(b, R.id.txt_final_date));
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
