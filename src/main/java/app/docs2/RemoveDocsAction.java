/*
 * Removes each given document from its type's list in MediaFileScanner and from otherEntities.
 */
package app.docs2;

import com.tallator.free.viewer.db.data.DocEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveDocsAction extends Lambda implements Function0 {
    public final List<DocEntity> docs;

    @Override
    public final Object invoke() {
        // Documents whose type is null are skipped and stay in otherEntities. remove drops only
        // the first equal element, so a duplicate entry survives one pass.
        for (DocEntity docEntity : this.docs) {
            DocType docType = docEntity.getDocType();
            if (docType != null) {
                MediaFileScanner.listForType(docType).remove(docEntity);
                ArrayList aList = MediaFileScanner.otherEntities;
                aList.remove(docEntity);
            }
        }
        return Unit.INSTANCE;
    }

    public RemoveDocsAction(List<DocEntity> list) {
        super(0);
        this.docs = list;
    }
}
