/*
 * Lets the user pick an app language from LanguageList, with the current locale's entry moved to
 * the top and preselected. On confirm, the chosen code is saved to MMKV under "key_app_language".
 * In settings mode ("apply_change" true), a close button appears and ReaderHomeActivity is
 * restarted in a fresh task when the choice differs from the current locale. On the first-run
 * route, route steps 1 and 2 are reported and the launch intent's data, grants and "from" extra
 * are forwarded to ReaderHomeActivity. Every confirm ends with finish().
 */
package com.tallator.free.viewer.ui.other

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.ReaderHomeActivity
import com.tallator.free.viewer.ui.widget.WrapLayoutLinearLayoutManager
import com.tencent.mmkv.MMKV
import app.docs2.LanguageList
import app.docs2.ReportStats
import app.ui.bindings.ActivityLanguageBinding
import app.ui.bindings.ItemRowBinding
import core.MmkvInitializer
import office.render.DrawingUtils

class LanguageActivity : BaseActivity(), View.OnClickListener {
    companion object {
        private const val INITIAL_INDEX = 0
    }

    /**
     * Read from the "apply_change" extra. True means settings mode with a close button and a
     * restart on change; false means the first-run route that reports steps and forwards the
     * launch intent.
     */
    private var applyChange = false
    private var paused = false
    /**
     * Keeps the settings-click event to a single report per activity instance.
     */
    private var settingsClicked = false
    /**
     * Set in initViews; onClick reads the selection from it and falls back to "en" while it is
     * null.
     */
    private var adapter: LanguageAdapter? = null

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.a2, null, false)
        // Each required child is checked in order, and missingId names the first absent one in the
        // exception. The action_bar and R.id.ks views must exist but are not kept in the binding.
        var missingId = com.appsflyer.R.id.action_bar
        if (ViewBindings.findChildViewById<LinearLayout>(view, com.appsflyer.R.id.action_bar) != null) {
            missingId = R.id.ct
            val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ct)
            if (closeButton != null) {
                missingId = R.id.da
                val actionButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.da)
                if (actionButton != null) {
                    missingId = R.id.ks
                    if (ViewBindings.findChildViewById<ScrollView>(view, R.id.ks) != null) {
                        missingId = R.id.pc
                        val languageList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.pc)
                        if (languageList != null) {
                            missingId = R.id.sw
                            val spacer = ViewBindings.findChildViewById<Space>(view, R.id.sw)
                            if (spacer != null) {
                                return ActivityLanguageBinding(
                                    view as ConstraintLayout,
                                    closeButton,
                                    actionButton,
                                    languageList,
                                    spacer
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        applyChange = intent?.getBooleanExtra("apply_change", false) ?: false
        val binding = requireBinding() as ActivityLanguageBinding
        binding.languageList.layoutManager = WrapLayoutLinearLayoutManager(this)
        // Copying into a new ArrayList lets the list be reordered without changing
        // LanguageList.all.
        val languages = ArrayList(LanguageList.all)
        val currentLocale = LanguageList.currentLocale(this)
        if (currentLocale != null) {
            // Move the language of the current locale to the top of the list
            val index = languages.indexOfFirst { it.matches(currentLocale) }
            // Index 0 is already on top and -1 means no match, so only a positive index moves.
            // E.g. with the match at 3, [A,B,C,D,E] becomes [D,A,B,C,E]. Because selectedPosition
            // starts at INITIAL_INDEX, the current language is preselected.
            if (index > 0) {
                val current = languages.removeAt(index)
                languages.add(INITIAL_INDEX, current)
            }
        }
        val languageAdapter = LanguageAdapter(languages)
        adapter = languageAdapter
        binding.languageList.adapter = languageAdapter
        // In settings mode the spacer gives way to the close button, whose click finishes without
        // saving.
        if (applyChange) {
            binding.spacer.visibility = View.GONE
            val closeButton = binding.closeButton
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener(this)
        }
        binding.actionButton.setOnClickListener(this)
        if (!applyChange) {
            ReportStats.reportRouteStep(1)
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    public override fun onResume() {
        super.onResume()
        if (paused) {
            paused = false
        }
    }

    override fun onClick(view: View?) {
        // Clicks that DrawingUtils.isDoubleClick flags are dropped for both buttons.
        if (DrawingUtils.isDoubleClick() || view == null) return
        when (view.id) {
            R.id.ct -> finish()
            R.id.da -> {
                if (!settingsClicked) {
                    settingsClicked = true
                    ReportStats.reportEvent("ad_language_settings_click", "False")
                }
                val currentAdapter = adapter
                val languageCode =
                    currentAdapter?.languages?.get(currentAdapter.selectedPosition)?.code ?: "en"
                if (!TextUtils.isEmpty("key_app_language")) {
                    try {
                        // Double-checked locking on MmkvInitializer initializes MMKV and stores
                        // the default instance at most once, even if clicks race. Any exception
                        // while saving is swallowed, and the flow continues with nothing stored.
                        if (AppPrefs.instance == null) {
                            synchronized(MmkvInitializer::class.java) {
                                if (AppPrefs.instance == null) {
                                    MmkvInitializer.initialize()
                                    AppPrefs.instance = MMKV.defaultMMKV()
                                }
                            }
                        }
                        AppPrefs.instance?.encode("key_app_language", languageCode)
                    } catch (ignored: Throwable) {
                    }
                }
                if (applyChange) {
                    // Choosing the language already shown skips the restart. The application
                    // context is not an Activity,
                    // so NEW_TASK is required. CLEAR_TASK removes the existing task so
                    // ReaderHomeActivity starts fresh.
                    if (currentAdapter?.languages?.get(currentAdapter.selectedPosition)?.matches(LanguageList.currentLocale(this)) != true) {
                        applicationContext?.let { appContext ->
                            val reopenIntent = Intent(appContext, ReaderHomeActivity::class.java)
                            reopenIntent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )
                            appContext.startActivity(reopenIntent)
                        }
                    }
                } else {
                    ReportStats.reportRouteStep(2)
                    // The incoming data URI, its MIME type and the "from" extra are copied onto
                    // the new intent, so whatever opened the app reaches ReaderHomeActivity after
                    // the language step.
                    val currentIntent = getIntent()
                    val navIntent = Intent(this, ReaderHomeActivity::class.java)
                    currentIntent?.let {
                        it.data?.let { uri ->
                            navIntent.setDataAndType(uri, it.type)
                            // The read, write and persistable grants are passed on only when the
                            // incoming intent carries them.
                            navIntent.addFlags(it.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
                            // E.g. an incoming intent with only the read grant yields only the
                            // read grant here; the persistable bit is copied the same way.
                            if ((it.flags and Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
                                navIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                            }
                        }
                        val from = it.getStringExtra("from")
                        if (from != null) {
                            navIntent.putExtra("from", from)
                        }
                    }
                    startActivity(navIntent)
                }
                // Reached on every action-button path, so the screen closes after saving whether
                // or not a restart or navigation was started.
                finish()
            }
        }
    }

    /**
     * Holds the reordered list and a single selected row. The selection lives only in
     * selectedPosition, and every bind redraws from it.
     */
    class LanguageAdapter(languages: ArrayList<LanguageList.LanguageItem>) :
        RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
        val languages: List<LanguageList.LanguageItem> = languages
        var selectedPosition: Int = INITIAL_INDEX

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            // Each row needs all three child views, or creation throws an exception naming the
            // first absent one.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cv, parent, false)
            var missingId = R.id.fn
            val dividerView = ViewBindings.findChildViewById<View>(view, R.id.fn)
            if (dividerView != null) {
                missingId = R.id.kj
                val iconImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.kj)
                if (iconImage != null) {
                    missingId = R.id.ty
                    val titleText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.ty)
                    if (titleText != null) {
                        val binding = ItemRowBinding(view as ConstraintLayout, dividerView, iconImage, titleText)
                        return LanguageViewHolder(binding)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            with(holder.binding) {
                // The divider is hidden on the last row only; e.g. with 5 items, positions 0 to 3
                // show it.
                dividerView.visibility = if (position < itemCount - 1) View.VISIBLE else View.GONE
                val selected = selectedPosition == position
                iconImage.isSelected = selected
                titleText.text = languages[position].name
            }
        }

        override fun getItemCount(): Int = languages.size

        inner class LanguageViewHolder(val binding: ItemRowBinding) :
            RecyclerView.ViewHolder(binding.rootLayout), View.OnClickListener {

            init {
                binding.rootLayout.setOnClickListener(this)
            }

            override fun onClick(view: View?) {
                if (view == null) return
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder is
                // unbound, and the range check rejects it.
                val position = bindingAdapterPosition
                if (position < 0 || position >= itemCount) return
                selectedPosition = position
                // A full refresh rebinds every row, so the old row's icon is unselected as the new
                // one is selected.
                notifyDataSetChanged()
            }
        }
    }
}
