package app.home

import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.viewpager.widget.ViewPager

/**
 * HomeFragment's pager: the type shown last is kept (key_home_last_doc_type) and restored at the
 * next start.
 */
class HomePageChangeListener(private val fragment: HomeFragment) : ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        val type = fragment.docTypes.getOrNull(position) ?: return
        AppPrefs.mmkv()?.encode("key_home_last_doc_type", type.name)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
