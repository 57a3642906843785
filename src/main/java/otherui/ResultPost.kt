package otherui

import adapter.ResultAdapter
import com.tallator.free.viewer.ui.other.ConvertResultActivity
import convert.ResultData

/** Shows a changed conversion in the list, on the main thread. */
class ResultPost(private val activity: ConvertResultActivity, private val i: Int, private val data: ResultData) : Runnable {
    override fun run() {
        (activity.recyclerView?.adapter as? ResultAdapter)?.update(i, data)
    }
}
