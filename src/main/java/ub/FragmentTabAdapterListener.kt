/*
 * Feeds DocPagerAdapter the titles and fragments for the cloud local files pager, sized by the
 * activity's tabTypes. Fragments handed back through setFragment are cached by position, and
 * getFragment returns the cached one before making a new CloudDocsFragment.
 */
package ub

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.cloud.CloudLocalFilesActivity
import zensavel.DocPagerAdapter

/** The cloud local files pager's pages: one CloudDocsFragment per document type, titled by the type. */
class FragmentTabAdapterListener(
    private val activity: CloudLocalFilesActivity,
    private val pager: ViewPager
) : DocPagerAdapter.PagerSource {
    private val fragments = arrayOfNulls<Fragment>(activity.tabTypes.size)

    /**
     * Positions 0 to 2 have their own title strings; every later position shares the fourth.
     */
    override fun getTitle(position: Int): String = activity.getString(
        when (position) {
            0 -> R.string.ek
            1 -> R.string.em
            2 -> R.string.ej
            else -> R.string.el
        }
    )

    /**
     * A new fragment is not stored here, only setFragment fills the cache; a position outside
     * tabTypes throws.
     */
    override fun getFragment(position: Int): Fragment = fragments[position] ?: CloudDocsFragment.newInstance(position)

    override fun setFragment(position: Int, fragment: Fragment) {
        fragments[position] = fragment
    }
}
