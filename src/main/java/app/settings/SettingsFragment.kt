/*
 * Shows a settings screen whose rows open the language, feedback and about screens, launch a
 * system document picker, or toggle a stored day/night flag. createBinding builds the view binding
 * by hand, and onViewCreated reads the flag to pick the toggle icon. onViewCreated also registers
 * the fragment as the shared click listener, and onClick tells the rows apart by comparing the
 * clicked view with the binding's fields. The night-mode flag is read from an MMKV instance held
 * in AppPrefs.instance, which is created lazily under a lock the first time it is needed.
 */
package app.settings

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.ReaderHomeActivity
import com.tallator.free.viewer.ui.other.LanguageActivity
import com.tallator.free.viewer.ui.setting.AboutActivity
import com.tallator.free.viewer.ui.setting.FeedbackActivity
import com.tencent.mmkv.MMKV
import app.ui.bindings.FragmentSettingBinding
import app.listener.BaseFragment
import app.reader.home.IntentHandler
import app.docs2.ReportStats
import office.render.DrawingUtils
import core.MmkvInitializer

/**
 * Acts as its own View.OnClickListener, so every row's clicks arrive at onClick below.
 */
class SettingsFragment : BaseFragment(), View.OnClickListener {

    /**
     * Inflates the layout without attaching it, then looks up each required child in a fixed
     * order; the first one that is missing stops the build with an exception.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ViewBinding {
        val view = inflater.inflate(R.layout.cu, container, false)
        // missingId is set to each id just before that id is looked up, so after any failed lookup
        // it still names the view that was not found.
        var missingId = R.id.jt
        val aboutLayout = ViewBindings.findChildViewById<View>(view, R.id.jt) as LinearLayout?
        if (aboutLayout != null) {
            missingId = R.id.jv
            val fileManagerLayout = ViewBindings.findChildViewById<View>(view, R.id.jv) as LinearLayout?
            if (fileManagerLayout != null) {
                missingId = R.id.jy
                val feedbackLayout = ViewBindings.findChildViewById<View>(view, R.id.jy) as LinearLayout?
                if (feedbackLayout != null) {
                    missingId = R.id.k0
                    val languageLayout = ViewBindings.findChildViewById<View>(view, R.id.k0) as LinearLayout?
                    if (languageLayout != null) {
                        missingId = R.id.k5
                        val dayNightLayout = ViewBindings.findChildViewById<View>(view, R.id.k5) as LinearLayout?
                        if (dayNightLayout != null) {
                            missingId = R.id.kk
                            val dayNightIcon = ViewBindings.findChildViewById<View>(view, R.id.kk) as AppCompatImageView?
                            if (dayNightIcon != null) {
                                missingId = R.id.nl
                                // The view at R.id.nl is only checked for presence and is not
                                // passed into the binding.
                                if ((ViewBindings.findChildViewById<View>(view, R.id.nl) as AppCompatTextView?) != null) {
                                    missingId = R.id.v1
                                    val divider: View? = ViewBindings.findChildViewById<View>(view, R.id.v1)
                                    if (divider != null) {
                                        // The root is cast to FrameLayout, so if the layout's root
                                        // is another type this cast throws ClassCastException.
                                        return FragmentSettingBinding(
                                            view as FrameLayout,
                                            aboutLayout,
                                            fileManagerLayout,
                                            feedbackLayout,
                                            languageLayout,
                                            dayNightLayout,
                                            dayNightIcon,
                                            divider
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. For example, if R.id.k0 is absent, missingId is
        // still R.id.k0, and its full resource name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * When there is no binding, nothing happens. Otherwise the icon is chosen from the stored
     * flag, and the same listener is attached to all five rows.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        (binding as FragmentSettingBinding?)?.let {
            // Stays false if the store cannot be opened or the read throws, so the day icon g6 is
            // shown in those cases.
            var isNightMode = false
            if (!TextUtils.isEmpty("key_day_night_mode")) {
                try {
                    // Lazily create the shared MMKV instance before reading the stored mode
                    if (AppPrefs.instance == null) {
                        synchronized(MmkvInitializer::class.java) {
                            // The second null check inside the lock stops two racing threads from
                            // both initializing MMKV and overwriting the shared instance.
                            if (AppPrefs.instance == null) {
                                MmkvInitializer.initialize()
                                AppPrefs.instance = MMKV.defaultMMKV()
                            }
                        }
                    }
                    val mmkv = AppPrefs.instance
                    if (mmkv != null) {
                        isNightMode = mmkv.decodeBool("key_day_night_mode", false)
                    }
                } catch (e: Throwable) {
                }
            }
            (binding as FragmentSettingBinding?)?.dayNightIcon?.setImageResource(
                if (isNightMode) R.drawable.g7 else R.drawable.g6
            )
            // All rows share this listener. onClick matches the clicked view against these binding
            // fields, and since View does not override equals, the comparison is by identity.
            it.fileManagerLayout.setOnClickListener(this)
            it.languageLayout.setOnClickListener(this)
            it.dayNightLayout.setOnClickListener(this)
            it.feedbackLayout.setOnClickListener(this)
            it.aboutLayout.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Clicks that DrawingUtils.isDoubleClick reports as repeats are dropped before any row is
        // handled.
        if (DrawingUtils.isDoubleClick() || v == null) {
            return
        }
        // activity is null once the fragment is detached; the activity is needed both as the
        // Intent context and to launch it.
        val activity: FragmentActivity? = activity
        if (activity == null) {
            return
        }
        (binding as FragmentSettingBinding?)?.let {
            when (v) {
                it.languageLayout -> {
                    activity.startActivity(
                        Intent(
                            activity,
                            LanguageActivity::class.java
                        ).putExtra(
                            "apply_change",
                            true
                        )
                    )
                    return
                }

                it.fileManagerLayout -> {
                    // This row only works when the host is ReaderHomeActivity; any other host
                    // returns here, before the event is reported.
                    val readerActivity = this@SettingsFragment.activity as? ReaderHomeActivity ?: return
                    // The click is reported before the picker action is requested or run.
                    ReportStats.reportEvent("click_system_file_manager", null)
                    // The callback is assigned to the holder before requestAction() is called, so the
                    // resolved action is built with this activity.
                    val actionSlot = readerActivity.documentPickerHolder.apply {
                        this.callback = IntentHandler(readerActivity)
                    }.requestAction()
                    // requestAction returns something callable, and it is invoked right away to
                    // start the picker.
                    actionSlot.invoke()
                    return
                }

                it.feedbackLayout -> {
                    activity.startActivity(
                        Intent(
                            activity,
                            FeedbackActivity::class.java
                        )
                    )
                    return
                }

                it.aboutLayout -> {
                    // Unlike the other rows, this one launches through the fragment's own
                    // startActivity rather than the activity's.
                    startActivity(
                        Intent(
                            activity,
                            AboutActivity::class.java
                        )
                    )
                    return
                }

                // Flips the stored flag, updates the icon from the new value, and then applies the
                // AppCompat default night mode from the value read back.
                it.dayNightLayout -> {
                    // If the read-back below fails or throws, this stays false, and MODE_NIGHT_NO
                    // is applied whatever was just stored.
                    var isNightMode = false
                    // Example: the stored flag is false, so toggledNightMode is true; true is
                    // stored, icon g7 is set, and read-back gives true, so MODE_NIGHT_YES is
                    // applied.
                    val toggledNightMode =
                        !AppPrefs.getBool("key_day_night_mode", false)
                    AppPrefs.putBool("key_day_night_mode", toggledNightMode)
                    (binding as FragmentSettingBinding?)?.dayNightIcon?.setImageResource(
                        if (toggledNightMode) R.drawable.g7 else R.drawable.g6
                    )

                    // The mode applied below is the value read back from storage
                    if (!TextUtils.isEmpty("key_day_night_mode")) {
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
                            if (mmkv != null) {
                                isNightMode = mmkv.decodeBool("key_day_night_mode", false)
                            }
                        } catch (e: Throwable) {
                        }
                    }

                    // AppCompatDelegate.setDefaultNightMode applies to running AppCompat
                    // activities and may recreate them, so it is called only when the mode
                    // actually changes.
                    try {
                        val currentMode =
                            AppCompatDelegate.getDefaultNightMode()
                        // Any current mode other than the matching explicit one is replaced,
                        // including MODE_NIGHT_FOLLOW_SYSTEM, with an explicit yes or no.
                        if (isNightMode) {
                            if (currentMode != AppCompatDelegate.MODE_NIGHT_YES) {
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                            }
                        } else if (currentMode != AppCompatDelegate.MODE_NIGHT_NO) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        }
                        return
                    } catch (e: Exception) {
                        // An exception from applying the mode is only printed, and the stored flag
                        // keeps its new value.
                        e.printStackTrace()
                        return
                    }
                }

                else -> {
                    // Clicks on any view that is not one of the five rows are ignored.
                    return
                }
            }
        }
    }
}
