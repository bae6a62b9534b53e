/*
 * Shows one alert's detail screen. It reads the alert id from the launch intent and asks the
 * shared AlertDetailViewModel to load it. It hosts AlertDetailFragment in the content container
 * and sets the toolbar title from the loaded alert. Both the Up button and Back leave the screen
 * by navigating up to a parent rather than just finishing.
 */
package cz.bellara.jay.alert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.app.NavUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import cz.bellara.jay.R
import cz.bellara.jay.common.JayActivity
import cz.bellara.jay.databinding.ActivityAlertDetailBinding
import cz.bellara.jay.model.Alert
import org.koin.android.viewmodel.ext.android.viewModel

class AlertDetailActivity : JayActivity() {

    /**
     * The first access calls DataBindingUtil.setContentView, so reading binding also installs the
     * layout that its views come from.
     */
    private val binding: ActivityAlertDetailBinding by lazy {
        DataBindingUtil.setContentView<ActivityAlertDetailBinding>(this, R.layout.activity_alert_detail)
    }

    private val alertDetailViewModel: AlertDetailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_alert_detail)
        setSupportActionBar(binding.detailToolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportFragmentManager.beginTransaction().replace(R.id.content_fragment, AlertDetailFragment.newInstance()).commit()

        // If the intent lacks the extra, -1 is passed to loadAlert.
        val alertId = intent.getLongExtra(EXTRA_ALERT_ID, -1L)

        alertDetailViewModel.loadAlert(alertId)
        // A null alert leaves the toolbar title unchanged, as loadDataToGUI checks.
        alertDetailViewModel.alert.observe(this, Observer<Alert> { it -> loadDataToGUI(it) })
    }

    private fun loadDataToGUI(alert: Alert?)
    {
        if(alert != null)
        {
            binding.detailToolbar.title = alert.whatHappened
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow always returns to AlertListActivity, whatever screen started this
            // one.
            navigateUpTo(Intent(this, AlertListActivity::class.java))
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back behaves like Up and goes to the parent activity instead of popping the back stack.
        NavUtils.navigateUpFromSameTask(this)
    }

    companion object {

        private const val EXTRA_ALERT_ID = "alert_id"

        /**
         * Writes the id under the same key that onCreate reads.
         */
        fun createIntent(context: Context, alertId: Long): Intent {
            val intent = Intent(context, AlertDetailActivity::class.java)
            intent.putExtra(EXTRA_ALERT_ID, alertId)

            return intent
        }
    }
}
