/*
 * Works as a suspend function of a coroutine scope that, once invoked, attaches a lifecycle
 * observer to the owner so that the bus store's shared flows map is checked for one key when that
 * owner is destroyed.
 */
package com.tallator.free.viewer.arch.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import bus.BusStore
import kotlinx.coroutines.CoroutineScope

// When the owner is destroyed, drops the key's flow if nothing is subscribed to it anymore
class OnPreObserveEventTask(val lifecycleOwner: LifecycleOwner, val busStore: BusStore, val key:String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each call to invoke adds another observer, so invoking twice runs this check twice on
        // destroy.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event
            ->
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        // A missing key yields null here, and then nothing is removed.
                        val liveData = busStore.flows.getOrDefault(key, null)
                        if (liveData != null) {
                            // The count is read once at destroy time: 0 subscribers removes the
                            // key, while 1 or more keeps it.
                            val observeCount = liveData.subscriptionCount.value
                            if (observeCount <= 0) {
                                busStore.flows.remove(key)
                            }
                        }
                    }
                    else -> {}
                }
            }
        )
    }
}
