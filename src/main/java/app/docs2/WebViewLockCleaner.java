/*
 * Works as a one-shot coroutine body that is started through invoke, which builds a new instance
 * with create and calls invokeSuspend directly. invokeSuspend does blocking file work in place and
 * always returns Unit. It tests the lock file by trying to take and release a lock, and falls back
 * to delete-and-recreate both when the lock is refused and when opening or locking fails. Every
 * error is printed and swallowed.
 */
package app.docs2;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineScope;

/**
 * Recreates the WebView data lock file when it exists but cannot be locked, so a stale lock does not block WebView.
 */
public final class WebViewLockCleaner extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    /**
     * Each call builds a fresh instance through create with the new continuation and runs it, so
     * this instance's state is never reused.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((WebViewLockCleaner) (Object) create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        Unit unit;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineState = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any file work starts.
        kotlin.ResultKt.throwOnFailure(obj);
        Context context = this.context;
        try {
            // getDataDir needs API 24 or later. If the lock file does not exist, nothing is done.
            File lockFile = new File(context.getDataDir(), "app_webview/webview_data.lock");
            if (lockFile.exists()) {
                try {
                    RandomAccessFile raf = new RandomAccessFile(lockFile, "rw");
                    // tryLock does not wait: it returns null when another process holds the lock.
                    // A lock it does get is released at once, because only the test matters.
                    FileLock lock = raf.getChannel().tryLock();
                    if (lock != null) {
                        lock.close();
                        unit = Unit.INSTANCE;
                    } else {
                        unit = null;
                    }
                    raf.close();
                    // The file is deleted and recreated empty only when the lock was refused. It
                    // is recreated only if the delete succeeded and the file is really gone.
                    if (unit == null) {
                        boolean deleted = lockFile.delete();
                        try {
                            if (deleted && !lockFile.exists()) {
                                lockFile.createNewFile();
                            }
                        } catch (Throwable th) {
                            try {
                                th.printStackTrace();
                            } catch (Throwable th2) {
                                throw th2;
                            }
                        }
                    }
                } catch (Throwable th3) {
                    // Any failure while opening or locking the file also leads to deleting and
                    // recreating it. This includes the OverlappingFileLockException that tryLock
                    // throws when this process already holds the lock.
                    try {
                        th3.printStackTrace();
                        if (lockFile.exists() && lockFile.delete()) {
                            try {
                                if (!lockFile.exists()) {
                                    lockFile.createNewFile();
                                }
                            } catch (Throwable th4) {
                                try {
                                    th4.printStackTrace();
                                } catch (Throwable th5) {
                                    th5.printStackTrace();
                                }
                            }
                        }
                    } catch (Throwable th6) {
                        th6.printStackTrace();
                    }
                }
            }
        } catch (Throwable th7) {
            th7.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    public WebViewLockCleaner(Context context, kotlin.coroutines.Continuation<? super WebViewLockCleaner> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.context = context;
    }

    /**
     * Builds a new instance with the same context and the given continuation; the first argument
     * is ignored.
     */
    @Override
    @NotNull
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, @NotNull kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new WebViewLockCleaner(this.context, (kotlin.coroutines.Continuation) continuation);
    }
}
