/*
 * Starts the reader for a document that arrived through another intent. PDF goes to
 * PDFReaderActivity, and every other type goes to DocsReaderActivity along with the type name. In
 * both branches the source intent's URI, MIME type, URI grant flags and from extra are copied, so
 * the reader can open the content it was handed, and the from_file_manager flag is passed through.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.docs2.DocType;
import kotlin.jvm.internal.Lambda;
import com.tallator.free.viewer.ui.reader.DocsReaderActivity;
import com.tallator.free.viewer.ui.reader.PDFReaderActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenFileAction extends Lambda<Unit> implements Function0<Unit> {
   public final DocType docType;
   public final Activity activity;
   public final Intent sourceIntent;
   public final boolean fromFileManager;

   public OpenFileAction(DocType docType, Activity activity, Intent sourceIntent, boolean fromFileManager) {
      super(0);
      this.docType = docType;
      this.activity = activity;
      this.sourceIntent = sourceIntent;
      this.fromFileManager = fromFileManager;
   }

   @Override
   public Unit invoke() {
      DocType pdf = DocType.PDF;
      boolean fromFileManager = this.fromFileManager;
      Intent source = this.sourceIntent;
      Context context = this.activity;
      if (this.docType == pdf) {
         Intent intent = new Intent(context, PDFReaderActivity.class);
         // A null source still opens the reader, only without data or from extra.
         if (source != null) {
            Uri data = source.getData();
            if (data != null) {
               intent.setDataAndType(data, source.getType());
               // 3 = FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION: the grants
               // the source carries are passed on to the reader.
               intent.addFlags(source.getFlags() & 3);
               // Keep the persistable URI permission if the source granted it
               if ((source.getFlags() & 64) != 0) {
                  // 64 is FLAG_GRANT_PERSISTABLE_URI_PERMISSION; for example, source flags 0x41
                  // pass on read access plus persistable.
                  intent.addFlags(64);
               }
            }

            String from = source.getStringExtra("from");
            if (from != null) {
               intent.putExtra("from", from);
            }
         }

         // This branch adds from_file_manager at start time, while the other branch adds it when
         // building the intent; both have the same effect.
         context.startActivity(intent.putExtra("from_file_manager", fromFileManager));
      } else {
         // doc_type carries the type's name(), so the reader has to map it back by the same names.
         Intent intent = new Intent(context, DocsReaderActivity.class).putExtra("doc_type", this.docType.name())
               .putExtra("from_file_manager", fromFileManager);
         if (source != null) {
            Uri data = source.getData();
            if (data != null) {
               intent.setDataAndType(data, source.getType());
               // As in the PDF branch, only the read and write grant bits (1 and 2) are copied.
               intent.addFlags(source.getFlags() & 3);
               // Keep the persistable URI permission if the source granted it
               if ((source.getFlags() & 64) != 0) {
                  intent.addFlags(64);
               }
            }

            String from = source.getStringExtra("from");
            if (from != null) {
               intent.putExtra("from", from);
            }
         }

         context.startActivity(intent);
      }

      return Unit.INSTANCE;
   }
}
