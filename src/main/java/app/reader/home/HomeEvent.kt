package app.reader.home

/**
 * Posted on the app's event bus when stored documents change while home is not in front; type 2
 * means a document's recent-open time changed (only the Recent filter needs a reload).
 */
data class HomeEvent(val type: Int)
