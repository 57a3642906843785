package app.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.bindings.PdfListScreenBinding
import com.tallator.free.viewer.ui.widget.CustomViewPager
import zensavel.DocPagerAdapter

/**
 * The pages of HomeFragment's pager: one DocumentListFragment per document type, titled with the
 * type's label. The fragments the pager holds are recorded in HomeFragment.childFragments.
 */
class HomePageSource(
    private val fragment: HomeFragment,
    private val pager: CustomViewPager,
    private val binding: PdfListScreenBinding
) : DocPagerAdapter.PagerSource {
    override fun getTitle(position: Int): String = fragment.getString(fragment.docTypes[position].labelRes)

    override fun getFragment(position: Int): Fragment = DocumentListFragment().apply {
        // the home lists carry the native ad rows (DocListAdapter.hasAds)
        selectable = true
        arguments = Bundle().apply {
            putString("docType", fragment.docTypes[position].name)
            putString("filterMode", "ALL")
        }
    }

    override fun setFragment(position: Int, fragment: Fragment) {
        if (fragment is DocumentListFragment) this.fragment.childFragments[position] = fragment
    }
}
