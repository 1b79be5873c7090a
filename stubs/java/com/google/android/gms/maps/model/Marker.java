// Stand-in for Google Play services' Marker: a marker on the map stand-in. It keeps its options
// and whether its info window shows; each change redraws the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private boolean infoWindowShown;
    private final Runnable redraw;

    /** Made by the map stand-in's addMarker; redraw runs after each change. */
    public Marker(MarkerOptions options, Runnable redraw) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Null until an icon is set: the map then shows the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        redraw.run();
    }
}
