/*
 * Rebuilds MediaFileScanner's document lists from a new full set. otherEntities receives every
 * document, and the PDF, Word, sheet and slide lists are emptied and then refilled by type.
 */
package app.docs2;

import com.tallator.free.viewer.db.data.DocEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReplaceDocsAction extends Lambda implements Function0 {
    public final List<DocEntity> docs;

    @Override
    public final Object invoke() {
        ArrayList aList = MediaFileScanner.otherEntities;
        aList.clear();
        aList.addAll(this.docs);
        ArrayList aList2 = MediaFileScanner.pdfEntities;
        aList2.clear();
        ArrayList aList3 = MediaFileScanner.wordEntities;
        aList3.clear();
        ArrayList aList4 = MediaFileScanner.sheetEntities;
        aList4.clear();
        ArrayList aList5 = MediaFileScanner.slideEntities;
        aList5.clear();
        // Documents with a null or OTHER type end up only in otherEntities. A failure on one entry
        // is swallowed, so the remaining documents are still sorted.
        for (DocEntity docEntity : this.docs) {
            try {
                DocType docType = docEntity.getDocType();
                DocType docType2 = docType != null && docType != DocType.OTHER ? docType : null;
                if (docType2 != null) {
                    MediaFileScanner.listForType(docType2).add(docEntity);
                }
            } catch (Throwable unused) {
            }
        }
        return Unit.INSTANCE;
    }

    public ReplaceDocsAction(List<DocEntity> list) {
        super(0);
        this.docs = list;
    }
}
