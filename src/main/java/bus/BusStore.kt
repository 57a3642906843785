package bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tallator.free.viewer.arch.eventbus.OnPreObserveEventTask
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * The event bus: one shared flow per event class name. Observers collect while their owner is
 * at least in the given state; events posted while nobody collects are dropped.
 */
class BusStore {
    val flows: MutableMap<String, MutableSharedFlow<Any>> = ConcurrentHashMap()

    private fun flowOf(key: String): MutableSharedFlow<Any> =
        flows.getOrPut(key) { MutableSharedFlow(extraBufferCapacity = 64) }

    fun post(event: Any) {
        flowOf(event.javaClass.name).tryEmit(event)
    }

    /** Drops the key's flow when the owner is destroyed and nobody collects it any more. */
    suspend fun onPreObserveEvent(owner: LifecycleOwner, key: String) = coroutineScope {
        OnPreObserveEventTask(owner, this@BusStore, key).invoke(this)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> observe(
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        key: String,
        dispatcher: CoroutineDispatcher,
        block: (T) -> Unit
    ) {
        val flow = flowOf(key)
        owner.repeatOnLifecycle(minState) {
            withContext(dispatcher) {
                flow.collect { block(it as T) }
            }
        }
    }

    fun <T> observeEvent(owner: LifecycleOwner, key: String, dispatcher: CoroutineDispatcher, block: (T) -> Unit): Job =
        owner.lifecycleScope.launch { observe(owner, Lifecycle.State.CREATED, key, dispatcher, block) }
}
