/*
 * Starts the matching reader for a stored document entry: PDF entries go to PDFReaderActivity, and
 * all others go to DocsReaderActivity with the type name. Both receive the URI, the entry's id as
 * doc_id and its saved page as start_page, so reading resumes at that page. FileOpener runs this
 * action after the open-file ad.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.docs2.DocType;
import kotlin.jvm.internal.Lambda;
import com.tallator.free.viewer.db.data.DocEntity;
import com.tallator.free.viewer.ui.reader.DocsReaderActivity;
import com.tallator.free.viewer.ui.reader.PDFReaderActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenReaderAction extends Lambda implements Function0 {
   public final DocType docType;
   public final Activity activity;
   public final Uri uri;
   public final DocEntity entity;

   public OpenReaderAction(DocType docType, FragmentActivity activity, Uri uri, DocEntity entity) {
      super(0);
      this.docType = docType;
      this.activity = activity;
      this.uri = uri;
      this.entity = entity;
   }

   @Override
   public Object invoke() {
      DocType pdf = DocType.PDF;
      Uri uri = this.uri;
      Context context = this.activity;
      DocEntity entity = this.entity;
      if (this.docType == pdf) {
         long id = entity.getId();
         int page = entity.getPage();
         // pdf_pw is set explicitly to null, so the PDF reader gets no password for this entry.
         context.startActivity(new Intent(context, PDFReaderActivity.class).putExtra("start_page", page)
               .putExtra("pdf_pw", (String) null).putExtra("doc_id", id).setData(uri));
      } else {
         long id = entity.getId();
         int page = entity.getPage();
         // Unlike the PDF branch, this intent also carries doc_type so the general reader knows
         // which format to load.
         context.startActivity(new Intent(context, DocsReaderActivity.class).putExtra("start_page", page)
               .putExtra("doc_type", this.docType.name()).putExtra("doc_id", id).setData(uri));
      }

      return Unit.INSTANCE;
   }
}
