// Stand-in for Google Play services' MapView (and its map renderer): a plain frame without map
// tiles. Each marker is a child ImageView with its icon (tag: the Marker), placed by a flat
// projection of its position around the camera. A tap on a marker shows its info window, built by
// the map's InfoWindowAdapter, as the last child (a FrameLayout, tag: the Marker); a tap on that
// window calls the map's OnInfoWindowClickListener with the marker.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private GoogleMap map;
    private View shownPin;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(229, 227, 223));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Hands this view's one map to the callback on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    void redraw() {
        removeAllViews();
        shownPin = null;
        Marker shown = null;
        for (final Marker marker : map.markers) {
            ImageView pin = new ImageView(getContext());
            (marker.getIcon() != null ? marker.getIcon() : BitmapDescriptorFactory.defaultMarker()).applyTo(pin);
            pin.setTag(marker);
            pin.setOnClickListener(v -> {
                for (Marker other : map.markers) {
                    if (other != marker && other.isInfoWindowShown()) {
                        other.hideInfoWindow();
                    }
                }
                marker.showInfoWindow();
            });
            addView(pin, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (marker.isInfoWindowShown()) {
                shown = marker;
                shownPin = pin;
            }
        }
        if (shown != null) {
            addView(infoWindow(shown), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View infoWindow(final Marker marker) {
        View content = null;
        if (map.infoWindowAdapter != null) {
            content = map.infoWindowAdapter.getInfoWindow(marker);
            if (content == null) {
                content = map.infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (content == null) {
            TextView text = new TextView(getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            content = text;
        }
        // An adapter may hand back the same view each time: take it out of the last window.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout window = new FrameLayout(getContext());
        window.setBackgroundColor(Color.WHITE);
        window.addView(content);
        window.setTag(marker);
        window.setOnClickListener(v -> {
            if (map.onInfoWindowClickListener != null) {
                map.onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        return window;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map == null) {
            return;
        }
        // Flat projection: 256 pixels span the whole world at zoom 0, doubling with each level.
        double scale = 256 * Math.pow(2, map.camera.zoom) / 360;
        LatLng centre = map.camera.target;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LatLng at = ((Marker) child.getTag()).getPosition();
            double x = getWidth() / 2.0 + (at.longitude - centre.longitude) * scale;
            double y = getHeight() / 2.0 - (at.latitude - centre.latitude) * scale;
            child.setTranslationX((float) (x - child.getWidth() / 2.0));
            if (child instanceof ImageView) {
                child.setTranslationY((float) (y - child.getHeight()));
            } else {
                child.setTranslationY(shownPin.getTranslationY() - child.getHeight());
            }
        }
    }
}
