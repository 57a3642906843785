/*
 * Holds a list of items next to a capacity number chosen by the caller; isEmpty treats a null
 * batch the same as one with no items.
 */
package app.tracking;

import java.util.ArrayList;

/**
 * 批量事件包装对象
 */
public final class EventBatch {

    public final ArrayList items = new ArrayList(5);
    public final int capacity;

    public EventBatch(int i) {
        this.capacity = i;
    }

    public static boolean isEmpty(EventBatch eventBatch) {
        return eventBatch == null || eventBatch.items.size() == 0;
    }
}
