package sign

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.viewmodel.AppViewModel
import com.tallator.free.viewer.documentreader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class SignViewModel : AppViewModel() {
    /** true once a signature is saved, false when saving failed. */
    val result = MutableLiveData<Boolean?>()

    /** The ink, as a colour resource id. */
    val selectedColor = MutableLiveData(R.color.sign_black)
}

/**
 * Writes the signature as a PNG into the app's files (folder "signature"), then posts the result.
 */
suspend fun SignViewModel.saveSignature(activity: Activity, bitmap: Bitmap) {
    val saved = withContext(Dispatchers.IO) {
        try {
            val dir = File(activity.filesDir, "signature")
            dir.mkdirs()
            val file = File(dir, "sign_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    result.value = saved != null
}
