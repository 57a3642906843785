package app.docs2;

import java.util.ArrayList;

import ag.i_2;
import kotlin.jvm.functions.Function0;

public final class RecentDocsSupplier extends i_2 implements Function0 {
    public static final RecentDocsSupplier INSTANCE = new RecentDocsSupplier();

    public RecentDocsSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        ArrayList entities = MediaFileScanner.otherEntities;
        // Returns a copy, so a later clear or add on otherEntities does not affect the caller's
        // list.
        return new ArrayList<>(entities);
    }
}
