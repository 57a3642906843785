/*
 * Opens a given URI in PDFReaderActivity, forcing the application/pdf type and passing the
 * document id as doc_id, then returns Unit. The home activity is kept as a plain Activity to start
 * from.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Lambda;
import com.tallator.free.viewer.ui.ReaderHomeActivity;
import com.tallator.free.viewer.ui.reader.PDFReaderActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenPdfAction extends Lambda<Unit> implements Function0<Unit> {
   public final Activity activity;
   public final Uri uri;
   public final long docId;

   public OpenPdfAction(ReaderHomeActivity activity, Uri uri, long docId) {
      super(0);
      this.activity = activity;
      this.uri = uri;
      this.docId = docId;
   }

   @Override
   public Unit invoke() {
      Context context = this.activity;
      // No URI grant flags are added, so the reader relies on access the app already holds.
      context.startActivity(new Intent(context, PDFReaderActivity.class).setDataAndType(this.uri, "application/pdf")
            .putExtra("doc_id", this.docId));
      return Unit.INSTANCE;
   }
}
