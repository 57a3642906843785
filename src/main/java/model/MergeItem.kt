package model

import com.tallator.free.viewer.db.data.DocEntity

/** A document in the merge list. */
class MergeItem(val doc: DocEntity, val name: String?)
