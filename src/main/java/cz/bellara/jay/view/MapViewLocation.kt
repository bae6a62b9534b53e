/*
 * Data-binding adapters for a MapView: one puts a marker at a bound position and centres the
 * camera there, the other sets the map type. Both do their work inside the getMapAsync callback,
 * so it runs only once the map is ready.
 */
package cz.bellara.jay.view

import androidx.databinding.BindingAdapter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import timber.log.Timber

/**
 * Načtení na mapu místa, kde byl alarm spuštěn, pokud jsou zadáné souřadnice.
 */
@BindingAdapter("app:marker")
fun MapView?.addMarkerToMap(latLong: LatLng?) {
    if (this != null) {
        Timber.d("Inicializuji mapu.")
        getMapAsync({ map ->
            Timber.d("LatLong je $latLong")
            // A null position leaves the map without a marker and leaves the camera where it was.
            latLong?.let {
                Timber.d("Přidávám inforamci o poloze alarmu na mapu.")
                it.let {
                    map.addMarker(
                        MarkerOptions().position(latLong)
                            .title("Alarm")
                            .snippet("Pozice alarmu")
                    )
                }
                // The camera jumps at zoom level 12 without animation.
                map.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder().target(latLong).zoom(12f).build()
                    )
                )
            }
        })
    }
}

/**
 * Změna typu zobrazovací mapy při změně parametru.
 */
@BindingAdapter("app:mapType")
fun MapView.changeMapType(mapType: Int) {
    getMapAsync({
        // The bound integer is passed to the map without any check.
        it.setMapType(mapType)
    })
}
