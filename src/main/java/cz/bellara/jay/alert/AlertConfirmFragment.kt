/*
 * Shows which members accepted or declined an alert, as a pull-to-refresh list. The event id comes
 * from the alert in a view model shared with the activity. Each load calls the confirmation REST
 * service and unwraps the response down to its member list. On the main thread it replaces the
 * retained adapter's contents and stops the refresh spinner. Loads start when the shared alert
 * emits or on a swipe, and the stored subscription is disposed with the view.
 */
package cz.bellara.jay.alert

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.iid.FirebaseInstanceId

import cz.bellara.jay.R
import cz.bellara.jay.common.JayFragment
import cz.bellara.jay.communication.rest.ConfirmationApi
import cz.bellara.jay.communication.rest.LogLevel
import cz.bellara.jay.databinding.AlertConfirmationBinding
import cz.bellara.jay.utils.ApplicationInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

import java.text.SimpleDateFormat

class AlertConfirmFragment : JayFragment() {

    private lateinit var mBinding: AlertConfirmationBinding

    private val applicationInfo: ApplicationInfo by inject()

    private val alertDetailViewModel: AlertDetailViewModel by sharedViewModel()

    /**
     * Built on the application's context: the retained adapter outlives the activity, and each row
     * is inflated with its list's own context.
     */
    private val adapter: ConfirmationAdapter by lazy {
        ConfirmationAdapter(this.context!!.applicationContext)
    }

    /** The request in flight, disposed of with the view that it fills. */
    private var confirmations: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The instance is retained across configuration changes, so the lazy adapter keeps its
        // rows while the view is rebuilt, and onViewCreated reattaches it to the new list.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.alert_confirmation, container, false)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        mBinding.confirmationList.adapter = adapter

        // The first load passes false, so a missing event id shows no message here and only a
        // user's swipe reports it. It runs once the shared view model has the alert, which is
        // loaded asynchronously, and again when the alert changes.
        alertDetailViewModel.alert.observe(viewLifecycleOwner, Observer { refreshData(false) })

        mBinding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    override fun onDestroyView() {
        confirmations?.dispose()
        super.onDestroyView()
    }

    private fun refreshData(force: Boolean = true) {

        // Null both while the shared alert has not been loaded yet and when a loaded alert carries
        // no event id.
        val eventId = alertDetailViewModel.alert.value?.eventId

        if (eventId != null) {
            // A new service with full request and response logging is built on every refresh. The
            // two maps take the response's data and then its alarm members, so the callbacks
            // receive just the list.
            confirmations = ConfirmationApi.createService(LogLevel.LOG_REQ_RES_BODY_HEADERS)
                .getConfirmations(
                    versionName = applicationInfo.applicationVersionName,
                    buildNumber = applicationInfo.applicationBuildNumber,
                    deviceId = FirebaseInstanceId.getInstance().token,
                    eventId = eventId
                )
                .map {
                    it.data
                }
                .map {
                    it.alarmMembers
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {

                        if (this.isResumed) {
                            // Errors are reported and the spinner stopped only while the fragment
                            // is resumed. Otherwise the error is dropped without changing the
                            // spinner.
                            Toast.makeText(this.context, "Nepodařilo se načíst potvrzení", Toast.LENGTH_LONG).show()
                            Timber.e(it)

                            mBinding.swipeRefreshLayout.isRefreshing = false
                        }

                    },
                    onNext = { list ->
                        adapter.clear()
                        adapter.addAll(list)
                        adapter.notifyDataSetChanged()
                        mBinding.swipeRefreshLayout.isRefreshing = false

                    }
                )
        } else {
            if (force) {
                Toast.makeText(this.context, "Událost neobsahuje identifikaci události.", Toast.LENGTH_LONG).show()
                // Stops the spinner the swipe started, since no request runs for it to finish.
                mBinding.swipeRefreshLayout.isRefreshing = false
            }
        }

    }

    /**
     * Each call to getView inflates a fresh row, so rows never reuse a view, and every field is
     * set on each call.
     */
    class ConfirmationAdapter(context: Context) :
        ArrayAdapter<ConfirmationApi.AlarmMemberApiResponse>(
            context,
            R.layout.confirmation_list_content,
            arrayListOf()
        ) {

        /**
         * Expects a local date and time to the second with no zone. Because parse(String) reads
         * from the start of the text, trailing characters such as fractional seconds do not make
         * it fail.
         */
        @SuppressLint("SimpleDateFormat")
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            val inflater = LayoutInflater.from(parent?.context ?: this.context)
            val rowView = inflater.inflate(R.layout.confirmation_list_content, parent, false)

            val item = this.getItem(position)

            // Stays empty when the confirmation date is null or does not match the pattern, so
            // that row shows no time.
            var time = ""

            try {
                val date = dateFormat.parse(item.confirmDate)
                // Reformats the parsed moment with the device's 12- or 24-hour time format, e.g.
                // "2023-05-01T14:30:00" becomes "14:30" or "2:30 PM".
                time = DateFormat.getTimeFormat(context).format(date)
            } catch (ex: Exception) {

            }

            // A true confirmAlarm shows the accepted icon; false shows the declined icon.
            if (item.confirmAlarm) {
                rowView.findViewById<ImageView>(R.id.state)
                    .setImageResource(R.drawable.ic_alert_state_accepted2)
            } else {
                rowView.findViewById<ImageView>(R.id.state)
                    .setImageResource(R.drawable.ic_alert_state_declined2)
            }

            // Joins the first and last name with one space.
            rowView.findViewById<AppCompatTextView>(R.id.name).text = "${item.firstName} ${item.lastName}"
            rowView.findViewById<AppCompatTextView>(R.id.time).text = time
            rowView.findViewById<AppCompatTextView>(R.id.function).text = item.memberFunctionText

            return rowView
        }
    }

    companion object {
        /**
         * Takes no arguments: the fragment reads everything it shows from the shared view model.
         */
        fun newInstance(): AlertConfirmFragment {
            return AlertConfirmFragment()
        }
    }
}
