/*
 * As the user types, a filter on a worker thread fetches autocomplete predictions synchronously
 * and swaps the adapter's list on the UI thread. Picking a row hands its Place to the selection
 * listener. getDetailsFor later turns that Place's place_id into PlaceDetails with an asynchronous
 * call, and its result is posted back through the main-looper handler. Both requests share one
 * static OkHttpClient across all instances. Listeners are plain fields that may be set at any
 * time, since each callback checks them for null.
 */
package com.lorrefen.placesautocomplete;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.google.gson.Gson;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.placesautocomplete.model.Place;
import com.lorrefen.placesautocomplete.model.PlaceDetails;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text field that, as the user types, asks the Places autocomplete service (ApiConstant.PLACES_URL)
 * for predictions and lists them in its drop-down. Picking one reports that Place; getDetailsFor
 * loads the place's name and coordinates. Both requests run off the main thread and the callbacks
 * arrive on it.
 */
public class PlacesAutocompleteTextView extends AutoCompleteTextView {
    /**
     * Static, so every field in the app reuses one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp's enqueue callbacks run on OkHttp's own threads, so results are posted through this
     * handler to reach the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlaceSelectedListener onPlaceSelectedListener;
    private OnClearListener onClearListener;

    public PlacesAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PlacesAdapter(context));
        // The clicked row's item comes from PlacesAdapter.getItem, so the Place is the one fetched
        // for that position.
        setOnItemClickListener((parent, view, position, id) -> {
            if (onPlaceSelectedListener != null) {
                onPlaceSelectedListener.onPlaceSelected((Place) parent.getItemAtPosition(position));
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any change that leaves the field with no characters reports a clear, including a
            // programmatic setText.
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field counts as clearing it.
                if (s.length() == 0 && onClearListener != null) {
                    onClearListener.onClear();
                }
            }
        });
    }

    public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
        onPlaceSelectedListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    /**
     * Asks the details service for the place; calls onSuccess or onFailure (with a
     * PlaceDetailsLoadingFailure) on the main thread.
     */
    public void getDetailsFor(final Place place, final DetailsCallback callback) {
        String url;
        try {
            // The id is URL-encoded. The only IOException here is an unsupported charset, which
            // calls onFailure directly on the caller's thread and sends no request.
            url = ApiConstant.PLACES_URL + "details/json?placeid=" + URLEncoder.encode(place.place_id, "UTF-8");
        } catch (IOException e) {
            callback.onFailure(new PlaceDetailsLoadingFailure(place, e));
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Constants.LOG_TAG, "details request failed", e);
                mainHandler.post(() -> callback.onFailure(new PlaceDetailsLoadingFailure(place, e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that is not JSON, or one without a "result" object, throws
                    // JSONException and ends in onFailure.
                    JSONObject result = new JSONObject(response.body().string()).getJSONObject("result");
                    // Gson fills the name and geometry.location from the result and ignores keys
                    // PlaceDetails does not declare.
                    final PlaceDetails details = new Gson().fromJson(result.toString(), PlaceDetails.class);
                    mainHandler.post(() -> callback.onSuccess(details));
                } catch (JSONException e) {
                    Log.e(Constants.LOG_TAG, "details answer unreadable", e);
                    mainHandler.post(() -> callback.onFailure(new PlaceDetailsLoadingFailure(place, e)));
                }
            }
        });
    }

    /**
     * Runs on the filter's worker thread; an error gives an empty list.
     */
    static List<Place> loadPredictions(String input) {
        // Starts empty so every error path still returns a list, never null.
        List<Place> places = new ArrayList<>();
        try {
            String url = ApiConstant.PLACES_URL + "autocomplete/json?input=" + URLEncoder.encode(input, "UTF-8");
            // execute blocks, which works here only because performFiltering calls this off the UI
            // thread.
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            // optJSONArray yields null for a missing "predictions" key, and the loop condition
            // then ends at once with no items.
            JSONArray predictions = new JSONObject(response.body().string()).optJSONArray("predictions");
            for (int i = 0; predictions != null && i < predictions.length(); i++) {
                JSONObject prediction = predictions.getJSONObject(i);
                Place place = new Place();
                // A prediction missing either key throws and stops the loop, but places already
                // added are kept. For example, if the third lacks place_id, the first two are
                // returned.
                place.description = prediction.getString("description");
                place.place_id = prediction.getString("place_id");
                places.add(place);
            }
        } catch (IOException | JSONException e) {
            Log.e(Constants.LOG_TAG, "autocomplete request failed", e);
        }
        return places;
    }

    public interface OnClearListener {
        void onClear();
    }

    private static class PlacesAdapter extends ArrayAdapter<Place> {
        /**
         * Holds the shown predictions. getCount and getItem read this list rather than
         * ArrayAdapter's own storage, which nothing here fills.
         */
        List<Place> places = new ArrayList<>();

        PlacesAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line);
        }

        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public Place getItem(int position) {
            return places.get(position);
        }

        /**
         * Each call builds a fresh Filter over this adapter. performFiltering runs on the filter's
         * worker thread and publishResults on the UI thread.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // A null constraint leaves values null and count 0, so publishResults keeps
                    // the previous list.
                    if (constraint != null) {
                        List<Place> found = loadPredictions(constraint.toString());
                        results.values = found;
                        results.count = found.size();
                    }
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results.values != null) {
                        places = (List<Place>) results.values;
                    }
                    // Notified even when the list is kept, so the drop-down redraws either way.
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // This string replaces the typed text when a row is chosen, for example
                    // "Delhi, India" instead of the letters typed.
                    return ((Place) resultValue).description;
                }
            };
        }
    }
}
