package scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel.AppViewModel

/** The scanned PDF shown on the scan result screen. */
class DocScannerViewModel : AppViewModel() {
    var filePath: String = ""
    val fileName = MutableLiveData<String?>()
    internal val preview = MutableLiveData<Any?>()
    /** The first page as an image file, for the preview. */
    val imagePath: LiveData<Any?> get() = preview
}
