package model

/** The size of a page cell in the split grid, in pixels. */
class PageSize(val width: Int, val height: Int)
