/*
 * Supplies the three detail pages and their tab titles to the pager. Each adapter builds one
 * instance of each page up front and hands it out by position. Positions outside 0 to 2 fall back
 * to the info page and the "Detail" title. The count of 3 must match the cases in both when
 * blocks.
 */
package cz.bellara.jay.alert

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class AlertDetailFragmentPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val alertInfoFragment: AlertInfoFragment = AlertInfoFragment.newInstance()
    private val alertConfirmFragment: AlertConfirmFragment = AlertConfirmFragment.newInstance()
    private val alertMapFragment: AlertMapFragment = AlertMapFragment.newInstance()

    override fun getItem(position: Int): Fragment {
        return when(position)
        {
            0 -> alertInfoFragment
            1 -> alertConfirmFragment
            2 -> alertMapFragment
            else -> alertInfoFragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when(position)
        {
            0 -> "Detail"
            1 -> "Účast"
            2 -> "Mapa"
            else -> "Detail"
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
