/*
 * Shows the subscription paywall. It loads plan prices and any retain offer through the view
 * model, fills in the three plan rows and the feature lines, and starts a Play subscription
 * purchase for the selected plan. Data enters through loadData, which starts the view-model
 * loaders and a SKU query on the shared BillingManager connection; observeViewModel then pushes
 * LiveData changes into the bound views. Purchases go through startPurchase, which reads the
 * stored user id, builds a PurchaseRequest, posts its launch to the main thread and receives the
 * outcome through a BillingHelper.PurchaseCallback. The view model's purchaseCompleted and
 * priceLoaded flags decide which analytics events onDestroy reports.
 */
package com.tallator.free.viewer.ui.other.subscription

import account.VipManager
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import base.ViewModelActivity as BaseActivity
import billing.BillingManager
import billing.LaunchPurchaseRunnable
import billing.MainThread
import binding.LoadingLayoutBinding
import binding.PlanItemBinding
import binding.SubscriptionBinding
import app.eventbus.EventBus
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.App
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.ReaderSplashActivity
import com.tallator.free.viewer.ui.widget.SubscriptionGradientTextView
import com.tencent.mmkv.MMKV
import app.identity.IdentityManager
import dialog.RetainDialog
import dialog.SubscriptionFailDialog
import event.RetainEvent
import ext.setClickHandler as setOnSingleClickListener
import app.docs2.ReportStats
import helper.AppInstallInfo
import helper.BillingHelper
import androidx.datastore.preferences.protobuf.AppPrefs
import helper.PriceFetchCallback
import helper.PriceLoader
import helper.PurchaseCallbackAdapter
import helper.SkuDetailsCallbackAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import paywall.GradientShaderFactory
import paywall.SubscriptionViewModel
import purchase.ProductInfo
import purchase.PurchaseRequest
import core.MmkvInitializer
import app.net.NetworkState
import util.WindowUtils
import kotlin.math.abs
import kotlin.math.max

class SubscriptionActivity : BaseActivity<SubscriptionViewModel, SubscriptionBinding>() {

    companion object {
        /**
         * Opens the paywall from another activity and passes the entry source under
         * SOURCE_VIP_TAG, which loadData copies into the view model's source for the success
         * analytics. Below API 34 the open animation is applied here; on API 34 and up,
         * isFromSplash sets it with overrideActivityTransition instead.
         */
        fun launch(activity: FragmentActivity, source: String) {
            val intent = Intent(activity, SubscriptionActivity::class.java).apply {
                putExtra("SOURCE_VIP_TAG", source)
            }
            activity.startActivity(intent)
            if (Build.VERSION.SDK_INT < 34) {
                activity.overridePendingTransition(R.anim.a6, R.anim.a8)
            }
        }
    }

    /**
     * Event name shared by every page-show diagnostic; the second argument names the reason:
     * no_net, no_google, price_is_null or no_price.
     */
    val pageShowEvent = "vip_page_show"

