/*
 * A guarded section that saves one decorated event for its context in the runtime's event store.
 * It then asks the retry scheduler to schedule that context with the argument 1. It returns null
 * because the section has no result.
 */
package transport;

import events.EventContext;
import events.TransportEvent;

import sync.SyncGuard;

public final class RecordEventTask implements SyncGuard.Section {
	public final TransportEvent backendResponse;
	public final TransportRuntime runtime;
	public final EventContext event;

	@Override
	public final Object execute() {
		TransportRuntime transportRuntime = runtime;
		// Store the event first, then schedule a delivery attempt for its context.
		transportRuntime.eventStore.persist(event, backendResponse);
		transportRuntime.clock.schedule(event, 1);
		return null;
	}

	public RecordEventTask(TransportRuntime runtime, EventContext event, TransportEvent backendResponse) {
		this.runtime = runtime;
		this.event = event;
		this.backendResponse = backendResponse;
	}
}
