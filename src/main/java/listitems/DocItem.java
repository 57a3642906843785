package listitems;

import com.tallator.free.viewer.db.data.DocEntity;

/**
 * A row of the document lists: one document, or (AdItem) an ad slot.
 */
public class DocItem {
    public final DocEntity doc;

    public DocItem(DocEntity doc) {
        this.doc = doc;
    }

    public String getTitle() {
        return doc == null ? "" : doc.getName();
    }
}
