package image.update

import android.graphics.Bitmap
import android.widget.ImageView
import com.inmobi.media.d6_2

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
        // Kind 0 needs a d6_2 target and String data. Any other kind needs an ImageView and a
        // Bitmap, or the casts throw.
        if (kind == 0) {
            d6_2.d(target as d6_2, tag, data as String)
        } else {
            val view = target as ImageView
            val bitmap = data as Bitmap
            // only update if the view still shows the same item
            if (view.tag.toString() == tag) {
                view.setImageBitmap(bitmap)
            }
        }
    }
}
