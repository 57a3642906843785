/*
 * A two-argument suspend block that sends the OM_FAILED event to the reporting core's OmSession,
 * the same event FailureHandler sends through getOmSession. It completes in one pass and returns
 * Unit.
 */
package app.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import adevents.OmSession;
import admodel.AdInfo;
import admodel.OmEventType;
import coroutine.context.Continuation2;
import intrinsics.CoroutineState;
import org.jetbrains.annotations.NotNull;
import result.ResultKt;
import scope.CoroutineScope;
import suspending.SuspendLambda;

public final class ReportOmFailureCoroutine extends SuspendLambda implements Function2 {
    public final int errorCode;
    public final AdLoaderCore reporter;
    public final AdInfo adEvent;
    public final String errorMessage;

    public ReportOmFailureCoroutine(AdLoaderCore core, AdInfo adEvent, int errorCode, String message, Continuation2 continuation) {
        super(2, continuation);
        reporter = core;
        this.adEvent = adEvent;
        this.errorCode = errorCode;
        errorMessage = message;
    }

    @Override
    @NotNull
    public final Continuation2 create(Object obj, @NotNull Continuation2 continuation) {
        // create carries every captured value, the core, the ad event, the error code and the
        // message, into the copy.
        return new ReportOmFailureCoroutine(reporter, adEvent, errorCode, errorMessage, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        // invoke casts its arguments to a scope and a continuation, builds a fresh instance and
        // runs it.
        return ((ReportOmFailureCoroutine) create((CoroutineScope) obj, (Continuation2) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineState state = CoroutineState.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        OmSession omSession = reporter.omSession;
        // Without an OmSession the block does nothing.
        if (omSession != null) {
            omSession.sendEvent(OmEventType.OM_FAILED);
        }
        return Unit.INSTANCE;
    }
}
