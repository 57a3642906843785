package yb

import com.tallator.free.viewer.db.data.DocEntity

/** One document row of a cloud files tab. */
class DocListItem(val doc: DocEntity)
