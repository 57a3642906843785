/*
 * Runs one of several three-argument actions chosen by kind, casting first, second and third to
 * the types that kind implies. Most branches pass the three values straight to a static SDK
 * method. Case 1 bridges a Callable that yields a Task into a TaskCompletionSource on a chosen
 * executor.
 */
package app.tasks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.inmobi.media.ab_2;
import com.inmobi.media.u6_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import db.Query;
import executors.TaskExecutors;
import forwarding.ResultForwarder;

public final class TriArgRunnable implements Runnable {
    /**
     * Values 0 to 4 have their own case. Any other value runs the default branch, which expects a
     * String, a g_2 instance and a Function1.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * As in TaggedRunnable, the constructor takes kind last.
     */
    public TriArgRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CursorQueryHandler queryHandler = (CursorQueryHandler) first;
                Query query = (Query) second;
                TransactionHandler transactionHandler = (TransactionHandler) third;

                queryHandler.getClass();
                query.getSql();
                transactionHandler.getClass();
                throw null;
            }

            // Calls the callable on the current thread and expects it to return a Task. A
            // continuation on that task runs ResultForwarder, built around taskCompletionSource,
            // on the given executor.
            case 1: {
                Callable callable = (Callable) first;
                Executor executor = (Executor) second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) third;
                ExecutorService executorService = TaskExecutors.service;

                try {
                    ((Task) callable.call()).continueWith(executor,
                            new ResultForwarder(taskCompletionSource));
                } catch (Exception exception) {
                    // Any Exception from call(), including a ClassCastException when the result is
                    // not a Task, is set on the completion source instead of propagating. Waiters
                    // on its task therefore see the failure.
                    taskCompletionSource.setException(exception);
                }
            }
            break;

            // Cases 2 to 4 only unpack the three arguments and pass them, in the same order, to
            // one static method of the first argument's class.
            case 2: {
                com.google.firebase.messaging.i_2 messagingService = (com.google.firebase.messaging.i_2) first;
                Intent intent = (Intent) second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) third;

                com.google.firebase.messaging.i_2.b(messagingService, intent, taskCompletionSource);
            }
            break;

            case 3: {
                com.inmobi.ads.controllers.a_2 interstitialController = (com.inmobi.ads.controllers.a_2) first;
                Function0 function = (Function0) second;
                Function1 responseFunc = (Function1) third;

                com.inmobi.ads.controllers.a_2.a(interstitialController, function, responseFunc);
            }
            break;

            case 4: {
                ab_2 renderer = (ab_2) first;
                u6_2 callback = (u6_2) second;
                JSONObject jsonObject = (JSONObject) third;
                ab_2.a(renderer, callback, jsonObject);
            }
            break;

            // Passes first as a String, together with second and third, to g_2.a. Any kind above 4
            // or below 0 ends up here.
            default: {
                com.vungle.ads.internal.util.g_2.a((String) first, (com.vungle.ads.internal.util.g_2) second,
                        (Function1) third);
            }
            break;
        }
    }
}
