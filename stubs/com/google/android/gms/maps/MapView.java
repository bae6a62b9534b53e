// Stand-in for Google Maps: not served in this version; a text view showing its one map's state.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MapView extends TextView {
    private final GoogleMap map;

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE8EEF0);
        map = new GoogleMap(this);
    }

    /** Hands over this view's one map directly (on the calling thread, not posted). */
    public void getMapAsync(OnMapReadyCallback callback) { callback.onMapReady(map); }

    // Lifecycle calls forwarded by the host; nothing to do without a renderer.
    public void onCreate(Bundle savedInstanceState) {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onLowMemory() {}
}
