/*
 * Launches the system document picker for openable files and returns Unit. The MIME types listed
 * in DocMimeType limit which files the picker shows.
 */
package app.files;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenDocumentAction extends Lambda implements Function0 {
   public final ActivityResultLauncher<Intent> launcher;

   public OpenDocumentAction(ActivityResultLauncher<Intent> launcher) {
      super(0);
      this.launcher = launcher;
   }

   @Override
   public Object invoke() {
      Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
      intent.addCategory("android.intent.category.OPENABLE");
      intent.setType("*/*");
      // Collect the MIME type of every supported document type
      LinkedHashSet<String> mimeTypes = new LinkedHashSet<>();
      // The set keeps the order of DocMimeType._values() and drops repeated MIME strings.
      int[] types = androidx.fragment.app.DocMimeType._values();
      for (int type : types) {
         mimeTypes.add(androidx.fragment.app.DocMimeType.mimeType(type));
      }
      intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes.toArray(new String[0]));
      // Asks for read access to the chosen URI in the result.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      this.launcher.launch(intent);
      return Unit.INSTANCE;
   }
}
