/*
 * Carries the resume result and a label for AdFetcher.fetchAds, along with list and sparse-array
 * fields. When resumed, it records the result, sets the label's top bit and calls fetchAds again,
 * passing itself as the continuation and returning whatever fetchAds returns.
 */
package app.ads2;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

import coroutine.context.Continuation2;
import org.jetbrains.annotations.NotNull;
import suspending.ContinuationImpl;

public final class ShowContinuation2 extends ContinuationImpl {
    public Object result;
    public LongSparseArray sparseArray;
    public List list;
    public ArrayList arrayList;
    public int label;
    public final AdFetcher fetcher;

    public ShowContinuation2(AdFetcher fetcher, Continuation2 continuation) {
        super(continuation);
        this.fetcher = fetcher;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        result = obj;
        // Flags the resume, then re-enters fetchAds with this continuation
        label |= 0x80000000;
        return fetcher.fetchAds(null, null, this);
    }
}
