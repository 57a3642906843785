/*
 * Runs the app's home screen: a two-page pager (home and settings) under four bottom tabs, with a
 * header, a banner ad area and a selection-mode bar. A file handed in by the launch intent or by
 * onNewIntent is checked through content queries, then either opened through OpenFileAdController
 * or rejected with a ConfirmDialog. Storage and notification access go through ActionSlot holders
 * whose result launchers are registered as fields; callers set a callback, then invoke the slot's
 * request action. The flags paused, bannerPending and skipNextResume decide when loadHomeBanner
 * may replace the banner. Flags kept in AppPrefs stop the first-time reports from repeating.
 */
package com.tallator.free.viewer.ui

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.AllFilesAccessResultCallback
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.CustomTabLayout
import com.google.android.material.tabs.TabLayout
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.widget.CustomViewPager
import com.tallator.free.viewer.ui.widget.HideBottomBehavior
import com.tencent.mmkv.MMKV
import zensavel.DocPagerAdapter
import app.adrevenue.AdShowController
import app.adrevenue.OpenFileAdController
import app.ads2.AdLoadRequest
import base.BaseActivity
import callbacks.NotificationPermissionResultCallback
import callbacks.NotificationSettingsResultCallback
import callbacks.StoragePermissionResultCallback
import app.ui.bindings.ActivityBinding
import app.ui.bindings.BottomBarBinding
import databinding.SelectionBarBinding
import app.dialog.ConfirmDialog
import app.home.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.listener.DialogListener
import app.reader.home.AppBarOffsetListener
import app.reader.home.BottomBarTranslationListener
import main.HomeClickListener
import main.PageTabListener
import main.PagerChangeListener
import app.reader.home.ScanButtonController
import main.StartupCoroutine
import app.reader.home.StartupTask
import app.reader.home.StoragePermissionCallback
import main.TabSelectionListener
import app.files.AllFilesAccessAction
import app.files.DismissNoOpListener
import app.files.NotificationPermissionAction
import app.files.NotificationSettingsAction
import app.files.OpenDocumentAction
import app.files.OpenFileAction
import permission.PermissionHelper
import app.files.StoragePermissionAction
import query.ContentQuery
import results.ActivityResultForwarder
import app.settings.SettingsFragment
import core.MmkvInitializer
import app.docs2.DocFiles
import app.docs2.PermissionChecks
import app.docs2.ReportStats

/**
 * Hosts HomeFragment's callbacks and receives dialog button events in onFragmentEvent.
 */
class ReaderHomeActivity : BaseActivity(), HomeFragment.HomeHost, DialogListener {

    /**
     * Two pages: position 0 builds a HomeFragment and any other position builds a
     * SettingsFragment. setFragment records the HomeFragment instance in homeFragment, which stays
     * null until the adapter reports it. Titles are null because the pages get no text titles.
     */
    val fragmentAdapter: DocPagerAdapter = DocPagerAdapter(supportFragmentManager, 2, object : DocPagerAdapter.PagerSource {
            override fun getFragment(position: Int): Fragment = if (position == 0) HomeFragment() else SettingsFragment()

            override fun setFragment(position: Int, fragment: Fragment) {
                if (fragment is HomeFragment) homeFragment = fragment
            }

            override fun getTitle(position: Int): String? = null
        })

