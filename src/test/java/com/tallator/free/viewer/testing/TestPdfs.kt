package com.tallator.free.viewer.testing

import android.content.Context
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Small PDFs made for a test, the files the app saved through MediaStore, and a wait for work that ends on the main looper. */
object TestPdfs {
    /** pageHeight tells each page (from 0) its height, so a test can tell the pages apart. */
    fun write(file: File, pages: Int, width: Float = 200f, height: Float = 300f, password: String? = null,
              pageHeight: (Int) -> Float = { height }): File {
        file.parentFile?.mkdirs()
        PDDocument().use { document ->
            repeat(pages) { document.addPage(PDPage(PDRectangle(width, pageHeight(it)))) }
            if (password != null) {
                document.protect(StandardProtectionPolicy(password, password, AccessPermission()).apply { encryptionKeyLength = 128 })
            }
            document.save(file)
        }
        return file
    }

    fun pageCount(file: File, password: String = ""): Int = PDDocument.load(file, password).use { it.numberOfPages }

    fun pageHeights(file: File): List<Float> = PDDocument.load(file).use { doc -> doc.pages.map { it.mediaBox.height } }

    /** The one file saved through MediaStore into folder (Documents, Pictures) under a name like name (SQL LIKE). */
    fun saved(folder: String, name: String): File {
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
        val selection = "${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ? AND ${MediaStore.MediaColumns.RELATIVE_PATH} LIKE ?"
        resolver.query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), arrayOf(MediaStore.MediaColumns.DATA),
            selection, arrayOf(name, "$folder%"), null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            return File(it.getString(0))
        }
    }

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }
}
