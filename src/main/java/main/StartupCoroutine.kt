package main

import androidx.datastore.preferences.protobuf.o1_2
import app.docs2.MediaFileScanner
import com.tallator.free.viewer.ui.ReaderHomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs once per home start, off the main thread: drops the stored documents whose files are gone;
 * then, until the storage onboarding has ended (key_main_route_end), asks for access to the files.
 */
class StartupCoroutine(private val activity: ReaderHomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MediaFileScanner.removeMissingEntries()
        withContext(Dispatchers.Main) {
            if (!activity.isFinishing && !o1_2.h("key_main_route_end", false)) {
                activity.requestAllFilesAccess()
            }
        }
    }
}
