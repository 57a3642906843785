package app.eventbus

import bus.BusStore

/** The app's one event bus. */
object EventBus {
    private val store = BusStore()

    @JvmStatic
    fun get(): BusStore = store
}
