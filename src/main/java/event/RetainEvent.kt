package event

/** Posted on the event bus when the user takes the retain offer; scene says where it was offered. */
class RetainEvent(val scene: String)
