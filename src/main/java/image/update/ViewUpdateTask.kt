package image.update

import android.graphics.Bitmap
import android.widget.ImageView

class ViewUpdateTask(
    viewToUpdate: Any?,
    checksum: String?,
    result: Any?,
    method: Int
) :
    Runnable {
    val target: Any? = viewToUpdate
    val tag: String? = checksum
    val data: Any? = result
    val kind: Int = method
    override fun run() {
        // Kind 1 (ThumbnailTask) needs an ImageView and a Bitmap, or the casts throw.
        if (kind != 0) {
            val view = target as ImageView
            val bitmap = data as Bitmap
            // only update if the view still shows the same item
            if (view.tag.toString() == tag) {
                view.setImageBitmap(bitmap)
            }
        }
    }
}
