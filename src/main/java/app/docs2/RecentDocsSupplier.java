/*
 * Returns a new ArrayList copy of MediaFileScanner.otherEntities, so callers can keep or change
 * the result without touching the shared list.
 */
package app.docs2;

import java.util.ArrayList;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class RecentDocsSupplier extends Lambda implements Function0 {
    public static final RecentDocsSupplier INSTANCE = new RecentDocsSupplier();

    public RecentDocsSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        ArrayList entities = MediaFileScanner.otherEntities;
        return new ArrayList<>(entities);
    }
}
