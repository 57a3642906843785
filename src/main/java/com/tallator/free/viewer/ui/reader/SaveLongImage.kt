/*
 * Saves a bitmap through MediaStore and reports the outcome. The insert and the PNG write run on
 * the caller's dispatcher; only the progress bar and the toast move to the main thread.
 */
package com.tallator.free.viewer.ui.reader

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.tallator.free.viewer.documentreader.R
import databinding.ImagePreviewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes the long image as a PNG into the shared Pictures folder, then, on the main thread,
 * hides the progress bar and tells whether it was saved.
 */
suspend fun saveLongImage(activity: Activity, bitmap: Bitmap, binding: ImagePreviewBinding) {
    val saved = try {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "long_image_${System.currentTimeMillis()}.png")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            // RELATIVE_PATH and VOLUME_EXTERNAL exist only from API 29.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = activity.contentResolver
        // A null uri or output stream throws at the !!, so control goes to the catch and saved
        // becomes false.
        val uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values)!!
        // saved is compress's own boolean. The quality of 100 has no effect for PNG, which is
        // lossless.
        resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
    withContext(Dispatchers.Main) {
        binding.progressBar.visibility = View.GONE
        ToastUtils.showShort(activity.getString(if (saved) R.string.long_image_saved else R.string.long_image_save_failed))
    }
}
