/*
 * Shows the stored alerts as a live list and opens an alert's detail either beside the list on
 * tablets or in its own activity. onCreate sets up the layout, the notification channels and the
 * list, then either opens the alert id passed in the intent or starts a synchronisation. Each row
 * is bound from a Realm entity; setting a holder's item starts a per-row Timer that updates an
 * elapsed-time label on the UI thread every 100 ms. Rows and the activity cancel these timers when
 * recycled or destroyed. showAlertDetail is the one entry point used by both row clicks and the
 * launch intent.
 */
package cz.bellara.jay.alert

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cz.bellara.jay.R
import cz.bellara.jay.about.AboutActivity
import cz.bellara.jay.common.JayActivity
import cz.bellara.jay.communication.AlertSynchronizeService
import cz.bellara.jay.databinding.ActivityAlertListBinding
import cz.bellara.jay.model.Alert
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.utils.ApplicationInfo
import cz.bellara.jay.utils.NotificationService
import cz.bellara.jay.utils.format

import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter
import io.realm.RealmResults

import java.text.DateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.Period
import org.joda.time.PeriodType
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

import timber.log.Timber

/**
 * An activity representing a list of Alerts. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a [AlertDetailActivity] representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 */
class AlertListActivity : JayActivity() {
    private lateinit var binding: ActivityAlertListBinding

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private var mTwoPane = false

    /**
     * The Koin `inject` delegates resolve each service lazily, on first access rather than at
     * construction.
     */
    private val notificationService by inject<NotificationService>()

    private val propertyService by inject<PropertyService>()

    private val appInfo: ApplicationInfo by inject<ApplicationInfo>()

    /**
     * Activity-scoped view model; in two-pane mode showAlertDetail passes the chosen alert to it,
     * because the detail fragment is created without the alert id.
     */
    private val mAlertViewModel: AlertDetailViewModel by viewModel<AlertDetailViewModel>()

