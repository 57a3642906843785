package events

/** Posted on the event bus when an account signs in (loggedIn) or is removed. */
class AccountEvent(val loggedIn: Boolean)
