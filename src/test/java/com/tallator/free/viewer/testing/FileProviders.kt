package com.tallator.free.viewer.testing

import androidx.core.content.FileProvider

/** FileProvider keeps each authority's roots in a static map; every test has its own storage folders. */
object FileProviders {
    fun forgetRoots() {
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        synchronized(cache.get(null)!!) { (cache.get(null) as MutableMap<*, *>).clear() }
    }
}
