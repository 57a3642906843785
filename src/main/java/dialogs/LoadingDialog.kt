/*
 * Shows percentage progress in a dialog that back and outside taps cannot close. The last value
 * given to updateProgress is kept in progress, so a call made before the view exists is applied
 * when onCreateView inflates it. After that, each call updates the bar and the text directly.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tallator.free.viewer.documentreader.R

/**
 * A dialog with a progress bar from 0 to 100 and the percentage.
 */
class LoadingDialog : DialogFragment() {
    private var progressBar: ProgressBar? = null
    private var percentText: TextView? = null
    private var progress = 0

    init {
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing updates a restored instance any more.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tools_loading, container, false)
        progressBar = view.findViewById(R.id.loading_progress)
        percentText = view.findViewById(R.id.loading_percent)
        // Applies any value stored before the view existed; with no earlier call it shows 0%.
        updateProgress(progress)
        return view
    }

    /**
     * Values are not clamped in the text: 150 shows as 150%.
     */
    fun updateProgress(value: Int) {
        progress = value
        progressBar?.progress = value
        percentText?.text = "$value%"
    }
}
