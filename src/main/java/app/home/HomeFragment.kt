/*
 * Shows a four-page document pager (PDF, Word, Excel, PPT), reopens it on the page saved in MMKV,
 * and runs a storage scan whose loading state drives the spinner, progress bar, pull-to-refresh
 * and permission banner. createBinding builds the view binding by hand, and onViewCreated wires
 * the pager and the refresh gesture a single time. updateScanState starts either a real scan or a
 * demo load and ends in setLoading, which reapplies the current filter to every child list through
 * selectFilterMode. Bus events only set needsRefresh, and onResume consumes that flag by forcing
 * the filter again. The attached context receives loading and page callbacks only if it implements
 * HomeHost.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.docs2.DocType
import app.docs2.MediaFileScanner
import app.docs2.hasStoragePermission
import app.eventbus.EventBus
import bus.BusStore
import app.listener.BaseFragment
import app.reader.home.HomeEvent
import core.MmkvInitializer
import app.ui.bindings.PdfListScreenBinding
import app.ui.bindings.DividerRowBinding
import app.util.dp
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.widget.CustomViewPager
import com.tallator.free.viewer.ui.widget.TouchSwipeRefreshLayout
import com.tencent.mmkv.MMKV
import zensavel.DocPagerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : BaseFragment() {

    override val binding: PdfListScreenBinding?
        get() = super.binding as PdfListScreenBinding?

    private var host: HomeHost? = null
    /**
     * Set by the first onViewCreated call; every later call returns at once without touching the
     * pager.
     */
    private var pagerSetup: Boolean = false
    /**
     * Set by the event observer and cleared in onResume, which then forces the filter to be
     * reapplied.
     */
    private var needsRefresh: Boolean = false
    /**
     * Last mode given to selectFilterMode; it is reapplied after each load and on resume.
     */
    private var filterMode: Int = FilterModes.ALL
    private var lastDocType: DocType = DocType.PDF
    /**
     * The array order fixes each page's index, and its size of 4 sets both the page count and the
     * offscreen limit.
     */
    internal val docTypes: Array<DocType> = arrayOf(DocType.PDF, DocType.WORD, DocType.EXCEL, DocType.PPT)
    /**
     * One slot per page, indexed like docTypes; the loops here skip null slots.
     */
    internal val childFragments: Array<DocumentListFragment?> = arrayOfNulls(4)

    /**
     * Callbacks into the attached context; host stays null when the context doesn't implement
     * this, so every call goes through ?.
     */
    interface HomeHost {
        fun setLoading(visible: Boolean)
        fun onPageSelected(pager: CustomViewPager, page: Int)
        fun onHomeReady()
        fun requestAllFilesAccess()
    }

    /**
     * Looks up the required views one by one; missingId, and bannerMissingId inside the banner,
     * always hold the id being checked, so the exception names the first view that was missing.
     */
    public override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        val root: View = inflater.inflate(R.layout.ct, container, false)
        var missingId: Int = R.id.l0
        val bannerView: View? = ViewBindings.findChildViewById<View>(root, R.id.l0) as View?
        if (bannerView != null) {
            var bannerMissingId: Int = R.id.fn
            val bannerAction: View? = ViewBindings.findChildViewById<View>(bannerView, R.id.fn) as View?
            if (bannerAction != null) {
                bannerMissingId = R.id.jz
                if (ViewBindings.findChildViewById<View>(bannerView, R.id.jz) as ImageView? != null) {
                    bannerMissingId = R.id.te
                    if (ViewBindings.findChildViewById<View>(bannerView, R.id.te) as AppCompatTextView? != null) {
                        bannerMissingId = R.id.tq
                        if (ViewBindings.findChildViewById<View>(bannerView, R.id.tq) as MaterialButton? != null) {
                            bannerMissingId = R.id.uj
                            if (ViewBindings.findChildViewById<View>(bannerView, R.id.uj) as AppCompatTextView? != null) {
                                // Built only after all five banner children are found, although
                                // only the banner root and bannerAction are passed in.
                                val banner = DividerRowBinding(bannerView as ConstraintLayout, bannerAction)
                                missingId = R.id.on
                                val spinner: ProgressBar? = ViewBindings.findChildViewById<View>(root, R.id.on) as ProgressBar?
                                if (spinner != null) {
                                    missingId = R.id.pj
                                    val indicator: LinearProgressIndicator? = ViewBindings.findChildViewById<View>(root, R.id.pj) as LinearProgressIndicator?
                                    if (indicator != null) {
                                        missingId = R.id.ro
                                        val refresh: TouchSwipeRefreshLayout? = ViewBindings.findChildViewById<View>(root, R.id.ro) as TouchSwipeRefreshLayout?
                                        if (refresh != null) {
                                            missingId = R.id.v6
                                            val pager: CustomViewPager? = ViewBindings.findChildViewById<View>(root, R.id.v6) as CustomViewPager?
                                            if (pager != null) {
                                                missingId = R.id.v7
                                                val divider: View? = ViewBindings.findChildViewById<View>(root, R.id.v7) as View?
                                                if (divider != null) {
                                                    return PdfListScreenBinding(root as RelativeLayout, banner, spinner, indicator, refresh, pager, divider)
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached when the spinner, indicator, refresh layout, pager or
                                // divider is missing; missingId holds that view's id.
                                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
                            }
                        }
                    }
                }
            }
            // A missing banner child is looked up in bannerView's resources, using
            // bannerMissingId.
            throw NullPointerException("Missing required view with ID: " + bannerView.resources.getResourceName(bannerMissingId))
        }
        // Reached only when the banner itself is absent, so missingId is still R.id.l0.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    public override fun onViewCreated(savedInstanceState: Bundle?) {
        if (pagerSetup) return
        pagerSetup = true
        binding?.let { b: PdfListScreenBinding ->
            b.pager.enableScroll = true
            b.pager.smoothScroll = false
            // A limit of 4 with 4 pages keeps every other page's fragment alive while one is
            // shown.
            b.pager.offscreenPageLimit = docTypes.size
            b.pager.adapter = DocPagerAdapter(
                childFragmentManager,
                docTypes.size,
                HomePageSource(
                    this,
                    b.pager,
                    b
                )
            )
            b.pager.addOnPageChangeListener(HomePageChangeListener(this))
            // Any failure reading the saved name yields an empty string.
            val saved: String = try {
                defaultMmkv()?.decodeString("key_home_last_doc_type") ?: ""
            } catch (e: Throwable) {
                ""
            }
            // valueOf throws on an empty or unknown name, and both cases fall back to PDF.
            val dt: DocType = try { DocType.valueOf(saved) } catch (e: Throwable) { null } ?: DocType.PDF
            b.pager.currentItem = dt.code
            // The host is told about the restored page directly; dt.code is used as the pager
            // index.
            host?.onPageSelected(b.pager, dt.code)
        }
        binding?.swipeRefresh?.let { srl ->
            // Pulling rescans the storage; without access there is nothing to scan.
            srl.setOnRefreshListener {
                if (srl.context.hasStoragePermission()) updateScanState(true) else srl.isRefreshing = false
            }
            // The trigger distance and indicator target are given in dp and converted against the
            // refresh view.
            srl.setDistanceToTriggerSync(120.dp(srl))
            srl.setProgressViewEndTarget(true, 80.dp(srl))
        }
    }

    // Lazily creates the shared MMKV instance on first use.
    private fun defaultMmkv(): MMKV? {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads from both initializing.
        if (AppPrefs.instance == null) {
            synchronized(MmkvInitializer::class.java) {
                if (AppPrefs.instance == null) {
                    MmkvInitializer.initialize()
                    AppPrefs.instance = MMKV.defaultMMKV()
                }
            }
        }
        return AppPrefs.instance
    }

    /**
     * With showProgress true, this stamps the current time under the scan key first.
     * Pull-to-refresh stays enabled only in that case. Child empty states are hidden on the next
     * pager frame.
     */
    fun updateScanState(showProgress: Boolean) {
        if (showProgress) {
            if (!"key_detected_images_last_time".isNullOrEmpty()) {
                try {
                    AppPrefs.mmkv()?.removeValueForKey("key_detected_images_last_time")
                } catch (e: Throwable) {
                }
            }
            // putLong takes the value first and the key second.
            AppPrefs.putLong(System.currentTimeMillis(), "key_detected_images_last_time")
        }
        val ctx: Context? = context
        // The timestamp is written even when the fragment is detached, but no scan starts.
        if (ctx == null) return
        binding?.let { b: PdfListScreenBinding ->
            b.progressSpinner.visibility = View.VISIBLE
            b.swipeRefresh.isEnabled = showProgress
            b.pager.post { childFragments.forEach { it?.hideEmptyState() } }
        }
        lifecycleScope.launch {
            if (ctx.hasStoragePermission()) {
                // If a scan is already running, the empty flow emits nothing, so this call never
                // reaches setLoading.
                val flow: Flow<Boolean> = if (MediaFileScanner.isScanning) emptyFlow<Boolean>()
                           else { MediaFileScanner.isScanning = true; MediaFileScanner.scanFlow(ctx, false).flowOn(Dispatchers.IO) }
                // collectLatest cancels a pending 500 ms delay when a newer value arrives, so only
                // a value that holds for 500 ms reaches setLoading, and only once the fragment is
                // at least STARTED.
                flow.collectLatest { loading: Boolean ->
                    delay(500L)
                    this@HomeFragment.withStarted {
                        setLoading(loading)
                    }
                }
            } else {
                // Without storage permission, demo entries are loaded off the main thread before
                // the list is marked loaded.
                withContext(Dispatchers.IO) {
                    MediaFileScanner.loadDemoEntities()
                }
                // Passing true hides the linear progress bar once demo entries are in place.
                setLoading(true)
            }
        }
    }

    /**
     * flag true hides the progress bar, and false shows it. The refresh indicator and spinner are
     * always stopped, and the host is told loading ended. The filter is forced on the next frame
     * so the child lists redraw with new data.
     */
    fun setLoading(flag: Boolean) {
        val b: PdfListScreenBinding? = binding
        if (b != null) {
            b.pager.post { selectFilterMode(filterMode, true) }
            b.swipeRefresh.isRefreshing = false
            b.progressSpinner.visibility = View.GONE
            b.progressBar.visibility = if (!flag) View.VISIBLE else View.GONE
        }
        host?.setLoading(false)
        context?.let { setBannerVisible(it.hasStoragePermission()) }
    }

    /**
     * Returns null when there is no binding or when the current page's slot is empty.
     */
    fun currentChildFragment(): DocumentListFragment? = binding?.pager?.let { pager: CustomViewPager -> childFragments[pager.currentItem] }

    /**
     * Pull-to-refresh is enabled only with storage permission and mode ALL. A child is updated
     * when its mode differs or force is set, and its view is touched only if it has a binding.
     * Example: going from ALL to RECENT without force gives each ALL child RECENT and scrolls any
     * non-empty list to 0. Repeating RECENT then changes nothing.
     */
    fun selectFilterMode(mode: Int, force: Boolean) {
        this.filterMode = mode
        val b: PdfListScreenBinding? = binding
        if (b != null) {
            val ctx: Context? = context
            val isGranted: Boolean = ctx != null && ctx.hasStoragePermission() && mode == FilterModes.ALL
            b.swipeRefresh.isEnabled = isGranted
            for (sub: DocumentListFragment? in childFragments) {
                if (sub == null) continue
                if (sub.filterMode != mode || force) {
                    sub.filterMode = mode
                    if (sub.binding != null) sub.setFilterMode(mode)
                    if (!force && sub.context != null) {
                        val count: Int = sub.adapter?.itemCount ?: 0
                        if (count > 0) {
                            sub.binding?.recyclerList?.scrollToPosition(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * The banner is shown when visible is false and hidden when it is true. Callers pass the
     * permission state, so the banner appears without permission.
     */
    private fun setBannerVisible(visible: Boolean) {
        val smb: DividerRowBinding? = binding?.includedBinding
        if (smb != null) {
            val vis: Int = if (!visible) View.VISIBLE else View.GONE
            smb.rootLayout.visibility = vis
            // The click listener is attached only once; a tap calls host.onHomeReady.
            if (!visible && !smb.rootLayout.hasOnClickListeners()) {
                smb.rootLayout.setOnClickListener { host?.onHomeReady() }
            }
        }
    }

    /**
     * Rescans when the stored key_main_route_end flag is true, and a failed read counts as false.
     * It then syncs the host loading state, the banner and pull-to-refresh with the current
     * permission.
     */
    override fun refreshPermission() {
        val ctx: Context? = context
        if (ctx == null) return
        if (!"key_main_route_end".isNullOrEmpty() &&
            try { defaultMmkv()?.decodeBool("key_main_route_end", false) ?: false } catch (e: Throwable) { false }
        ) {
            updateScanState(true)
        }
        val hasPerm: Boolean = ctx.hasStoragePermission()
        if (!hasPerm) host?.setLoading(true)
        setBannerVisible(hasPerm)
        binding?.swipeRefresh?.isEnabled = hasPerm
    }

    public override fun observeEvents() {
        // Any event whose type isn't 2 marks a refresh; type 2 does so only while the filter is
        // RECENT.
        val observer: (HomeEvent) -> Unit = { evt ->
            if (evt.type != 2 || filterMode == FilterModes.RECENT) {
                needsRefresh = true
            }
        }
        val bus: BusStore? = EventBus.get()
        // With no bus instance, no events are observed at all.
        if (bus != null) {
            val typeName: String = HomeEvent::class.java.name
            val store = bus
            lifecycleScope.launch { store.onPreObserveEvent(this@HomeFragment, typeName) }
            // Delivery happens on Main.immediate while the fragment is at least CREATED.
            lifecycleScope.launch { store.observe(this@HomeFragment, Lifecycle.State.CREATED, typeName, Dispatchers.Main.immediate, observer) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is kept only if the context implements HomeHost; otherwise it stays as it was.
        if (context is HomeHost) this.host = context
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the forced reapply, so one resume consumes any number of
        // queued events.
        if (needsRefresh) {
            needsRefresh = false
            selectFilterMode(filterMode, true)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
