package cc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import tb.BaseViewModel
import zb.CloudFileEntity

/** The shared file's name, shown by the share screen. */
class CloudShareViewModel : BaseViewModel() {
    private val fileTitle = MutableLiveData<String?>()

    val title: LiveData<String?>
        get() = fileTitle

    fun setFile(file: CloudFileEntity) {
        fileTitle.value = file.fileName
    }
}
