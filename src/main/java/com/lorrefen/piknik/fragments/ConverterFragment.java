/*
 * Converts an amount between two currencies listed in the currency.json asset. onCreateView loads
 * the list and defaults to its first two entries. Tapping either side opens a picker, reverse
 * swaps the two, and convert posts both codes to get-currency-rate and writes the converted amount
 * and the rate both ways. The listeners share the from and to fields, and each request captures
 * its own copy. showBlankData clears the input and the results.
 */
package com.lorrefen.piknik.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.Activity.HomeActivity;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.CurrencyItem;
import com.lorrefen.piknik.helper.ShowBlankFrag;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.Constant;
import com.lorrefen.piknik.volley.MySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Currency converter: an amount, a from and a to currency picked from the currency.json asset,
 * and the rate between them from the server.
 */
public class ConverterFragment extends Fragment implements ShowBlankFrag {

    @BindView(R.id.edit_amount)
    EditText edit_amount;

    @BindView(R.id.currency_input)
    TextView currency_input;

    @BindView(R.id.currency_output)
    TextView currency_output;

    @BindView(R.id.currency_r1)
    RelativeLayout currency_r1;

    @BindView(R.id.currency_r2)
    RelativeLayout currency_r2;

    @BindView(R.id.btn_convert)
    TextView btn_convert;

    @BindView(R.id.current_data)
    TextView current_data;

    @BindView(R.id.input_to_output)
    TextView input_to_output;

    @BindView(R.id.output_to_input)
    TextView output_to_input;

    @BindView(R.id.reverse)
    ImageView reverse;

    /**
     * Cast from the attaching context, so attaching this fragment to any other host throws
     * ClassCastException.
     */
    HomeActivity homeActivity;
    /**
     * Kept from onAttach, which runs before onCreateView, so readCurrency can already use it
     * there.
     */
    Context context;
    List<CurrencyItem> currencyList;
    /**
     * Current selections; amounts are converted from from into to.
     */
    CurrencyItem from, to;
    /**
     * A new HUD is made for each conversion request.
     */
    KProgressHUD kProgressHUD;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        homeActivity = (HomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.converter_fragment, container, false);
        ButterKnife.bind(this, v);
        readCurrency();
        // Needs at least two currencies; if the asset yields fewer, get throws
        // IndexOutOfBoundsException here.
        from = currencyList.get(0);
        to = currencyList.get(1);
        setCurrency();

        currency_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCurrency(true);
            }
        });
        currency_r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCurrency(false);
            }
        });
        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps through a temporary, then updates both labels.
                CurrencyItem item = from;
                from = to;
                to = item;
                setCurrency();
                // Re-converts only if the amount has something other than dots and spaces, e.g.
                // "." becomes empty and sends nothing, while "2.5" becomes "25" and converts.
                if (!edit_amount.getText().toString().trim().replace(".", "").isEmpty())
                    convert();
            }
        });
        btn_convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same test as reverse: an input of just "." counts as no amount.
                if (edit_amount.getText().toString().trim().replace(".", "").isEmpty()) {
                    Toast.makeText(context, getString(R.string.enter_amount), Toast.LENGTH_SHORT).show();
                } else if (Constant.isInternetConnected(context)) {
                    convert();
                } else {
                    Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * Reads the currencies array of the currency.json asset, one CurrencyItem per entry.
     */
    public void readCurrency() {
        currencyList = new ArrayList<>();
        try {
            InputStream is = context.getAssets().open("currency.json");
            // The whole asset is read into a buffer sized by available(), then decoded as UTF-8.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // Expects a top-level object with a currencies array. A missing key throws
            // JSONException; it is only logged, and the list keeps the entries added before it.
            JSONArray array = new JSONObject(new String(buffer, "UTF-8")).getJSONArray("currencies");
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                CurrencyItem item = new CurrencyItem();
                item.name_plural = c.getString("name_plural");
                // Kept as text; convert parses it to choose how many decimals to show.
                item.decimal_digits = c.getString("decimal_digits");
                item.country_name = c.getString("country_name");
                item.currency_code = c.getString("currency_code");
                currencyList.add(item);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCurrency() {
        currency_input.setText(from.currency_code);
        currency_output.setText(to.currency_code);
    }

    /**
     * A list of every currency; the pick becomes the from side (input) or the to side.
     */
    public void chooseCurrency(final boolean input) {
        String[] names = new String[currencyList.size()];
        for (int i = 0; i < names.length; i++) {
            CurrencyItem item = currencyList.get(i);
            // Label is code, name and country, e.g. "USD - US dollars (United States)"; labels are
            // built in list order, so the tapped index is also the list index.
            names[i] = item.currency_code + " - " + item.name_plural + " (" + item.country_name + ")";
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                if (input) {
                    from = currencyList.get(position);
                } else {
                    to = currencyList.get(position);
                }
                // A new pick only updates the labels; the previous results stay until the next
                // convert.
                setCurrency();
            }
        }).show();
    }

    /**
     * Asks the server for the rate from the from currency to the to currency and shows the amount
     * converted and the rate both ways.
     */
    public void convert() {
        // Captured so that a swap or a pick made while the request is pending does not change
        // which codes label its answer.
        final CurrencyItem fromItem = from, toItem = to;
        // Example: "12.5" gives 12.5. The amount is not sent to the server; it is multiplied
        // locally by the returned rate.
        final double amount = Double.parseDouble(edit_amount.getText().toString().trim());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from_currency", fromItem.currency_code);
            jsonObject.put("to_currency", toItem.currency_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        kProgressHUD = KProgressHUD.create(context);
        kProgressHUD.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, ApiConstant.URL + "get-currency-rate", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                kProgressHUD.dismiss();
                try {
                    // Any status other than success leaves the previous results on screen.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        // Example: amount 10, rate 0.92 and 2 decimal digits give the format
                        // "%.2f" and the text "9.20 EUR".
                        double rate = response.getDouble("rate");
                        int digits = Integer.parseInt(toItem.decimal_digits);
                        // Shows up to six decimals and drops trailing zeros, e.g. 0.92 prints as
                        // "0.92" and 1/0.92 prints as "1.086957".
                        DecimalFormat format = new DecimalFormat("0.######");
                        // Locale.US keeps the dot as the decimal separator whatever the device
                        // locale.
                        current_data.setText(String.format(java.util.Locale.US, "%." + digits + "f", amount * rate) + " " + toItem.currency_code);
                        input_to_output.setText("1 " + fromItem.currency_code + " = " + format.format(rate) + " " + toItem.currency_code);
                        output_to_input.setText("1 " + toItem.currency_code + " = " + format.format(1 / rate) + " " + fromItem.currency_code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The HUD is dismissed on failure too, so the screen is not left dimmed.
                kProgressHUD.dismiss();
                Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
        // Sent through the app-wide request queue, and Volley delivers both callbacks on the main
        // thread.
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void showBlankData() {
        // The chosen currencies are kept; only the amount and the results are cleared.
        edit_amount.setText("");
        current_data.setText("");
        input_to_output.setText("");
        output_to_input.setText("");
    }
}
