// Stand-in for Google Maps: not served in this version; keeps the map state, shown as text.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    private static final String[] TYPE_NAMES = {"none", "normal", "satellite", "terrain", "hybrid"};

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings(this::show);
    private final List<MarkerOptions> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private CameraPosition camera;

    /**
     * The map state is written as text into the view at once and after every change below, whereas
     * Google Maps draws a map.
     */
    GoogleMap(MapView view) {
        this.view = view;
        show();
    }

    public void setMapType(int type) { mapType = type; show(); }

    public boolean isTrafficEnabled() { return trafficEnabled; }

    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; show(); }

    public UiSettings getUiSettings() { return uiSettings; }

    /**
     * Returns nothing, whereas Google Maps returns a Marker.
     */
    public void addMarker(MarkerOptions options) { markers.add(options); show(); }

    public void moveCamera(CameraUpdate update) { camera = update.position; show(); }

    /** The markers added so far, oldest first (read-only). */
    public List<MarkerOptions> getMarkers() { return Collections.unmodifiableList(new ArrayList<>(markers)); }

    private void show() {
        StringBuilder s = new StringBuilder("Mapa: ")
            .append(mapType >= 0 && mapType < TYPE_NAMES.length ? TYPE_NAMES[mapType] : String.valueOf(mapType))
            .append(", provoz: ").append(trafficEnabled ? "ano" : "ne")
            .append("\nKamera: ");
        if (camera == null || camera.target == null) s.append("výchozí");
        else s.append(place(camera.target)).append(", zoom ").append(camera.zoom);
        s.append("\nZnačky:");
        if (markers.isEmpty()) s.append(" žádné");
        for (MarkerOptions m : markers) {
            s.append(" [").append(m.getTitle()).append(m.getPosition() == null ? "" : " " + place(m.getPosition())).append("]");
        }
        s.append("\nOvládání: ").append(uiSettings);
        view.setText(s);
    }

    private static String place(LatLng p) { return p.latitude + ", " + p.longitude; }
}
