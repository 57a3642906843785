package common

import java.lang.ref.WeakReference

/** The last long image made from a PDF, for the preview screen. */
@JvmField
var longImageRef: WeakReference<*>? = null
