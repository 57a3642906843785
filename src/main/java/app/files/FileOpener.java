/*
 * Opens a stored document entry. It reports the click by document type, turns the entry's path
 * into a file URI, and then either runs the reader-opening action after the open-file ad or shows
 * a confirm dialog when the file cannot be reached.
 */
package app.files;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.adrevenue.OpenFileAdController;
import app.dialog.ConfirmDialog;
import app.docs2.DocType;
import app.docs2.ReportStats;
import com.tallator.free.viewer.db.data.DocEntity;
import com.tallator.free.viewer.documentreader.R;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class FileOpener {

   public static void openDocument(@NotNull FragmentActivity activity, @NotNull FragmentManager manager, @NotNull DocEntity entity) {
      DocType docType = entity.getDocType();
      // Entries without a type are ignored silently, with no event and no dialog.
      if (docType != null) {
         ReportStats.reportEvent("click_files_type", docType.name());
         String path = entity.getPath();

         Uri uri;
         try {
            // Any exception from the File check, such as one from a null path, is treated the same
            // as a missing file.
            if (new File(path).exists()) {
               uri = Uri.fromFile(new File(path));
            } else {
               uri = null;
            }
         } catch (Throwable e) {
            e.printStackTrace();
            uri = null;
         }

         if (uri != null) {
            // The return skips the error dialog; the reader starts only when the ad controller
            // runs the action.
            OpenFileAdController.INSTANCE.runAfterAd(activity, new OpenReaderAction(docType, activity, uri, entity));
            return;
         }

         // The file is missing or cannot be read
         new ConfirmDialog(activity.getString(R.string.cj), activity.getString(R.string.ci), new DismissNoOpListener())
               .show(manager);
      }

   }
}
