/*
 * Assembles a TransportRuntime from five injected providers: executor, backend directory, retry
 * scheduler, event repository and SyncGuard. The retry scheduler provider must be a
 * SchedulerFactory. The runtime's retry scheduler is therefore the JobRetryScheduler that factory
 * builds, and the runtime stores events and schedules retries through that pair.
 */
package transport;

import factory.ComponentFactory;
import inject.InstanceProvider;

import java.util.concurrent.Executor;

import backends.BackendDirectory;
import scheduling.RetryScheduler;
import storage.EventRepository;
import sync.SyncGuard;

public final class TransportRuntimeFactory implements ComponentFactory {
	public final InstanceProvider<Executor> executorProvider;
	public final InstanceProvider<BackendDirectory> backendsProvider;
	public final InstanceProvider<RetryScheduler> clockProvider;
	public final InstanceProvider<EventRepository> storeProvider;
	public final InstanceProvider<SyncGuard> schedulerProvider;

	public TransportRuntimeFactory(InstanceProvider executorProvider,
			InstanceProvider backendsProvider, SchedulerFactory clockProvider, InstanceProvider storeProvider,
				InstanceProvider schedulerProvider) {
		this.executorProvider = executorProvider;
		this.backendsProvider = backendsProvider;
		this.clockProvider = clockProvider;
		this.storeProvider = storeProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public final Object get() {
		Executor executor = this.executorProvider.get();
		BackendDirectory backends = this.backendsProvider.get();
		RetryScheduler clock = this.clockProvider.get();
		EventRepository store = this.storeProvider.get();
		SyncGuard scheduler = this.schedulerProvider.get();
		return new TransportRuntime(executor, backends, clock, store, scheduler);
	}
}
