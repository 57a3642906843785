/*
 * Holds the deferred queue that supplies a SessionSource; it stores it and adds no behaviour.
 */
package app.nativesession;

import deferred.DeferredQueue;
import source.SessionSource;

public final class NativeSessionHolder {
  public final DeferredQueue<SessionSource> sessionProvider;

  public NativeSessionHolder(DeferredQueue<SessionSource> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }
}
