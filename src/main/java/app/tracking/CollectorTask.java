/*
 * A PropertyStore task that carries its own Collector, created together with the task object.
 */
package app.tracking;

import store.Collector;
import store.PropertyStore;

public final class CollectorTask extends PropertyStore.Task {

    public final Collector collector = new Collector();
}
