package cz.bellara.jay.alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cz.bellara.jay.R
import cz.bellara.jay.common.JayFragment
import cz.bellara.jay.databinding.AlertInfoBinding
import cz.bellara.jay.model.Alert
import cz.bellara.jay.property.PropertyService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class AlertInfoFragment : JayFragment() {

    //region Properties
    private lateinit var binding: AlertInfoBinding

    private val propertyService: PropertyService by inject()


    /**
     * View model holding the alert detail, shared with the activity.
     */
    private val alertDetailViewModel: AlertDetailViewModel by sharedViewModel()
    //endregion

    //region Life cycle management - called by the Androud OS
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // initializes binding
        binding = AlertInfoBinding.inflate(inflater, container, false).apply {

            // binds lifecycle owner - this fragment
            setLifecycleOwner(this@AlertInfoFragment)


            // binds viewModel to populate view
            viewModel = alertDetailViewModel

        }

        // returns view
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // sets refresh listener
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Without a loaded alert or eventId there is no request to finish, so the indicator is
            // cleared here; otherwise the spinner would keep spinning.
            alertDetailViewModel.alert.value?.eventId?.let { eventId ->
                refreshAlertDetail(eventId) }
                ?: run {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
        }
    }

    /**
     * Loads data to GUI.
     */
    private fun loadDataToGUI(alert: Alert?) {
        // loads data to gui
        alert?.run {
            // binds to GUI - viev can display some html o plain text
            if (htmlInfo.isNotEmpty()) {

                binding.htmlText.settings.defaultTextEncodingName = "utf-8"
                binding.htmlText.getSettings().setJavaScriptEnabled(true)
                // The charset is given in the MIME type as well, so non-ASCII text in the HTML
                // renders correctly.
                binding.htmlText.loadData(htmlInfo, "text/html; charset=utf-8", "utf-8")
                binding.htmlText.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                binding.htmlText.visibility = View.VISIBLE


            } else {
                // Plain info is shown only when there is no HTML content.
                binding.plainText.setText(info)
                binding.plainText.visibility = View.VISIBLE
            }

            // Only accepted and declined states show a label. Any other state clears the text and
            // hides the view, so a re-bound alert keeps no stale label.
            if (state == AlertEntity.STATE_ACCEPTED) {
                binding.stateInfo.text = getString(R.string.msg_accepted)
                binding.stateInfo.visibility = View.VISIBLE
            } else if (state == AlertEntity.STATE_DECLINED) {
                binding.stateInfo.text = getString(R.string.msg_declined)
                binding.stateInfo.visibility = View.VISIBLE
            } else {
                binding.stateInfo.text = ""
                binding.stateInfo.visibility = View.GONE
            }

        }
    }

    /**
     * Refreshes the alert detail via the view model and stops the refresh indicator when done.
     */
    private fun refreshAlertDetail(eventId: Long) {
        // only run live data process, when is activity attached
        if (activity != null) {

            // Results are observed on the main thread because both callbacks touch views. Success
            // and error both clear the indicator, so a failed refresh never leaves it spinning.
            alertDetailViewModel.refreshAlertDetail()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribeBy(
                            onError = {
                                Timber.e(it)
                                binding.swipeRefreshLayout.isRefreshing = false
                            },
                            onComplete = {
                                binding.swipeRefreshLayout.isRefreshing = false
                            }
                    )

        }
    }


    /* Creates new instance of this fragment */
    companion object {
        /**
         * Takes no arguments, because the alert comes from the view model shared with the activity
         * rather than from fragment arguments.
         */
        fun newInstance(): AlertInfoFragment {
            return AlertInfoFragment()
        }
    }
    //endregion
}