    private val alertService: AlertService by inject<AlertService>()

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)

        Timber.d(appInfo.deviceId)

        // The content view must be set before the findViewById lookups below, or they return null.
        binding = DataBindingUtil.inflate(this.layoutInflater, R.layout.activity_alert_list, null, false);
        setContentView(binding.root)

        notificationService.createAlertNotificationChannel(propertyService.getDefaultAlertNotificationChannelId())
        notificationService.createOtherNotificationChannel(propertyService.getDefaultOtherNotificationChannelId())

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.title = title
        val recyclerView = findViewById<RecyclerView>(R.id.alert_list)!!
        setupRecyclerView(recyclerView)

        // Two-pane mode needs both the detail container in the inflated layout and the is_tablet
        // resource set; either alone keeps single-pane behaviour.
        if (binding.alertDetailContainer != null && resources.getBoolean(R.bool.is_tablet)) {
            // The detail container view will be present only in the
            // large-screen layouts.
            // If this view is present, then the
            // activity should be in two-pane mode.
            this.mTwoPane = true
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            // Starts the right pane with an empty detail fragment until an alert is chosen.
            supportFragmentManager.beginTransaction()
                    .add(R.id.alert_detail_container, AlertDetailFragment.newInstance())
                    .commit()
        }

        val swipeRefreshLayout: SwipeRefreshLayout = binding.swipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                startService(AlertSynchronizeService.newInstance(this@AlertListActivity))
                // The spinner is cleared right after the service starts, so it does not wait for
                // the sync to finish.
                swipeRefreshLayout.isRefreshing = false
            }
        })

        // createIntent adds the extra only for a non-null id, so 0 marks "no alert"; an alert
        // whose id is actually 0 would start a sync instead of opening.
        val alertId: Long = getIntent().getLongExtra(EXTRA_ALERT_ID, 0L)
        if (alertId != 0L) {
            showAlertDetail(alertId)
        } else {
            startService(AlertSynchronizeService.newInstance(this))
        }
    }

    /** Recycling the rows stops their countdown timers, whose threads would keep this activity. */
    override fun onDestroy() {
        findViewById<RecyclerView>(R.id.alert_list).adapter = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.alert_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.show_about -> {
                startActivity(AboutActivity.createIntent(this))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun setupRecyclerView(recyclerView: RecyclerView): Unit {
        // The results are passed to the adapter with autoUpdate true, so later changes in Realm
        // refresh the list without being reloaded here.
        val alerts: RealmResults<AlertEntity> = alertService.findAll()
        recyclerView.apply {
            layoutManager = WrapContentLinearLayoutManager(this@AlertListActivity, RecyclerView.VERTICAL, false)
            adapter = AlertEntityRecyclerViewAdapter(this@AlertListActivity, alerts, true)
        }
    }

    /**
     * Inner so that rows can call showAlertDetail, runOnUiThread and applicationContext on the
     * enclosing activity.
     */
    private inner class AlertEntityRecyclerViewAdapter(
            val context: Context,
            data: OrderedRealmCollection<AlertEntity>,
            autoUpdate: Boolean)
        : RealmRecyclerViewAdapter<AlertEntity, AlertEntityRecyclerViewAdapter.AlertEntityViewHolder>(data, autoUpdate) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertEntityViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.alert_list_content, parent, false)
            return AlertEntityViewHolder(view)
        }

        override fun onBindViewHolder(holder: AlertEntityViewHolder, position: Int) {
            // data is null when the adapter holds no collection; the row is then left unbound.
            if (data == null) return

            // Assigning mItem also restarts the row's countdown through its setter, so each rebind
            // replaces the timer.
            holder.mItem = data!![position].toAlert()

            val state = data!![position].state
            // The when is used as a value and must cover every AlertEntityType, so a new type
            // needs an icon here before the code compiles.
            val buttonIcon = when(data!![position].type) {
                AlertEntityType.INFO -> R.drawable.ic_alert_type_info2
                AlertEntityType.ALARM -> R.drawable.ic_alert_type_alarm2
            }
            holder.mButton.setImageDrawable(ContextCompat.getDrawable(context, buttonIcon))

            // Accepted is the default drawable; open and unknown states hide the icon, and only
            // declined swaps the drawable.
            var iconDrawable = R.drawable.ic_alert_state_accepted2
            if (state == AlertEntity.STATE_OPEN) {
                holder.mIcon.visibility = View.GONE
            } else if (state == AlertEntity.STATE_ACCEPTED) {
                holder.mIcon.visibility = View.VISIBLE
            } else if (state == AlertEntity.STATE_DECLINED) {
                holder.mIcon.visibility = View.VISIBLE
                iconDrawable = R.drawable.ic_alert_state_declined2
            } else {
                holder.mIcon.visibility = View.GONE
            }
            holder.mIcon.setImageDrawable(ContextCompat.getDrawable(context, iconDrawable))

            holder.mTitleTextView.text = data!![position].whatHappened
            holder.mPreviewTextView.text = data!![position].preview
            // "DD" is used when startedAt equals createdAt, otherwise "DU"; the prefix is written
            // before the date text.
            val prefix: String = if (data!![position].startedAt == data!![position].createdAt) "DD" else "DU"
            holder.setDate(prefix, data!![position].startedAt)

            holder.mView.setOnClickListener{
                // Reads mItem at click time, so the click follows whatever alert the holder is
                // currently bound to, not the position from this bind.
                holder.mItem?.let {
                    showAlertDetail(it.id)
                }
            }
        }

        override fun onViewRecycled(holder: AlertEntityViewHolder) {
            holder.closeTimer()

            super.onViewRecycled(holder)
        }

        /**
         * close only cancels the countdown, the same work onViewRecycled does.
         */
        inner class AlertEntityViewHolder(val mView: View) : RecyclerView.ViewHolder(mView), AutoCloseable {
            var mItem:Alert? = null
                set (value) {
                    field = value
                    initTimer(value?.startedAt, value?.timeToShowTimer)
                }
            /**
             * Each holder runs at most one Timer, because initTimer closes the previous one before
             * it creates another.
             */
            var timer: Timer? = null
            val mTitleTextView: TextView = mView.findViewById(R.id.title)
            val mPreviewTextView: TextView = mView.findViewById(R.id.preview)
            val mDateTextView: TextView = mView.findViewById(R.id.date)
            val mButton: ImageView = mView.findViewById<ImageView>(R.id.button)
            val mIcon: ImageView = mView.findViewById<ImageView>(R.id.icon)
            var mTimer: TextView = mView.findViewById(R.id.timer)

            override fun toString(): String {
                return "${super.toString()} '${mTitleTextView.text}'"
            }

            /**
             * The label starts hidden and empty, so a row whose item has no start time or no
             * timeToShowTimer shows nothing.
             */
            fun initTimer(alertStartedAt: Date?, timeToShowTimer: DateTime?) {
                closeTimer()
                mTimer.text = ""
                mTimer.visibility = View.GONE

                // A timer is created only when both dates exist and timeToShowTimer is still in
                // the future.
                if (alertStartedAt != null && timeToShowTimer != null && timeToShowTimer.isAfterNow) {
                    timer = Timer().apply {
                        // The task first fires after 100 ms and then every 100 ms on the Timer's
                        // background thread; views are only touched inside runOnUiThread.
                        scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                runOnUiThread(object : Runnable {
                                    override fun run() {
                                        // Checked again on each tick: once timeToShowTimer has
                                        // passed, the row's timer cancels itself and hides the
                                        // label.
                                        if (timeToShowTimer.isAfterNow()) {
                                            mTimer.text = createTimerText(calculateTimeFromAlertCreated(alertStartedAt))
                                            mTimer.visibility = View.VISIBLE

                                        } else {
                                            closeTimer()
                                            mTimer.text = ""
                                            mTimer.visibility = View.GONE
                                        }
                                    }
                                })
                            }
                        }, 100, 100)
                    }
                }
            }

            fun calculateTimeFromAlertCreated(alarmStartedAt: Date): Period {
                // Measures from the start time to now and splits the result into time fields; for
                // example, a start 187 seconds ago gives 3 minutes and 7 seconds.
                return Duration(DateTime(alarmStartedAt), DateTime()).toPeriod().normalizedStandard(PeriodType.time())
            }

            fun createTimerText(period: Period): String {
                // Only the minutes and seconds fields are put into the text, each passed to format
                // with 2 as its second argument.
                return "Od vyhlášení poplachu: ${format(period.minutes, 2)}:${format(period.seconds, 2)}"
            }

            fun closeTimer() {
                timer?.cancel()
                // Cleared so that a later initTimer or close does not cancel an already cancelled
                // timer again.
                timer = null
            }

            fun setDate(prefix: String, date: Date) {
                val format: DateFormat
                // Alerts from today show only the time, older ones only the date, both in the
                // device's own format. For example, an alert from yesterday gets a date with no
                // time.
                if (DateUtils.isToday(date.getTime())) {
                    format = android.text.format.DateFormat.getTimeFormat(applicationContext)
                } else {
                    format = android.text.format.DateFormat.getDateFormat(applicationContext)
                }
                mDateTextView.text = "$prefix: ${format.format(date)}"
            }

            override fun close() {
                closeTimer()
            }
        }

    }

    fun showAlertDetail(alertId: Long) {
        // In two-pane mode a new fragment replaces the right pane and the alert id goes only to
        // the view model. On handsets the id travels in the intent to AlertDetailActivity.
        if (mTwoPane) {
            val fragment = AlertDetailFragment.newInstance()
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.alert_detail_container, fragment)
                    .commit()

            mAlertViewModel.loadAlert(alertId)
        } else {
            val intent: Intent = AlertDetailActivity.createIntent(this, alertId)
            startActivity(intent)
        }
    }

    class WrapContentLinearLayoutManager(context: Context, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean)
        : LinearLayoutManager(context, orientation, reverseLayout) {

        /**
         * An IndexOutOfBoundsException from the base layout is caught and logged, so that layout
         * pass is dropped instead of crashing the app.
         */
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (e: IndexOutOfBoundsException) {
                Timber.e("meet a IOOBE in RecyclerView");
            }
        }
    }

    companion object {
        private const val EXTRA_ALERT_ID: String = "alert_id"

        /**
         * A null alertId leaves the extra out, which onCreate reads back as 0 and treats as a
         * plain launch that starts synchronisation.
         */
        fun createIntent(context: Context, alertId: Long? = null): Intent {
            val intent = Intent(context, AlertListActivity::class.java)

            if (alertId != null) {
                intent.putExtra(EXTRA_ALERT_ID, alertId)
            }

            return intent
        }

        /**
         * Runs during the class's static initialisation, before any instance is created, so vector
         * drawables from resources are enabled for compat views.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
