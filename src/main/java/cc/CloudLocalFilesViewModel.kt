package cc

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.docs2.MediaFileScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import tb.BaseViewModel

/**
 * The device's documents for the cloud's local files screen: docs emits each time the typed
 * document lists have been loaded (first the stored ones, then after the scan).
 */
class CloudLocalFilesViewModel : BaseViewModel() {
    private val loaded = MutableLiveData<Boolean>()

    val docs: LiveData<Boolean>
        get() = loaded

    fun loadDocs(context: Context) {
        // A scan already running (the home's) fills the same lists: show them as they are.
        if (MediaFileScanner.isScanning) {
            loaded.value = true
            return
        }
        MediaFileScanner.isScanning = true
        val appContext = context.applicationContext
        viewModelScope.launch {
            MediaFileScanner.scanFlow(appContext, false).flowOn(Dispatchers.IO).collect { loaded.value = it }
        }
    }
}
