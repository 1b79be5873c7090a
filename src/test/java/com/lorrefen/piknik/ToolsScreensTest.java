/*
 * Exercises two Home-screen pages through Robolectric: the currency converter and the
 * emergency-services grid. The converter's expected figures are recomputed from
 * stubs/server/data/currency_rates.json. The hospital cell of the grid must open a map whose
 * markers are the nearby hospitals. pick chooses a currency through the picker dialog. convert
 * clears the result before clicking, so waitFor can tell a new answer from the old one.
 */
package com.lorrefen.piknik;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.lorrefen.piknik.Activity.HomeActivity;
import com.lorrefen.piknik.Activity.MapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The currency converter (home page 1) and the emergency services map against the local server. */
public class ToolsScreensTest extends ServerTest {

    /**
     * Opens the picker for one currency row and clicks each item that starts with the code
     * followed by a space, so "EUR" cannot match a longer code that begins with EUR. If no item
     * matches, the dialog stays open and waitFor fails after 10 s.
     */
    static void pick(HomeActivity h, int row, String code) {
        h.findViewById(row).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().startsWith(code + " ")) list.performItemClick(null, i, i);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static void convert(HomeActivity h) {
        ((TextView) h.findViewById(R.id.current_data)).setText("");
        h.findViewById(R.id.btn_convert).performClick();
        waitFor(() -> !text(h, R.id.current_data).isEmpty());
    }

    @Test
    public void convertsSwapsRefusesEmptyAndBlanks() throws Exception {
        JSONObject rates = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/currency_rates.json")), "UTF-8")).getJSONObject("rates");
        // Both rates are against one base, so JPY per EUR is the JPY rate divided by the EUR rate.
        // For example, rates of 0.9 and 135 would give r = 150 and an answer of "15000 JPY".
        double r = rates.getDouble("JPY") / rates.getDouble("EUR");
        // Prints up to six decimals with trailing zeros dropped. At r = 150 this gives "150" one
        // way and "0.006667" the other.
        DecimalFormat f = new DecimalFormat("0.######");
        HomeActivity h = home();
        h.findViewById(R.id.l1_converter).performClick();
        waitFor(() -> h.findViewById(R.id.edit_amount) != null);

        pick(h, R.id.currency_r1, "EUR");
        pick(h, R.id.currency_r2, "JPY");
        assertEquals("EUR", text(h, R.id.currency_input));
        assertEquals("JPY", text(h, R.id.currency_output));
        ((EditText) h.findViewById(R.id.edit_amount)).setText("100");
        convert(h);
        assertEquals(String.format("%.0f JPY", 100 * r), text(h, R.id.current_data));
        assertEquals("1 EUR = " + f.format(r) + " JPY", text(h, R.id.input_to_output));
        assertEquals("1 JPY = " + f.format(1 / r) + " EUR", text(h, R.id.output_to_input));

        ((TextView) h.findViewById(R.id.current_data)).setText("");
        // Reverse swaps the two currencies and converts the same amount again. At r = 150, 100 JPY
        // shows as "0.67 EUR", with two decimals where JPY shows none.
        h.findViewById(R.id.reverse).performClick();
        waitFor(() -> !text(h, R.id.current_data).isEmpty());
        assertEquals("JPY", text(h, R.id.currency_input));
        assertEquals(String.format("%.2f EUR", 100 / r), text(h, R.id.current_data));
        assertEquals("1 JPY = " + f.format(1 / r) + " EUR", text(h, R.id.input_to_output));

        // Leaving the page and coming back must blank the amount and all three result fields.
        h.findViewById(R.id.l1_home).performClick();
        h.findViewById(R.id.l1_converter).performClick();
        for (int id : new int[]{R.id.edit_amount, R.id.current_data, R.id.input_to_output, R.id.output_to_input})
            assertEquals("", text(h, id));

        for (String amount : new String[]{"", "."}) { // a lone decimal point is no amount
            // Clears the toasts first, so the wait can only be met by a toast from this click.
            ShadowToast.reset();
            ((EditText) h.findViewById(R.id.edit_amount)).setText(amount);
            h.findViewById(R.id.btn_convert).performClick();
            waitFor(() -> "Please enter an amount".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", text(h, R.id.current_data));
        }
    }

    @Test
    public void hospitalOpensMapOfNearbyHospitals() {
        HomeActivity h = home();
        h.findViewById(R.id.l1_emergency_service).performClick();
        waitFor(() -> h.findViewById(R.id.gridview) != null);
        GridView grid = h.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The cells are built from the adapter, so every cell is checked whether or not the
            // grid has laid it out. The label is matched without regard to case.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (((TextView) cell.findViewById(R.id.txt_fire)).getText().toString().equalsIgnoreCase("hospital")) cell.performClick();
        }
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());

        MapActivity m = Robolectric.buildActivity(MapActivity.class, next).setup().get();
        assertEquals("Hospital", ((TextView) m.findViewById(R.id.toolbar_title)).getText().toString());
        ViewGroup map = m.findViewById(R.id.map_view);
        // Each child of the map view carries its Marker as a tag, and the test waits until the
        // first one appears.
        waitFor(() -> map.getChildCount() > 0);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < map.getChildCount(); i++)
            titles.add(((Marker) map.getChildAt(i).getTag()).getTitle());
        Set<String> expected = new HashSet<>();
        expected.add("City General Hospital");
        expected.add("Sion Care Hospital");
        // The comparison is between sets, so the order of markers does not matter, but exactly
        // these two hospitals must appear near the Mumbai fix.
        assertEquals(expected, titles);
    }
}
