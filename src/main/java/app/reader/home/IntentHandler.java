/*
 * Kotlin one-argument function object that takes an ActivityResult and hands it to the reader home
 * activity's file-intent handling; it keeps the activity given at construction and always returns
 * Unit.
 */
package app.reader.home;

import android.content.Intent;

import com.tallator.free.viewer.ui.ReaderHomeActivity;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntentHandler extends Lambda<Unit> implements Function1<androidx.activity.result.ActivityResult, Unit> {
    public final ReaderHomeActivity activity;

    public IntentHandler(ReaderHomeActivity activity) {
        // Arity 1 tells the Kotlin Lambda base class that invoke takes exactly one argument.
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(androidx.activity.result.ActivityResult obj) {
        // Passes the result's data intent, as is, to handleIntentFile with true.
        Intent data = obj.getData();
        this.activity.handleIntentFile(data, true);
        return Unit.INSTANCE;
    }
}
