package model

import com.tallator.free.viewer.db.data.DocEntity

/** A document in a list the user picks from. */
class SelectableDoc(val doc: DocEntity, val name: String?) {
    var checked = false
}
