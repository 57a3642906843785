package adapters

import com.tallator.free.viewer.db.data.DocEntity
import model.MergeItem

/** Accepts the merge rows of one document. */
class DocMatcher(private val doc: DocEntity) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = (item as? MergeItem)?.doc == doc
}
