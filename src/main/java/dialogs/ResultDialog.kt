/*
 * Builds a finished-PDF dialog entirely from its arguments, so it must come from newInstance;
 * requireArguments throws otherwise. Open reports the event with "open", starts the reader on the
 * uri as application/pdf with the id as doc_id, then closes. Share reports "share" and hands the
 * uri to ShareUtils while the dialog stays open. Close only dismisses. showDialog tags the
 * fragment with the class's simple name.
 */
package dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.docs2.ReportStats
import app.docs2.ShareUtils
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.reader.PDFReaderActivity

/**
 * Tells that a new PDF was made and offers to open it in the PDF reader or to share it.
 */
class ResultDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val uri = args.getParcelable<Uri>(KEY_URI)
        val view = inflater.inflate(R.layout.tools_result, container, false)
        view.findViewById<TextView>(R.id.result_message).text = args.getString(KEY_MESSAGE)
        view.findViewById<TextView>(R.id.result_name).text = args.getString(KEY_NAME)
        view.findViewById<View>(R.id.result_open).setOnClickListener {
            ReportStats.reportEvent(args.getString(KEY_EVENT) ?: "", "open")
            // getLong gives 0 when the id argument is absent, so the reader would then receive
            // doc_id 0.
            startActivity(
                Intent(requireContext(), PDFReaderActivity::class.java)
                    .setDataAndType(uri, "application/pdf")
                    .putExtra("doc_id", args.getLong(KEY_ID))
            )
            // The AllowingStateLoss variant keeps the dismiss from throwing if the host's state
            // was saved after the new activity started.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.result_share).setOnClickListener {
            ReportStats.reportEvent(args.getString(KEY_EVENT) ?: "", "share")
            ShareUtils.shareUri(requireContext(), uri)
        }
        view.findViewById<View>(R.id.result_close).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, javaClass.simpleName)
    }

    companion object {
        private const val KEY_URI = "uri"
        private const val KEY_NAME = "name"
        private const val KEY_DATE = "date"
        private const val KEY_ID = "id"
        private const val KEY_MESSAGE = "message"
        private const val KEY_EVENT = "event"

        /**
         * Every value goes into the arguments bundle, so a recreated dialog rebuilds the same
         * texts and actions.
         */
        fun newInstance(uri: Uri, fileName: String, date: Long, id: Long, message: String, clickEvent: String) = ResultDialog().apply {
            arguments = bundleOf(
                KEY_URI to uri, KEY_NAME to fileName, KEY_DATE to date, KEY_ID to id,
                KEY_MESSAGE to message, KEY_EVENT to clickEvent
            )
        }
    }
}
