/*
 * Runs on the runtime's executor to hand one event to its backend. It looks up the backend named
 * by the context, lets that backend decorate the event, records the result under the runtime's
 * SyncGuard, and reports the scheduling outcome to the callback.
 */
package transport;

import delivery.ScheduleCallback;

import java.util.logging.Logger;

import backends.TransportBackend;
import events.BasicEventContext;
import events.BasicTransportEvent;
import events.EventContext;
import events.TransportEvent;

public final class EventDispatchTask implements Runnable {
	public final ScheduleCallback callback;
	public final TransportEvent event;
	public final TransportRuntime runtime;
	public final EventContext context;

	public EventDispatchTask(
			TransportRuntime runtime, BasicEventContext context, ScheduleCallback callback, BasicTransportEvent event) {
		this.runtime = runtime;
		this.context = context;
		this.callback = callback;
		this.event = event;
	}

	@Override
	public final void run() {
		Logger logger = TransportRuntime.logger;
		TransportRuntime runtime = this.runtime;
		try {
			TransportBackend backend = runtime.backends.get(context.getBackendName());
			// An unregistered backend name is logged and sent to the callback as
			// IllegalArgumentException, and no event is stored.
			if (backend == null) {
				String errMsg = String.format("Transport backend '%s' is not registered", context.getBackendName());
				logger.warning(errMsg);
				callback.onScheduled(new IllegalArgumentException(errMsg));
			}
			else {
				BasicTransportEvent decoratedEvent = backend.decorate(event);
				runtime.scheduler.runGuarded(new RecordEventTask(runtime, context, decoratedEvent));
				// null tells the callback that scheduling succeeded; it is sent only after
				// runGuarded returns.
				callback.onScheduled(null);
			}
		}
		catch (Exception e) {
			logger.warning("Error scheduling event " + e.getMessage());
			// Exceptions from lookup, decoration or recording are logged and handed to the
			// callback instead of being thrown from run.
			callback.onScheduled(e);
		}
	}
}
