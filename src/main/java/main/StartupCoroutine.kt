package main

import androidx.datastore.preferences.protobuf.AppPrefs
import app.docs2.FileUtils
import app.docs2.MediaFileScanner
import com.tallator.free.viewer.ui.ReaderHomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs once per home start, off the main thread: on the first run unpacks the demo documents (the
 * list without access to the files shows them); drops the stored documents whose files are gone;
 * then, until the storage onboarding has ended (key_main_route_end), asks for access to the files.
 */
class StartupCoroutine(private val activity: ReaderHomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val demo = activity.getFileStreamPath("demo")
        if (!demo.exists()) {
            FileUtils.unzip(demo, activity.assets.open("demo.zip"))
            MediaFileScanner.scanDirectory(demo)
        }
        MediaFileScanner.reloadEntities()
        withContext(Dispatchers.Main) {
            if (!activity.isFinishing && !AppPrefs.getBool("key_main_route_end", false)) {
                activity.requestAllFilesAccess()
            }
        }
    }
}
