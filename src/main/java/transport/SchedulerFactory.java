/*
 * Builds a JobRetryScheduler from injected providers for the Android context, the event repository
 * and the scheduling config. The constructor accepts the config provider as a StyleTable. It fixes
 * the time source provider to the shared TimeSourceFactory holder instance instead of taking one
 * as a parameter.
 */
package transport;

import android.content.Context;

import config.StyleTable;
import factory.ComponentFactory;
import inject.InstanceProvider;
import scheduling.JobRetryScheduler;
import scheduling.SchedulingConfig;
import storage.EventRepository;
import time.TimeSource;
import time.TimeSourceFactory;

public final class SchedulerFactory implements ComponentFactory {
	public final InstanceProvider<Context> contextProvider;
	public final InstanceProvider<EventRepository> storeProvider;
	public final InstanceProvider<SchedulingConfig> configProvider;
	public final InstanceProvider<TimeSource> executionProvider;

	public SchedulerFactory(
			InstanceProvider contextProvider, InstanceProvider storeProvider,
				StyleTable styleTable) {
		TimeSourceFactory executionProvider = TimeSourceFactory.Holder.INSTANCE;
		this.contextProvider = contextProvider;
		this.storeProvider = storeProvider;
		this.configProvider = styleTable;
		this.executionProvider = executionProvider;
	}

	@Override
	public final Object get() {
		// Each get call asks every provider again, so whether instances are shared between calls
		// depends on the providers.
		Context context = this.contextProvider.get();
		EventRepository store = this.storeProvider.get();
		SchedulingConfig config = this.configProvider.get();
		this.executionProvider.get();
		return new JobRetryScheduler(context, store, config);
	}
}
