/*
 * Shows the alert's location on a Google map, wired through data binding to an
 * `AlertDetailViewModel` that is shared with the hosting activity, and starts an external
 * navigation app when that view model emits a target. `onCreateView` must run first because it
 * creates the `MapView` and stores it in `mMapView`. The fragment's lifecycle callbacks then
 * forward to the map, since a `MapView` only works when its host passes these calls on.
 */
package cz.bellara.jay.alert

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.gms.maps.MapView
import cz.bellara.jay.databinding.FragmentAlertMapBinding
import org.koin.android.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class AlertMapFragment : Fragment() {
    private lateinit var binding: FragmentAlertMapBinding
    /**
     * Taken from the activity's scope through Koin, so this fragment and its sibling fragments
     * observe the same instance.
     */
    private val alertDetailViewModel: AlertDetailViewModel by sharedViewModel()
    private lateinit var mMapView: MapView

    companion object {
        fun newInstance() = AlertMapFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("Vytvářím view pro mapu.")
        binding = FragmentAlertMapBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@AlertMapFragment
            viewModel = alertDetailViewModel
        }

        // Observed with the view's lifecycle owner, so it stops delivering once the view is
        // destroyed; null or blank values are ignored.
        alertDetailViewModel.openNavigation.observe(viewLifecycleOwner, Observer {
            if (it != null && it.isNotBlank()) {
                try {
                    // The emitted string is used as a URI, so its scheme decides which app can
                    // handle the `ACTION_VIEW`. When no installed app matches, the catch below
                    // shows a long toast.
                    val navigationIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                    navigationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    startActivity(navigationIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        context,
                        "Navigace nebyla nalezena",
                        Toast.LENGTH_LONG
                    ).show();
                }
            }
        })

        // Inicializace mapy.
        binding.mapView.let {
            // Passes the saved state on, because the `MapView` must receive `onCreate` before it
            // can display the map or get other lifecycle calls.
            it.onCreate(savedInstanceState)

            // The callback runs once the map is ready. It hides the compass, the my-location
            // button, the toolbar and the zoom buttons, keeps pinch zoom, and turns on the traffic
            // layer.
            it.getMapAsync { map ->
                map.uiSettings.apply {
                    isCompassEnabled = false
                    isMyLocationButtonEnabled = false
                    isMapToolbarEnabled = false
                    isZoomControlsEnabled = false
                    isZoomGesturesEnabled = true
                }
                map.isTrafficEnabled = true
            }

            // Kept so that the lifecycle overrides below can reach the map after `onCreateView`
            // has run.
            mMapView = it
        }

        return binding.root
    }

    override fun onResume() {
        Timber.d("onResume")

        super.onResume()

        mMapView.onResume()
    }

    override fun onPause() {
        Timber.d("onPause")

        super.onPause()

        mMapView.onPause()
    }

    override fun onDestroy() {
        Timber.d("onDestroy")

        super.onDestroy()

        mMapView.onDestroy()
    }

    override fun onLowMemory() {
        Timber.d("onLowMemory")

        super.onLowMemory()

        mMapView.onLowMemory()
    }

}
