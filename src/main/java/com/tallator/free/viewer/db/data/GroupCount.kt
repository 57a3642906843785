package com.tallator.free.viewer.db.data

/** One row of the per-type count: a type name (null for rows without one) and its number of docs. */
class GroupCount {
    var type: String? = null
    var count: Int = 0
}