    /**
     * On API 34 and up this registers both the open and close animations for the activity, the
     * same pairs that launch and finish apply through overridePendingTransition on older versions.
     * The result is true only when this instance is a ReaderSplashActivity.
     */
    @SuppressLint("WrongConstant")
    override fun isFromSplash(): Boolean {
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.a6, R.anim.a8)
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.a8, R.anim.a7)
        }
        return (this as Any) is ReaderSplashActivity
    }

    /**
     * Starts all data loading. The network and Play services checks only report the problem, and
     * also show a toast when there is no network; loading goes on either way. Prices are fetched
     * by two paths: the view model's loadPrices on the IO dispatcher, and PriceLoader, whose
     * result drives a SKU details query.
     */
    override fun loadData() {
        if (!NetworkState.isAvailable(this)) {
            ReportStats.reportEvent(pageShowEvent, "no_net")
            ToastUtils.showLong(getString(R.string.ga))
        } else if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS
        ) {
            // A Play services result other than SUCCESS is only reported; it does not stop the
            // page.
            ReportStats.reportEvent(pageShowEvent, "no_google")
        }

        val priceModel = viewModel()
        priceModel.viewModelScope.launch(Dispatchers.IO) {
            priceModel.loadPrices()
        }
        BillingHelper.init(applicationContext)

        // Holds the extra set by launch; it is null when the activity was started without it.
        viewModel().source = intent.getStringExtra("SOURCE_VIP_TAG")

        // The retain offer is fetched only for non-VIP users. Its result arrives through
        // retainOffer in observeViewModel, which shows RetainDialog.
        if (!VipManager.isVip()) {
            val retainModel = viewModel()
            retainModel.viewModelScope.launch(Dispatchers.IO) {
                retainModel.loadRetainOffer()
            }
        }

        // The callback collects the non-null product ids and queries nothing if none remain. A
        // null list is reported as price_is_null. The true flag is passed to PriceLoader
        // unchanged.
        PriceLoader.load(PriceFetchCallback { skuDetailsList ->
            if (skuDetailsList != null) {
                val skuList = ArrayList<String>()
                for (skuDetails in skuDetailsList) {
                    val productId = skuDetails.productId()
                    if (productId != null) {
                        skuList.add(productId)
                    }
                }
                if (skuList.isNotEmpty()) {
                    // PriceCallback gets the full details list, while the query itself is keyed
                    // only by the id list.
                    val priceCallback = PriceCallback(this, skuDetailsList)
                    val billingManager = BillingManager.instance
                    val queryTask = SkuDetailsCallbackAdapter(skuList, priceCallback)
                    val skuQuery = billingManager.connection.skuQuery
                    // The connection is requested before isConnected is read. A connection that is
                    // still opening therefore leaves the task in pendingTasks, and an equal task
                    // that is already queued is not added a second time.
                    skuQuery.connect()
                    // Run now when connected, otherwise queue the query once
                    if (skuQuery.isConnected) {
                        skuQuery.execute(queryTask)
                    } else {
                        val pendingTasks = skuQuery.pendingTasks
                        if (!pendingTasks.contains(queryTask)) {
                            pendingTasks.add(queryTask)
                        }
                    }
                }
            } else {
                ReportStats.reportEvent(pageShowEvent, "price_is_null")
            }
        }, true)
    }

    /**
     * Wires the close, restore and continue buttons and fills in static text. Each feature line
     * gets a "· " prefix on the text from the layout, and plan rows 2, 3 and 6 get their titles
     * through getPlanView and bindPlanLabel.
     */
    @SuppressLint("SetTextI18n")
    override fun setupViews(savedInstanceState: Bundle?) {
        val binding = requireBinding()
        binding.closeButton.setOnClickListener {
            finish()
        }

        arrayOf(
            binding.featureOne,
            binding.featureTwo,
            binding.featureThree,
            binding.featureFour,
        ).forEach {
            it.text = "· ${it.text}"
        }

        // The ids follow getPlanView's mapping: 2 is the weekly row, 3 the monthly row and 6 the
        // yearly row.
        arrayOf(2, 3, 6).forEach { id ->
            getPlanView(id)?.let {
                bindPlanLabel(it, id)
            }
        }

        binding.restoreButton.setOnSingleClickListener {
            ReportStats.reportEvent("restore_sub_click", null)
            val model = viewModel()
            val context = App.getContext()
            // Connectivity is read from the system ConnectivityManager, and any exception counts
            // as offline. Online, the loading overlay is shown before restorePurchases runs on IO.
            // Offline, only the no-network toast appears, using R.string.ga, the same string
            // loadData shows.
            val isConnected = try {
                val systemService = context.getSystemService("connectivity")
                val activeNetworkInfo = (systemService as ConnectivityManager).activeNetworkInfo
                activeNetworkInfo != null && activeNetworkInfo.isAvailable
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
            if (isConnected) {
                model.loading.value = true
                model.viewModelScope.launch(Dispatchers.IO) {
                    model.restorePurchases()
                }
            } else {
                model.showToast(R.string.ga)
            }
        }

        binding.continueButton.setOnSingleClickListener {
            // An empty string marks a direct purchase, so startPurchase skips the by_retain
            // success event.
            startPurchase("")
        }
    }

    /**
     * Binds the view-model LiveData to views and listens for RetainEvent on the event bus. Null
     * LiveData values are ignored throughout.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel().loading.observe(this) {
            if (it != null) {
                // While loading, the bottom layout's elevation drops to 0; it goes back to
                // R.dimen.e0 when loading ends.
                requireBinding().loadingLayout.root.visibility = if (it) View.VISIBLE else View.GONE
                if (it) {
                    requireBinding().bottomLayout.elevation = 0f
                } else {
                    requireBinding().bottomLayout.elevation = resources.getDimension(R.dimen.e0)
                }
            }
        }

        // Runs when a RetainEvent is posted, on Dispatchers.Main.immediate. It maps the selected
        // price's period type to a label (2 is week, 3 is month, anything else is year, and no
        // selection counts as 2) and joins the label to the event scene, so a scene S with period
        // 3 gives S_month. That string is reported and is also passed to startPurchase as
        // countryType, which later feeds the by_retain success event.
        val onRetainContinue: (RetainEvent) -> Unit = { retainEvent ->
            if (!isFinishing) {
                val countryType = (when (viewModel().selectedPrice?.periodType() ?: 2) {
                    2 -> "week"
                    3 -> "month"
                    else -> "year"
                })
                val saleScene = "${retainEvent.scene}_$countryType"
                ReportStats.reportEvent("vip_subscription_continue_by_retain", saleScene)
                startPurchase(saleScene)
            }
        }
        // EventBus.get may return null; then no retain listener is registered.
        val eventStore = EventBus.get()
        eventStore?.observeEvent(
            this,
            RetainEvent::class.java.name,
            Dispatchers.Main.immediate,
            onRetainContinue
        )

        // Each non-null offer shows a new RetainDialog with both offer lines, and ContinueLauncher
        // receives this activity.
        viewModel().retainOffer.observe(this) {
            if (it != null) {
                RetainDialog(
                    "${getString(R.string.l1)}:${it.firstTitle}(${it.firstPrice})",
                    "${getString(R.string.l0)}:${it.secondTitle}(${it.secondPrice})",
                    ContinueLauncher(this@SubscriptionActivity)
                ).apply {
                    show(supportFragmentManager)
                }
            }
        }

        // The emitted value is ignored. The tip is rebuilt from selectedPrice by replacing $1 with
        // the period description and $2 with the price, which is the same text getPlanDescription
        // returns. With no selection, the tip keeps its old text.
        viewModel().planSelected.observe(this) {
            viewModel().selectedPrice?.let { price ->
                val planDesc =
                    when (price.periodType()) {
                        2 -> getString(R.string.kt)
                        3 -> getString(R.string.kp)
                        else -> getString(R.string.ku)
                    }
                val tips = getString(R.string.kv)
                    .replace("\$1", planDesc)
                    .replace("\$2", price.price)
                requireBinding().planTips.text = tips
            }
        }

        viewModel().offerVisible.observe(this) {
            if (it != null) {
                requireBinding().offerLayout.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        viewModel().offerTitle.observe(this) {
            if (it != null) {
                requireBinding().offerTitle.text = it
            }
        }
        viewModel().offerSubtitle.observe(this) {
            if (it != null) {
                requireBinding().offerSubtitle.text = it
            }
        }
    }

    /**
     * Builds a rounded ring as the layout's background. The outer corners use R.dimen.lh, and the
     * inner hole is inset on every side by R.dimen.dz with its corners reduced by the same width,
     * so the ring stays even. For example, a radius of 20 with a stroke of 2 gives inner corners
     * of 18. The fill comes from GradientShaderFactory over the two colours.
     */
    fun applyGradientBackground(relativeLayout: RelativeLayout) {
        val colors = intArrayOf(
            Color.parseColor("#F95E3E"),
            Color.parseColor("#BC1FFD")
        )
        val radius = resources.getDimension(R.dimen.lh)
        val strokeWidth = resources.getDimension(R.dimen.dz)

        // Eight values give an x and a y radius for each of the four corners.
        val radii = floatArrayOf(
            radius, radius, radius, radius, radius, radius, radius, radius
        )
        val stroke = RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
        val radii2 = floatArrayOf(
            radius - strokeWidth, radius - strokeWidth, radius - strokeWidth,
            radius - strokeWidth, radius - strokeWidth, radius - strokeWidth,
            radius - strokeWidth, radius - strokeWidth
        )
        val rr = RoundRectShape(radii, stroke, radii2)
        val shaderFactory = GradientShaderFactory(colors)

        val shapeDrawable = ShapeDrawable(rr).apply {
            setShaderFactory(shaderFactory)
        }
        relativeLayout.background = shapeDrawable // Áp dụng vào View hoặc Layout
    }

    /**
     * Below API 34 the close animation is applied after super.finish; on API 34 and up it was
     * already registered in isFromSplash.
     */
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT < 34) {
            overridePendingTransition(R.anim.a8, R.anim.a7)
        }
    }

    /**
     * Looks up each required child in a fixed order. missingId moves to each id just before its
     * lookup, so the first null ends the chain and the exception names that id. The R.id.xz and
     * R.id.a6o views are only checked for presence and are not stored in the binding.
     */
    override fun inflateBinding(): SubscriptionBinding {
        val rootView =
            layoutInflater.inflate(R.layout.av, null, false)
        // Tracks the view being looked up so a missing one can be reported
        var missingId = R.id.e2
        val closeButton = ViewBindings.findChildViewById<View>(rootView, R.id.e2) as AppCompatImageView?
        if (closeButton != null) {
            missingId = R.id.e_
            val continueButton = ViewBindings.findChildViewById<View>(rootView, R.id.e_) as MaterialButton?
            if (continueButton != null) {
                missingId = R.id.fc
                val restoreButton = ViewBindings.findChildViewById<View>(rootView, R.id.fc) as MaterialButton?
                if (restoreButton != null) {
                    missingId = R.id.it
                    val offerLayout = ViewBindings.findChildViewById<View>(rootView, R.id.it) as LinearLayout?
                    if (offerLayout != null) {
                        missingId = R.id.uc
                        val bottomLayout = ViewBindings.findChildViewById<View>(rootView, R.id.uc) as LinearLayout?
                        if (bottomLayout != null) {
                            missingId = R.id.uk
                            val monthlyPlanView = ViewBindings.findChildViewById<View>(rootView, R.id.uk) as View?
                            if (monthlyPlanView != null) {
                                val monthlyPlan = PlanItemBinding.bind(monthlyPlanView)
                                missingId = R.id.um
                                val weeklyPlanView = ViewBindings.findChildViewById<View>(rootView, R.id.um) as View?
                                if (weeklyPlanView != null) {
                                    val weeklyPlan = PlanItemBinding.bind(weeklyPlanView)
                                    missingId = R.id.un
                                    val yearlyPlanView = ViewBindings.findChildViewById<View>(rootView, R.id.un) as View?
                                    if (yearlyPlanView != null) {
                                        val yearlyPlan = PlanItemBinding.bind(yearlyPlanView)
                                        missingId = R.id.uz
                                        val loadingView = ViewBindings.findChildViewById<View>(rootView, R.id.uz) as View?
                                        if (loadingView != null) {
                                            // The loading view is cast to RelativeLayout without a
                                            // check, so a view of another type there throws
                                            // ClassCastException rather than the missing-view
                                            // error.
                                            val loadingLayout = LoadingLayoutBinding(loadingView as RelativeLayout)
                                            missingId = R.id.xz
                                            if (ViewBindings.findChildViewById<View>(rootView, R.id.xz) as ConstraintLayout? != null) {
                                                missingId = R.id.a44
                                                val featureOne = ViewBindings.findChildViewById<View>(rootView, R.id.a44) as AppCompatTextView?
                                                if (featureOne != null) {
                                                    missingId = R.id.a45
                                                    val featureTwo = ViewBindings.findChildViewById<View>(rootView, R.id.a45) as AppCompatTextView?
                                                    if (featureTwo != null) {
                                                        missingId = R.id.a46
                                                        val featureThree = ViewBindings.findChildViewById<View>(rootView, R.id.a46) as AppCompatTextView?
                                                        if (featureThree != null) {
                                                            missingId = R.id.a47
                                                            val featureFour = ViewBindings.findChildViewById<View>(rootView, R.id.a47) as AppCompatTextView?
                                                            if (featureFour != null) {
                                                                missingId = R.id.a5d
                                                                val offerTitle = ViewBindings.findChildViewById<View>(rootView, R.id.a5d) as AppCompatTextView?
                                                                if (offerTitle != null) {
                                                                    missingId = R.id.a67
                                                                    val offerSubtitle = ViewBindings.findChildViewById<View>(rootView, R.id.a67) as AppCompatTextView?
                                                                    if (offerSubtitle != null) {
                                                                        missingId = R.id.a6m
                                                                        val planTips = ViewBindings.findChildViewById<View>(rootView, R.id.a6m) as AppCompatTextView?
                                                                        if (planTips != null) {
                                                                            missingId = R.id.a6o
                                                                            if (ViewBindings.findChildViewById<View>(rootView, R.id.a6o) as SubscriptionGradientTextView? != null) {
                                                                                return SubscriptionBinding(
                                                                                    rootView as ConstraintLayout,
                                                                                    closeButton,
                                                                                    continueButton,
                                                                                    restoreButton,
                                                                                    offerLayout,
                                                                                    bottomLayout,
                                                                                    monthlyPlan,
                                                                                    weeklyPlan,
                                                                                    yearlyPlan,
                                                                                    loadingLayout,
                                                                                    featureOne,
                                                                                    featureTwo,
                                                                                    featureThree,
                                                                                    featureFour,
                                                                                    offerTitle,
                                                                                    offerSubtitle,
                                                                                    planTips
                                                                                )
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Stores the binding before returning, so requireBinding works in later callbacks. It also
     * switches the status bar to light mode.
     */
    override fun createContentView(): View {
        val contentBinding = inflateBinding()
        binding = contentBinding
        WindowUtils.setLightStatusBar(this, true)
        return contentBinding.root
    }

    /**
     * Starts a subscription for the selected plan. With no selection or no product id it returns
     * without any callback or event. countryType is the retain scene label from the RetainEvent
     * handler, or an empty string from the continue button.
     */
    fun startPurchase(countryType: String) {
        val selectedPrice = viewModel().selectedPrice ?: return
        val planId = selectedPrice.productId() ?: return
        val callback = object : BillingHelper.PurchaseCallback {
            override fun onPurchaseStart() {
                showLoading(true)
            }

            // The plan type is reported only when isTrialPeriod is true, using the same mapping of
            // 2 to week, 3 to month and anything else to year. The source and any non-empty
            // countryType are reported on every result.
            override fun onPurchaseResult(isTrialPeriod: Boolean) {
                val currentPrice = viewModel().selectedPrice
                if (currentPrice != null && isTrialPeriod) {
                    val planType = when (currentPrice.periodType()) {
                        2 -> "week"
                        3 -> "month"
                        else -> "year"
                    }
                    ReportStats.reportEvent("vip_subscription_success_type", planType)
                }

                viewModel().source?.let {
                    ReportStats.reportEvent("vip_subscription_success_source", it)
                }
                if (!TextUtils.isEmpty(countryType)) {
                    ReportStats.reportEvent("vip_subscription_success_by_retain", countryType)
                }

                if (isTrialPeriod) {
                    GlobalScope.launch(Dispatchers.IO) {
                        // Days since install use whole-day integer division, then abs and a floor
                        // of 1. An install 3.5 days ago gives 302,400,000 ms / 86,400,000 = 3,
                        // while an install the same day gives 0 and is reported as 1. The two ad
                        // counters are summed and reported as one number. These stats run on
                        // GlobalScope, so they continue after finish.
                        val currentTimeMillis = System.currentTimeMillis()
                        val vipDays =
                            max(1L, abs((currentTimeMillis - AppInstallInfo.installTime()) / 86400000))
                        ReportStats.reportEvent("vip_subscription_success_days", vipDays.toString())
                        ReportStats.reportEvent(
                            "vip_subscription_success_open_times",
                            AppPrefs.getInt("open_file_count", 0).toString()
                        )
                        val firstAdCount = AppPrefs.getInt("wV4YdVBs", 0)
                        val adsCount = AppPrefs.getInt("PdcxGbqr", 0) + firstAdCount
                        ReportStats.reportEvent(
                            "vip_subscription_success_ads",
                            adsCount.toString()
                        )
                    }
                }

                // After a result, the purchase counts as completed (no vip_page_close), the overlay
                // is hidden and the page closes.
                viewModel().purchaseCompleted = true
                showLoading(false)
                finish()
            }

            // Hides the overlay and shows SubscriptionFailDialog only on the first failure for
            // this view model, tracked by retainDialogShown. The tracking key is the response code
            // alone unless the second code is non-zero and different: 6 with 0, or 6 with 6, gives
            // "6", while 6 with 7 gives "6,7".
            override fun onPurchaseFailed(responseCode: Int, debugMessageCode: Int) {
                showLoading(false)
                if (!viewModel().retainDialogShown) {
                    viewModel().retainDialogShown = true
                    SubscriptionFailDialog.newInstance(
                        getPlanDescription(),
                        "cancel_sub",
                        false
                    ).apply { show(supportFragmentManager) }
                }

                val errorTrackKey = if (debugMessageCode != 0 && responseCode != debugMessageCode) {
                    "$responseCode,$debugMessageCode"
                } else {
                    responseCode.toString()
                }

                ReportStats.reportEvent("vip_subscription_fail", errorTrackKey)
            }
        }

        // Reads the stored user id, setting up the store on first use
        val userId: Long = if (!TextUtils.isEmpty("KEY_USER_ID")) {
            try {
                // Double-checked locking on the MmkvInitializer class lets only one thread
                // initialise MMKV and assign AppPrefs.instance. Any exception while reading gives
                // a user id of 0.
                if (AppPrefs.instance == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (AppPrefs.instance == null) {
                            MmkvInitializer.initialize()
                            AppPrefs.instance = MMKV.defaultMMKV()
                        }
                    }
                }
                val store = AppPrefs.instance
                store?.decodeLong("KEY_USER_ID", 0L) ?: 0L
            } catch (e: Throwable) {
                0L
            }
        } else {
            0L
        }

        // A user id of 0 fails at once through the same callback with code -3001 and debug code 0.
        // It is reported as "-3001" and shows the fail dialog if this is the first failure.
        if (userId == 0L) {
            callback.onPurchaseFailed(-3001, 0)
        } else {
            // The request carries the device id and the callback wrapped in
            // PurchaseCallbackAdapter, and its launch is posted to MainThread.handler instead of
            // running inline. An exception while building is only printed, and then no result
            // callback follows.
            val subscriptionManager = BillingManager.instance
            subscriptionManager.userId = userId

            try {
                val product = ProductInfo("subs")
                product.productId = planId
                val builder = PurchaseRequest.Builder()
                builder.product = product
                builder.activity = this
                builder.userId = userId
                builder.deviceId = IdentityManager.INSTANCE.getDeviceId()
                builder.listener = PurchaseCallbackAdapter(callback)
                if (builder.activity == null) {
                    throw IllegalArgumentException("activity can't be null")
                }
                subscriptionManager.userId = builder.userId
                val request = PurchaseRequest(builder)
                MainThread.handler.post(LaunchPurchaseRunnable(subscriptionManager, request))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the same tip text shown in planTips, or an empty string when nothing is selected;
     * the fail dialog displays it.
     */
    fun getPlanDescription(): String {
        return viewModel().selectedPrice?.let { price ->
            val planDesc =
                when (price.periodType()) {
                    2 -> getString(R.string.kt)
                    3 -> getString(R.string.kp)
                    else -> getString(R.string.ku)
                }
            getString(R.string.kv)
                .replace("\$1", planDesc)
                .replace("\$2", price.price)
        } ?: ""
    }

    /**
     * Maps plan ids to rows. Any other id gives null, which setupViews skips.
     */
    fun getPlanView(mSubMonths: Int): PlanItemBinding? = when (mSubMonths) {
        2 -> requireBinding().weeklyPlan
        3 -> requireBinding().monthlyPlan
        6 -> requireBinding().yearlyPlan
        else -> null
    }

    /**
     * Sets the row title; an id other than 2, 3 or 6 sets it to null.
     */
    fun bindPlanLabel(view: PlanItemBinding, subMonths: Int) {
        val desc = when (subMonths) {
            2 -> getString(R.string.kr)
            3 -> getString(R.string.kq)
            6 -> getString(R.string.ks)
            else -> null
        }

        view.title.text = desc
    }

    /**
     * vip_page_close is reported only when no purchase completed, the network is up, Play services
     * are available and prices have loaded. Prices that never loaded are reported as no_price.
     * vip_page_exit is sent on every destroy, before super.onDestroy.
     */
    override fun onDestroy() {
        if (!viewModel().purchaseCompleted && NetworkState.isAvailable(this)
            && GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
            && viewModel().priceLoaded
        ) {
            ReportStats.reportEvent("vip_page_close", null)
        }
        if (!viewModel().priceLoaded) {
            ReportStats.reportEvent(pageShowEvent, "no_price")
        }
        ReportStats.reportEvent("vip_page_exit", null)
        super.onDestroy()
    }

}
