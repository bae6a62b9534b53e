// Stand-in for Google Maps: not served in this version; the map's control flags.
package com.google.android.gms.maps;

/**
 * Keeps the five flags in fields, zoom controls starting off and the rest on; each setter runs the
 * callback given at creation.
 */
public final class UiSettings {
    private final Runnable changed;
    private boolean compass = true, myLocationButton = true, mapToolbar = true, zoomControls, zoomGestures = true;

    UiSettings(Runnable changed) { this.changed = changed; }

    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean on) { compass = on; changed.run(); }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean on) { myLocationButton = on; changed.run(); }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMapToolbarEnabled(boolean on) { mapToolbar = on; changed.run(); }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean on) { zoomControls = on; changed.run(); }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setZoomGesturesEnabled(boolean on) { zoomGestures = on; changed.run(); }

    private static String yn(boolean on) { return on ? "ano" : "ne"; }

    @Override public String toString() {
        return "kompas " + yn(compass) + ", moje poloha " + yn(myLocationButton) + ", panel " + yn(mapToolbar)
            + ", tlačítka zoomu " + yn(zoomControls) + ", gesta zoomu " + yn(zoomGestures);
    }
}
