/*
 * Shows the about screen: it sets the layout's toolbar as the action bar with an up arrow, adds
 * AboutFragment into frame_layout once, and sends the up arrow to the parent activity.
 */
package cz.bellara.jay.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import cz.bellara.jay.R
import cz.bellara.jay.common.JayActivity

/**
 * Hosts AboutFragment under a collapsing toolbar (toolbar_layout, which the fragment looks up).
 */
class AboutActivity : JayActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This runs only on first creation. After a configuration change the fragment manager
        // restores the fragment itself, and a second replace would swap it for a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_layout, AboutFragment.createFragment())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, AboutActivity::class.java)
    }
}
