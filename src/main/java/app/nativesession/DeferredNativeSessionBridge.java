/*
 * Wraps a native session bridge that may only become available later through a deferred queue.
 * Queries read the current delegate from an AtomicReference and, while it is null, answer false or
 * return the shared no-op session. Opening a session never calls the delegate directly; it is
 * packaged as an OpenSessionTask and handed to the queue's register method. The constructor
 * registers a BridgeListener built with this instance on the same queue.
 */
package app.nativesession;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.n_2;

import java.util.concurrent.atomic.AtomicReference;

import bridge.BridgeListener;
import deferred.DeferredQueue;
import broker.Broker;
import session.SessionSettings;

/**
 * Forwards to the native session bridge once it is available; opening a session is queued
 * on the deferred bridge until then.
 */
public final class DeferredNativeSessionBridge implements NativeSessionBridge {
  /**
   * Shared placeholder returned by getSession whenever no delegate is set, so callers never
   * receive null.
   */
  public static final NoOpSession NO_OP_SESSION = new NoOpSession();
  public final DeferredQueue<NativeSessionBridge> deferredBridge;
  /**
   * Starts null; each method reads it once into a local, so the null check and the call see the
   * same bridge.
   */
  public final AtomicReference<NativeSessionBridge> delegate = new AtomicReference<>(null);

  /**
   * initializes and registers the nativeBridge to deferred access
   */
  public DeferredNativeSessionBridge(DeferredQueue<NativeSessionBridge> bridgeDeferredQueue) {
    // The queue must also be a Broker, otherwise the cast throws ClassCastException here and in
    // openSession.
    this.deferredBridge = bridgeDeferredQueue;
    ((Broker) bridgeDeferredQueue).register(new BridgeListener(this));
  }

  @Override
  public boolean isAvailable() {
    NativeSessionBridge nativeSessionBridge = this.delegate.get();
    return nativeSessionBridge != null && nativeSessionBridge.isAvailable();
  }

  @NonNull
  @Override
  public NativeSession getSession(@NonNull String sessionId) {
    NativeSessionBridge nativeSessionBridge = this.delegate.get();
    if (nativeSessionBridge != null) {
      return nativeSessionBridge.getSession(sessionId);
    }
    return NO_OP_SESSION;
  }

  @Override
  public void openSession(
      @NonNull String sessionId,
      @NonNull String sessionDirectory,
      long startTimeUs,
      @NonNull SessionSettings sessionSettings) {
    String message = n_2.b("Deferring native open session: ", sessionId);
    // The message is logged at verbose level only when that level is enabled for the tag.
    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
      Log.v("FirebaseCrashlytics", message, null);
    }
    // The arguments are captured as they are, even when a delegate is already present.
    OpenSessionTask task =
        new OpenSessionTask(sessionId, sessionDirectory, startTimeUs, sessionSettings);
    ((Broker) deferredBridge).register(task);
  }

  @Override
  public boolean hasSession(@NonNull String sessionId) {
    NativeSessionBridge nativeSessionBridge = this.delegate.get();
    return nativeSessionBridge != null && nativeSessionBridge.hasSession(sessionId);
  }

  public static final class NoOpSession implements NativeSession {

  }

}
