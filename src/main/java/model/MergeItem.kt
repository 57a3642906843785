package model

/** A document in the merge list: the same pair of document and name as a picked one. */
typealias MergeItem = SelectableDoc
