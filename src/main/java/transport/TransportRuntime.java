/*
 * Entry point for sending transport events. send wraps the event, its context and the callback in
 * an EventDispatchTask and gives it to the executor, so backend lookup, storage and retry
 * scheduling all happen inside that task rather than in send itself.
 */
package transport;

import delivery.ScheduleCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import backends.BackendDirectory;
import events.BasicEventContext;
import events.BasicTransportEvent;
import events.EventTransport;

import scheduling.RetryScheduler;
import storage.EventRepository;
import sync.SyncGuard;

public final class TransportRuntime implements EventScheduler {
	/**
	 * Shared with EventDispatchTask and named after EventTransport, not after this class.
	 */
	public static final Logger logger = Logger.getLogger(EventTransport.class.getName());
	public final Executor executor;
	public final BackendDirectory backends;
	public final RetryScheduler clock;
	public final EventRepository eventStore;
	public final SyncGuard scheduler;

	public TransportRuntime(Executor executor,
			BackendDirectory backends, RetryScheduler clock, EventRepository eventStore, SyncGuard scheduler) {
		this.executor = executor;
		this.backends = backends;
		this.clock = clock;
		this.eventStore = eventStore;
		this.scheduler = scheduler;
	}

	@Override
	public final void send(ScheduleCallback callback, BasicTransportEvent event, BasicEventContext context) {
		EventDispatchTask task = new EventDispatchTask(this, context, callback, event);
		// Scheduling errors reach the callback from inside the task, not as exceptions thrown from
		// send.
		executor.execute(task);
	}
}
