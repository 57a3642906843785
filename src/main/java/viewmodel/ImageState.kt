package viewmodel

import android.graphics.Bitmap

/**
 * Progress of a PDF to long image conversion: progress in percent while running; at the end
 * finished is true and bitmap holds the image, or null when it failed.
 */
class ImageState(val bitmap: Bitmap?, val finished: Boolean, val progress: Int)
