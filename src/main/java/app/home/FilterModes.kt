package app.home

/** The filters of the home lists, passed to DocumentListFragment by name: all, recent, favourites. */
object FilterModes {
    const val ALL = 1
    const val RECENT = 2
    const val FAVORITE = 3

    /** The mode of a name; throws for an unknown name. */
    fun valueOf(name: String): Int = when (name) {
        "ALL" -> ALL
        "RECENT" -> RECENT
        "FAVORITE" -> FAVORITE
        else -> throw IllegalArgumentException("No filter mode $name")
    }
}
