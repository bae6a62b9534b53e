/*
 * Displays the alert through data binding to the AlertDetailViewModel scoped to the host activity,
 * so it sees the alert the activity loaded. In onCreate it subscribes to the view model's one-way
 * signals: toast and snackbar messages and a phone number to call. The layout is inflated in
 * onCreateView, and onViewCreated attaches a three-tab pager for info, attendance and map.
 */
package cz.bellara.jay.alert

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import cz.bellara.jay.R
import cz.bellara.jay.common.JayFragment
import cz.bellara.jay.databinding.AlertDetailFragmentBinding
import cz.bellara.jay.utils.callAction
import org.koin.android.viewmodel.ext.android.sharedViewModel

class AlertDetailFragment : JayFragment() {

    private lateinit var binding: AlertDetailFragmentBinding
    private val alertDetailViewModel: AlertDetailViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These observers use the fragment as owner, so they outlive view recreation, and null
        // messages show a fixed fallback text.
        alertDetailViewModel.showToast.observe(this, Observer { message ->
            Toast.makeText(context, message ?: "bez textu", Toast.LENGTH_LONG).show()
        })
        // LiveData delivers only once the owner is started, which comes after onCreateView, so the
        // lateinit binding is assigned by then.
        alertDetailViewModel.snackBar.observe(this, Observer { message ->
            Snackbar.make(binding.root, message ?: "bez textu", Snackbar.LENGTH_LONG).show()
        })

        // ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE
        // permission; without it the dialer opens with the number. A null number is ignored.
        alertDetailViewModel.callPhoneNumber.observe(this, Observer {
            if (it != null) {
                val callAccepted = Intent(callAction(requireContext()))
                callAccepted.data = Uri.parse("tel:$it")
                startActivity(callAccepted)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.alert_detail_fragment, container, false)
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh.
        binding.lifecycleOwner = this
        binding.viewModel = alertDetailViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pages are nested inside this fragment, so they need its child manager.
        binding.viewPager.adapter = AlertDetailFragmentPagerAdapter(childFragmentManager)
        // Tab labels come from the adapter's getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    companion object {

        fun newInstance(): AlertDetailFragment {
            return AlertDetailFragment()
        }
    }
}
