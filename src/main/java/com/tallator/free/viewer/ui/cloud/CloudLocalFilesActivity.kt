/*
 * Shows local documents in four tabs (PDF, Word, Excel, PPT), one pager page per type, after
 * asking for storage access. The activity builds its view binding by hand, then wires the pager,
 * the tabs and the permission request in bindClickListeners. When the view model's docs data
 * changes, each registered tab adapter is refilled from MediaFileScanner. Dialog buttons either
 * close the page or ask for the permission again.
 */
package com.tallator.free.viewer.ui.cloud

import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.docs2.DocType
import app.docs2.MediaFileScanner
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.CustomTabLayout
import com.google.android.material.tabs.TabLayout
import com.tallator.free.viewer.ui.widget.CustomViewPager
import zensavel.DocPagerAdapter
import ua.LayoutCloudLocalFilesBinding
import ua.TabHeaderBinding
import ub.FragmentTabAdapterListener
import ub.PageChangeListener
import ub.TabSelectedListener
import ub.TitleListener
import app.files.AllFilesAccessAction
import app.files.StoragePermissionAction
import permission.PermissionHelper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.AllFilesAccessResultCallback
import ac.DocListAdapter
import cc.CloudLocalFilesViewModel
import app.listener.DialogListener
import callbacks.StoragePermissionResultCallback
import yb.DocListItem
import office.render.DrawingUtils
import tb.BaseActivity
import com.tallator.free.viewer.documentreader.R
import com.appsflyer.R as AppsFlyerR

class CloudLocalFilesActivity : BaseActivity<CloudLocalFilesViewModel, LayoutCloudLocalFilesBinding>(),
    View.OnClickListener, DialogListener {

    /**
     * Order sets the page order: index 0 is PDF and index 3 is PPT, and the pager page count comes
     * from this array's size.
     */
    val tabTypes = arrayOf(DocType.PDF, DocType.WORD, DocType.EXCEL, DocType.PPT)

    /**
     * One slot per tab type, all null at first; observeData skips any slot that is still null.
     */
    val tabAdapters = arrayOfNulls<DocListAdapter>(tabTypes.size)

    /**
     * Holds the request action for whichever storage permission path fits the device. It is built
     * in a field initializer because registerForActivityResult has to run before the activity
     * reaches STARTED, and construction comes before that.
     */
    val storagePermissionHelper = PermissionHelper.ActionSlot<
        (Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit
    >().also { slot ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            slot.action = AllFilesAccessAction(
                registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AllFilesAccessResultCallback(slot))
            )
        } else {
            slot.action = StoragePermissionAction(
                registerForActivityResult(ActivityResultContracts.RequestPermission(), StoragePermissionResultCallback(slot, this))
            )
        }
    }

    override fun observeData() {
        super.observeData()

        // Each emission rebuilds every tab's list from MediaFileScanner by that adapter's docType,
        // so all four tabs refresh together.
        vm.docs.observe(this) {
            //通知tab展示的数据刷新(tabAdapters里取的)
            tabAdapters.forEach { docListAdapter ->
                docListAdapter?.let { adapter ->
                    val list =
                        MediaFileScanner.listForType(adapter.docType).map { DocListItem(it) }
                    // The list is cleared and refilled in place, so the adapter keeps the same
                    // list instance, and notifyDataSetChanged then redraws all rows.
                    adapter.items.clear()
                    adapter.items.addAll(list)
                    adapter.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun createViewBinding(): LayoutCloudLocalFilesBinding {
        // The view is inflated with no parent. Each required child is then looked up in turn.
        val view = layoutInflater.inflate(R.layout.al, null, false)
        // missingId always holds the id being checked, so the exception names the first view not
        // found. For example, if action_bar is present but e9 is absent, the message names e9.
        var missingId = AppsFlyerR.id.action_bar
        if (ViewBindings.findChildViewById<LinearLayout>(view, AppsFlyerR.id.action_bar) != null) {
            missingId = R.id.e9
            val backButton: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.e9)
            if (backButton != null) {
                missingId = R.id.a3a
                val tabLayout: CustomTabLayout? = ViewBindings.findChildViewById(view, R.id.a3a)
                if (tabLayout != null) {
                    missingId = R.id.a82
                    val viewPager: CustomViewPager? = ViewBindings.findChildViewById(view, R.id.a82)
                    if (viewPager != null) {
                        // The root must be a LinearLayout, or this cast throws.
                        return LayoutCloudLocalFilesBinding(view as LinearLayout, backButton, tabLayout, viewPager)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindClickListeners(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener(this)

        binding.viewPager.apply {
            enableScroll = true
            smoothScroll = false
            // A limit equal to the tab count (4) keeps all pages alive, so switching tabs does not
            // rebuild their fragments or lose their adapters.
            offscreenPageLimit = tabTypes.size
            adapter = DocPagerAdapter(
                supportFragmentManager,
                tabTypes.size,
                FragmentTabAdapterListener(this@CloudLocalFilesActivity, this),
            )
            addOnPageChangeListener(PageChangeListener(this@CloudLocalFilesActivity))
        }

        //tabLayout
        binding.tabLayout.apply {
            addOnTabSelectedListener(TabSelectedListener(this@CloudLocalFilesActivity, binding))
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL
            // setupWithViewPager creates the tabs from the pager adapter. The custom-view loop
            // below must come after this call, or tabCount would be zero.
            setupWithViewPager(binding.viewPager)

            for (i in 0 until tabCount) {
                val tab = getTabAt(i)
                if (tab != null) {
                    // Each tab gets its own header view carrying the tab's text, which replaces
                    // the default tab label.
                    val tabLayoutBinding: TabHeaderBinding = TabHeaderBinding.inflate(layoutInflater, this)
                    tabLayoutBinding.title.text = tab.text
                    tab.customView = tabLayoutBinding.rootView
                    //取消tab长按文本提示
                    tab.view.isLongClickable = false
                    // The check is strictly greater than O, so on API 26 itself the tooltip is
                    // left as it is.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        tab.view.tooltipText = ""
                    }
                }
            }
        }

        val titleListener = TitleListener(this)
        // Starts the storage permission flow through the slot built above, with a TitleListener
        // bound to this activity.
        PermissionHelper.launch(this, storagePermissionHelper, titleListener)
    }

    override fun onFragmentEvent(dialog: DialogFragment, which: Int) {
        // Neutral closes the page, and positive runs the slot's request action again. Any other
        // button, such as negative, does nothing.
        when (which) {
            DialogInterface.BUTTON_NEUTRAL -> {
                finish()
            }

            DialogInterface.BUTTON_POSITIVE -> {
                storagePermissionHelper.requestAction().invoke()
            }
        }
    }

    override fun onDismiss() {
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps and null views are ignored. Only the back button (e9) acts, by closing
        // the page.
        if (DrawingUtils.isDoubleClick() || v == null) {
            return
        }
        val viewId = v.id
        if (viewId == R.id.e9) {
            finish()
        }
    }
}
