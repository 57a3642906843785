/*
 * Stateless one-argument predicate with one shared static instance. It returns a boxed Boolean,
 * and an argument that is not a View throws ClassCastException.
 */
package app.reader.home;

import android.view.View;

import com.tallator.free.viewer.documentreader.R;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class VisibleChildFilter extends Lambda implements Function1 {
    public static final VisibleChildFilter instance = new VisibleChildFilter();

    public VisibleChildFilter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        // Keeps views that are visible and whose id is not R.id.nm.
        return Boolean.valueOf((view.getId() != R.id.nm) && view.getVisibility() == View.VISIBLE);
    }
}