    /**
     * Registered while the activity is being constructed, because the Activity Result API only
     * accepts registrations made before the activity starts. The slot itself is passed to the
     * result handler.
     */
    val documentPickerHolder = PermissionHelper.ActionSlot<(ActivityResult) -> Unit>().apply {
        action = OpenDocumentAction(registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                ActivityResultForwarder(this)))
    }

    /**
     * On Android 11 (R) and later, all-files access comes back as an activity result. Older
     * versions use the runtime storage permission request. Either way the slot carries the
     * four-argument callback shape that onHomeReady relies on: granted, a second flag, whether the
     * call comes from a prompt result, and an optional fallback that starts the request.
     */
    val manageStorageHolder = PermissionHelper.ActionSlot<(Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit>().apply {
        action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AllFilesAccessAction(registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                    AllFilesAccessResultCallback(this)))
        } else {
            StoragePermissionAction(registerForActivityResult(ActivityResultContracts.RequestPermission(),
                    StoragePermissionResultCallback(this, this@ReaderHomeActivity)))
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Earlier versions
     * launch a settings screen for a result instead.
     */
    val notificationPermissionHolder = PermissionHelper.ActionSlot<(Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit>().apply {
        action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationPermissionAction(registerForActivityResult(ActivityResultContracts.RequestPermission(),
                    NotificationPermissionResultCallback(this, this@ReaderHomeActivity)))
        } else {
            NotificationSettingsAction(registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                    NotificationSettingsResultCallback(this, this@ReaderHomeActivity)), this@ReaderHomeActivity)
        }
    }

    /**
     * launchEnabled is set by the memory check in initViews. restorePendingUri is called for
     * photo-to-PDF notification intents.
     */
    val photoToPdfHelper = ScanButtonController(this)

    /**
     * Makes the body of initViews run at most once per instance.
     */
    var initialized = false

    var launchHandled = false

    /**
     * True between onPause and the next onResume. While it is set, loadHomeBanner shows nothing.
     */
    @JvmField
    var paused = false

    /**
     * Set just before the notification fallback is launched. The next loadHomeBanner call only
     * clears it, so the resume that follows the returning screen does not reload the banner.
     */
    var skipNextResume = false

    /**
     * True while a new banner may be shown. It is cleared once showBanner returns a request and
     * re-armed only by a resume that follows a pause, which allows at most one new banner per
     * visit.
     */
    var bannerPending = true

    @JvmField
    var homeFragment: HomeFragment? = null

    /**
     * The banner currently shown. It is destroyed when replaced and in onDestroy.
     */
    var bannerAd: AdLoadRequest? = null

    /**
     * Index of the bottom tab. It selects the stay-time event name, is saved in
     * onSaveInstanceState and is restored in initViews.
     */
    var selectedTab = DEFAULT_TAB

    /**
     * Start of the current stay interval. It is reset on resume and after each stay-time report.
     */
    var lastResumeTime: Long = System.currentTimeMillis()

    /**
     * Written only by applySelectionMode.
     */
    var selectionMode = false

    var unusedFlag = false

    /**
     * Set by onNewIntent and consumed once by onPostResume, which then clears it.
     */
    var pendingIntent: Intent? = null

    /** The screen's binding, as the ActivityBinding the callers name. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getBinding(): T = requireBinding() as T

    /**
     * onAdOpened goes back through loadHomeBanner's gates. After a successful show, bannerPending
     * is false, so no new banner appears until a later resume re-arms it.
     */
    val bannerListener = object : ReportStats.ReportListener("ad_home_bottom_show", "ad_home_bottom_click", 3) {
        override fun onAdOpened() {
            loadHomeBanner(false)
        }

        override fun onLoadFailed(reason: String) {
            // super runs first so the base report still happens before the fallback view is
            // revealed.
            super.onLoadFailed(reason)
            getBinding<ActivityBinding>().adFallback.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing unless both the intent and its data URI are present. Directories, an empty MIME
     * type or a missing display name lead to the error dialog. The type comes from the text after
     * the last dot: "notes.v2.pdf" gives "pdf", while a name with no dot is passed whole because
     * substringAfterLast returns the full string when the delimiter is missing.
     */
    fun handleIntentFile(intent: Intent?, fromNotification: Boolean) {
        val data = intent?.data
        if (intent != null && data != null) {
            val mimeType = ContentQuery.queryString(this, data, "mime_type")
            if (DocumentsContract.Document.MIME_TYPE_DIR != mimeType && !TextUtils.isEmpty(mimeType)) {
                val name = ContentQuery.queryString(this, data, OpenableColumns.DISPLAY_NAME)
                if (name != null) {
                    val type = DocFiles.typeOfExtension(name.substringAfterLast("."))
                    ReportStats.reportEvent("select_file_by_system_file_manager", type.name)
                    // Returning here skips the error dialog below. fromNotification is passed
                    // through unchanged to the open action.
                    OpenFileAdController.showOpenFile(this, OpenFileAction(type, this, intent, fromNotification))
                    return
                }
            }

            // Reached when the MIME type is a directory or empty, or when the display name query
            // returns null.
            ConfirmDialog(getString(R.string.cj), getString(R.string.ci), DismissNoOpListener()).show(supportFragmentManager)
        }
    }

    /**
     * The checks run in order. A pending skipNextResume is consumed first, even while paused.
     * After that a banner is requested only when the screen is not paused, bannerPending is set
     * and isEndOfMainRoute is true. If showBanner returns null, bannerPending stays true and the
     * next call tries again. The old banner is destroyed only once a replacement exists.
     */
    fun loadHomeBanner(fromInteraction: Boolean) {
        if (skipNextResume) {
            skipNextResume = false
        } else if (!paused && bannerPending) {
            if (isEndOfMainRoute) {
                val request = AdShowController.showBanner(this, getBinding<ActivityBinding>().adContainer, "home_banner", fromInteraction, bannerListener)
                if (request != null) {
                    bannerPending = false
                    bannerAd?.destroy()
                    bannerAd = request
                }
            }
        }
    }

    /**
     * The callback reports the first known notification state once and then sets
     * key_report_push_perm. On Android 13 and later it reports only a prompt result, as True or
     * False. Below 13 it reports a prompt result the same way; otherwise it reports "Default" when
     * notifications are enabled and nothing when they are not. For example, below 13 with
     * notifications already on, the first direct call reports "Default".
     */
    fun requestNotificationPermission() {
        val callback: (Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit = { displayAllowed, _, isAndroid13Prompt, fallback ->
            if (!AppPrefs.getBool("key_report_push_perm", false)) {
                run report@{
                    val allowed: Boolean?
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!isAndroid13Prompt) return@report
                        allowed = displayAllowed
                    } else if (isAndroid13Prompt) {
                        allowed = displayAllowed
                    } else {
                        if (!displayAllowed) return@report
                        allowed = null
                    }

                    ReportStats.reportEvent("push_first_allowed", if (allowed != null) if (allowed) "True" else "False" else "Default")
                    AppPrefs.putBool("key_report_push_perm", true)
                }
            }

            if (!displayAllowed && !isAndroid13Prompt && fallback != null) {
                skipNextResume = true
                fallback.invoke()
            }
        }
        // Assigned before requestAction is read below, so the slot holds this callback when the
        // request is made.
        notificationPermissionHolder.callback = callback

        val hasPermission = PermissionChecks.areNotificationsEnabled(this)
        val shouldPrompt = if (hasPermission) false else ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.POST_NOTIFICATIONS)

        // The direct call passes false as the prompt flag. When notifications are off, the
        // fallback is the slot's request action, so this call starts the request itself.
        callback(hasPermission, shouldPrompt, false,
                if (hasPermission) null
                else notificationPermissionHolder.requestAction())
    }

    /**
     * The flag is read before it is written, so alreadyPrompted is false only on the very first
     * call. The same key is what isEndOfMainRoute reads, so from then on loadHomeBanner may show
     * banners. Posting to the decor view runs StartupTask on the main thread after the current
     * work finishes.
     */
    fun openMainRoute(freshLaunch: Boolean, fromPermissionFlow: Boolean) {
        val alreadyPrompted = AppPrefs.getBool("key_main_route_end", false)
        if (!alreadyPrompted) AppPrefs.putBool("key_main_route_end", true)

        val runnable = StartupTask(alreadyPrompted, this, freshLaunch, fromPermissionFlow)

        window.decorView.post(runnable)
    }

    /**
     * Measures the time since the last resume or report and restarts the clock. Tab indexes
     * outside 0..3 report nothing but still reset the clock.
     */
    fun reportPageStayTime() {
        val now = System.currentTimeMillis()
        val diff = now - lastResumeTime
        lastResumeTime = now
        val name = when (selectedTab) {
            0 -> "file_page_stay_time"
            1 -> "recent_page_stay_time"
            2 -> "favorite_page_stay_time"
            3 -> "my_page_stay_time"
            else -> null
        }
        name?.let { ReportStats.reportEvent(it, ReportStats.bucketLabel(diff, ReportStats.durationBuckets)) }
    }

    override fun onFragmentEvent(dialog: DialogFragment, which: Int) {
        // Any button other than positive and neutral, such as negative, does nothing.
        if (which != DialogInterface.BUTTON_NEUTRAL) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // requestAction returns a launcher function, which is invoked at once to start the
                // storage request.
                manageStorageHolder.requestAction().invoke()
                ReportStats.reportFilePermission(true)
                ReportStats.reportRouteStep(4)
            }
        } else {
            ReportStats.reportFilePermission(false)
            ReportStats.reportRouteStep(4)
            ReportStats.reportRouteStep(5)
            // The neutral button continues into the main route without storage access, flagged as
            // coming from the permission flow.
            openMainRoute(false, true)
        }
    }

    fun onPDFPageLoaded(highlightView: View) {
        if (photoToPdfHelper.launchEnabled) {
            val b = getBinding<ActivityBinding>()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen has already handled its intent's file.
        if (savedInstanceState == null) handleIntentFile(intent, false)
        val intent = this.intent
        // Covers a launch from the photo-to-PDF notification. A notification arriving while the
        // activity already exists is handled through pendingIntent in onPostResume.
        if (intent != null && "NOTIFICATION_PHOTO_TO_PDF" == intent.getStringExtra("from")) {
            photoToPdfHelper.restorePendingUri()
        }

        // GlobalScope ties the coroutine to no lifecycle, so destroying the activity does not
        // cancel it.
        GlobalScope.launch(Dispatchers.IO, block = StartupCoroutine(this))
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Any failure while tearing down the ad views is swallowed so that onDestroy still
        // completes.
        try {
            getBinding<ActivityBinding>().adContainer.removeAllViews()
            bannerAd?.destroy()
            bannerAd = null
        } catch (ignored: Throwable) {
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Kept for onPostResume, which acts on the notification source once the screen is fully
        // resumed.
        pendingIntent = intent
        handleIntentFile(intent, false)
    }

    public override fun onPause() {
        super.onPause()
        paused = true
        // Ends the current stay interval, reported under the tab selected at pause time.
        reportPageStayTime()
    }

    public override fun onPostResume() {
        super.onPostResume()
        val intent = pendingIntent
        if (intent != null) {
            val from = intent.getStringExtra("from")

            if ("NOTIFICATION_NEW_DOCS" == from) {
                // Posted so that selecting the first bottom tab and applying filter mode 1 run
                // after the current frame. homeFragment may still be null, in which case only the
                // tab is selected.
                window.decorView.post { getBinding<ActivityBinding>().bottomTabs.getTabAt(0)?.select(); homeFragment?.selectFilterMode(1, true) }
            } else if ("NOTIFICATION_PHOTO_TO_PDF" == from) {
                photoToPdfHelper.restorePendingUri()
            }

            // Cleared whether or not the source matched, so each new intent is acted on at most
            // once.
            pendingIntent = null
        }
    }

    public override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
        // Only a resume that follows a pause re-arms the banner. The first resume relies on
        // bannerPending starting as true.
        if (paused) {
            paused = false
            bannerPending = true
        }

        loadHomeBanner(true)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in initViews to reselect the same bottom tab after the activity is recreated.
        outState.putInt("SelectedTab", selectedTab)
    }

    override fun createBinding(): ViewBinding {
        // Each required child is looked up in turn, with missingId tracking the id being searched
        // for. A null lookup leaves the bind block through return@bind, and the throw at the end
        // then names that id.
        val view = layoutInflater.inflate(R.layout.home_activity, null, false)
        var missingId = R.id.bq
        run bind@{
            val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, missingId) ?: return@bind
            missingId = R.id.cg
            val bottomBar = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.df
            val scanButton = ViewBindings.findChildViewById<FloatingActionButton>(view, missingId) ?: return@bind
            missingId = R.id.dg
            val headerIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.dh
            val headerAction = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.fq
            val headerLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
            missingId = R.id.l1
            val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.l2
            val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@bind
            missingId = R.id.l5
            val selectionView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind

            // A missing child of an included layout is reported against that layout
            var selectionId = R.id.cu
            val selectionBar = run selection@{
                val actionButton = ViewBindings.findChildViewById<MaterialButton>(selectionView, selectionId)
                        ?: return@selection null
                selectionId = R.id.cv
                val selectAllIcon = ViewBindings.findChildViewById<AppCompatImageView>(selectionView, selectionId)
                        ?: return@selection null
                selectionId = R.id.u_
                // Looked up only to require that it exists; the view itself is not kept.
                ViewBindings.findChildViewById<TextView>(selectionView, selectionId) ?: return@selection null
                // The included root must be a LinearLayout, or the cast fails with
                // ClassCastException.
                SelectionBarBinding(selectionView as LinearLayout, actionButton, selectAllIcon)
            } ?: throw NullPointerException("Missing required view with ID: "
                    + selectionView.resources.getResourceName(selectionId))

            missingId = R.id.l6
            val actionsView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            var actionsId = R.id.d9
            val selectionActions = run actions@{
                val leftAction = ViewBindings.findChildViewById<AppCompatTextView>(actionsView, actionsId)
                        ?: return@actions null
                actionsId = R.id.d_
                val rightAction = ViewBindings.findChildViewById<AppCompatTextView>(actionsView, actionsId)
                        ?: return@actions null
                BottomBarBinding(actionsView as LinearLayout, leftAction, rightAction)
            } ?: throw NullPointerException("Missing required view with ID: "
                    + actionsView.resources.getResourceName(actionsId))

            missingId = R.id.l7
            val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
            missingId = R.id.nm
            val bottomTabs = ViewBindings.findChildViewById<TabLayout>(view, missingId) ?: return@bind
            missingId = R.id.sy
            val docTabs = ViewBindings.findChildViewById<CustomTabLayout>(view, missingId) ?: return@bind
            missingId = R.id.tm
            // Required to exist but not kept in the binding.
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
            missingId = R.id.v0
            val adFallback = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.v3
            val divider = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.v5
            val viewPager = ViewBindings.findChildViewById<CustomViewPager>(view, missingId) ?: return@bind
            // The inflated root must be a LinearLayout for this cast to succeed.
            return ActivityBinding(view as LinearLayout, appBar, bottomBar, scanButton, headerIcon, headerAction,
                    headerLayout, contentLayout, adContainer, selectionBar, selectionActions, titleView,
                    bottomTabs, docTabs, adFallback, divider, viewPager)
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun requestAllFilesAccess() {
        PermissionHelper.launch(this, manageStorageHolder, StoragePermissionCallback(this))
    }

    override fun setLoading(loading: Boolean) {
        // The header action is hidden while loading and shown otherwise.
        getBinding<ActivityBinding>().headerAction.visibility = if (loading) View.GONE else View.VISIBLE
    }

    override fun onPageSelected(pager: CustomViewPager, position: Int) {
        val tabLayout: TabLayout = getBinding<ActivityBinding>().docTabs
        // setupWithViewPager rebuilds the tabs from the pager's adapter, so the custom views below
        // are recreated on every call.
        tabLayout.setupWithViewPager(pager)

        for (i in 0 until tabLayout.tabCount) {
            val tab: TabLayout.Tab? = tabLayout.getTabAt(i)
            if (tab != null) {
                // The layout's root must be a TextView because of the cast below. Without it,
                // setTabTextColor would skip the tab.
                val rootView = layoutInflater.inflate(R.layout.d1, tabLayout, false)
                if (rootView == null) {
                    throw NullPointerException("rootView")
                }

                val textView = rootView as TextView
                textView.text = tab.text
                tab.setCustomView(textView)

                // Only the selected tab gets a color: indexes 0 to 3 each have their own, and
                // higher indexes share the last. The other tabs keep the layout's color.
                if (position == i) {
                    val color: Int = when (i) {
                        0 -> R.color.bp
                        1 -> R.color.bt
                        2 -> R.color.bo
                        3 -> R.color.bq
                        else -> R.color.br
                    }

                    setTabTextColor(tab, ContextCompat.getColor(baseContext, color))
                }

                val tabView = tab.view
                tabView.isLongClickable = false
                // setTooltipText exists from API 26. Passing empty text removes the tooltip, and
                // together with disabling long-click, a long press shows nothing.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    tabView.setTooltipText("")
                }
            }
        }
    }

    override fun onDismiss() {
    }

    /**
     * The initialized guard keeps listeners and tabs from being added twice if the method is
     * called again.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        if (!initialized) {
            initialized = true
            val b = getBinding<ActivityBinding>()
            b.docTabs.addOnTabSelectedListener(TabSelectionListener(this, b))
            b.docTabs.setTabMode(TabLayout.MODE_FIXED)
            b.docTabs.setTabGravity(TabLayout.GRAVITY_FILL)
            b.appBar.addOnOffsetChangedListener(AppBarOffsetListener(this, b))

            val bottomBar: View = b.bottomBar
            // A behavior exists only when the bottom bar sits directly in a CoordinatorLayout. A
            // behavior of another class becomes null through the safe cast, and scroll hiding is
            // then not wired.
            val scrollingBehavior: HideBottomBehavior<View>? = if (bottomBar.parent is CoordinatorLayout)
                (bottomBar.layoutParams as CoordinatorLayout.LayoutParams).behavior as? HideBottomBehavior<View> else null
            if (scrollingBehavior != null) {
                scrollingBehavior.listener = BottomBarTranslationListener(this, scrollingBehavior)
            }

            // A single listener serves all six views, so it has to tell its clicks apart by the
            // view.
            val listener = HomeClickListener(this, b)
            b.headerIcon.setOnClickListener(listener)
            b.headerAction.setOnClickListener(listener)
            b.selectionBar.actionButton.setOnClickListener(listener)
            b.selectionBar.selectAllIcon.setOnClickListener(listener)
            b.selectionActions.leftAction.setOnClickListener(listener)
            b.selectionActions.rightAction.setOnClickListener(listener)

            // The photo-to-PDF button is only offered on devices with enough memory
            val scanController = photoToPdfHelper
            val host = scanController.activity
            val hostBinding = host.getBinding<ActivityBinding>()
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager = host.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            activityManager?.getMemoryInfo(memoryInfo)
            val totalMem = memoryInfo.totalMem
            // totalMem is in bytes, and dividing by 1048576 gives MiB. For example, 1536 MiB is
            // below 1740.8, so the button is removed; 2048 MiB keeps it. A total of 0, as happens
            // when no ActivityManager is returned, leaves the button enabled.
            val enabled = !(totalMem > 0L && totalMem * 1.0 / 1048576 < 1740.8)
            scanController.launchEnabled = enabled
            val scanButton = hostBinding.scanButton
            if (enabled) {
                scanButton.setOnClickListener(scanController)
            } else {
                scanButton.visibility = View.GONE
            }

            val pager = getBinding<ActivityBinding>().viewPager
            // Keeps every page alive off-screen. Swiping is disabled, so pages change only through
            // code.
            pager.offscreenPageLimit = fragmentAdapter.pageCount
            pager.adapter = fragmentAdapter
            pager.enableScroll = false
            pager.addOnPageChangeListener(PagerChangeListener(this))

            // getInt returns 0 for a missing key, so a bundle without the key also gives the
            // default tab.
            selectedTab = savedInstanceState?.getInt("SelectedTab") ?: DEFAULT_TAB
            val bottomTabs = getBinding<ActivityBinding>().bottomTabs
            bottomTabs.setTabMode(TabLayout.MODE_FIXED)
            bottomTabs.setTabGravity(TabLayout.GRAVITY_FILL)

            // Clears any existing tabs so the four below are the only ones.
            bottomTabs.removeAllTabs()
            val tabs = listOf<Pair<Int, Int>>(R.drawable.i4 to R.string.by,
                    R.drawable.i5 to R.string.ds,
                    R.drawable.i3 to R.string.br,
                    R.drawable.i6 to R.string.ea)

            for (data in tabs) {
                val iconRes = data.first
                val title = getString(data.second)
                val tab = bottomTabs.newTab()
                tab.setText(title)

                val view = layoutInflater.inflate(R.layout.dg, bottomTabs, false)
                var missingId = R.id.km
                val icon = ViewBindings.findChildViewById<ImageView>(view, missingId)
                if (icon != null) {
                    missingId = R.id.ue
                    val label = ViewBindings.findChildViewById<TextView>(view, missingId)
                    if (label != null) {
                        val layout = view as LinearLayout
                        label.text = title
                        icon.setImageResource(iconRes)
                        tab.setCustomView(layout)
                        val tabView = tab.view
                        tabView.isLongClickable = false
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                            tabView.setTooltipText("")
                        }
                        // Only the first tab added is selected, because tabCount is 0 only for the
                        // first.
                        bottomTabs.addTab(tab, bottomTabs.tabCount == 0)
                        continue
                    }
                }
                // Reached when either child of the tab layout is missing; the message names that
                // id.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            // Attached after the tabs exist, so the automatic selection of tab 0 does not reach
            // this listener. Restoring a saved non-default tab below happens after attachment, so
            // the listener does see that selection.
            bottomTabs.addOnTabSelectedListener(PageTabListener(this))
            if (selectedTab != DEFAULT_TAB) {
                val tab: TabLayout.Tab? = bottomTabs.getTabAt(selectedTab)
                tab?.select()
            }
        }
    }

    override fun onHomeReady() {
        // When the call comes from a prompt result, the first outcome is reported once under
        // key_report_goto_set. If access is granted, the scan state is updated and the
        // notification request follows, so storage is always asked for before notifications.
        // Otherwise the fallback, if any, is invoked.
        val listener: (Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit = {
                hasFilesPermission, _, isAndroid13Prompt, fallback ->
            if (isAndroid13Prompt) {
                val isSet = !AppPrefs.getBool("key_report_goto_set", false)
                if (isSet) {
                    AppPrefs.putBool("key_report_goto_set", true)
                    val value = if (hasFilesPermission) "True" else "False"
                    ReportStats.reportEvent("files_permissions_allowed_after_first", value)
                }
            }

            if (hasFilesPermission) {
                homeFragment?.updateScanState(true)
                requestNotificationPermission()
            } else {
                fallback?.invoke()
            }
        }
        PermissionHelper.launch(this, manageStorageHolder, listener)
    }

    /**
     * Reads key_main_route_end, the key openMainRoute sets. MMKV is initialized at most once
     * through double-checked locking on MmkvInitializer's class. Any failure, or a missing
     * instance, gives false, which keeps the banner hidden.
     */
    private val isEndOfMainRoute: Boolean
        get() {
            if (!("key_main_route_end").isNullOrEmpty()) {
                try {
                    if (AppPrefs.instance == null) {
                        synchronized(MmkvInitializer::class.java) {
                            if (AppPrefs.instance == null) {
                                MmkvInitializer.initialize()
                                AppPrefs.instance = MMKV.defaultMMKV()
                            }
                        }
                    }
                    val mmkv = AppPrefs.instance
                    return mmkv?.decodeBool("key_main_route_end", false) ?: false
                } catch (ignored: Throwable) {
                }
            }
            return false
        }

    companion object {
        const val DEFAULT_TAB = 0

        @JvmStatic
        fun setBottomBarHiddenAllowed(activity: ReaderHomeActivity, allowed: Boolean) {
            val bottomBar: View = activity.getBinding<ActivityBinding>().bottomBar
            val behavior: HideBottomBehavior<View>? = if (bottomBar.parent is CoordinatorLayout)
                (bottomBar.layoutParams as CoordinatorLayout.LayoutParams).behavior as? HideBottomBehavior<View> else null
            if (behavior != null) behavior.hideEnabled = allowed
        }

        @JvmStatic
        fun applySelectionMode(activity: ReaderHomeActivity, enabled: Boolean) {
            activity.selectionMode = enabled
            val binding: ActivityBinding = activity.getBinding<ActivityBinding>()
            val hidden = !enabled
            binding.headerLayout.visibility = if (hidden) View.VISIBLE else View.GONE
            binding.bottomTabs.visibility = if (hidden) View.VISIBLE else View.GONE

            val selectionBar = binding.selectionBar
            selectionBar.root.visibility = if (enabled) View.VISIBLE else View.GONE
            val selectionActions = binding.selectionActions
            selectionActions.root.visibility = if (enabled) View.VISIBLE else View.GONE

            // Each time selection mode is entered, the select-all icon starts unselected.
            if (enabled) selectionBar.selectAllIcon.isSelected = false

            val home = activity.homeFragment
            if (home != null) {
                val homeBinding = home.binding
                homeBinding?.swipeRefresh?.isEnabled = hidden
                homeBinding?.pager?.enableScroll = hidden

                val child = home.currentChildFragment()
                if (child != null && null != child.context) {
                    val adapter = child.adapter
                    if (adapter != null) {
                        adapter.selectionMode = enabled
                        adapter.selectedItems.clear()
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        @JvmStatic
        fun setTabTextColor(tab: TabLayout.Tab, color: Int) {
            val customView = tab.customView
            if (customView is TextView) {
                customView.setTextColor(color)
            }
        }
    }
}
