/*
 * Captures the arguments of one openSession call so the deferred queue can replay it later against
 * the bridge it resolves.
 */
package app.nativesession;

import session.SessionSettings;

import deferred.Deferred;
import deferred.DeferredQueue;

public final class OpenSessionTask implements DeferredQueue.Task<NativeSessionBridge> {
  public final String sessionId;
  public final String sessionDirectory;
  public final long startTimeUs;
  public final SessionSettings settings;

  public OpenSessionTask(String sessionId, String sessionDirectory, long startTimeUs,
      SessionSettings settings) {
    this.sessionId = sessionId;
    this.sessionDirectory = sessionDirectory;
    this.startTimeUs = startTimeUs;
    this.settings = settings;
  }

  @Override
  public void run(Deferred<NativeSessionBridge> deferredBridge) {
    // Forwards the four captured values unchanged, in the order the interface declares them, to
    // whatever bridge the Deferred yields.
    deferredBridge.get()
        .openSession(sessionId, sessionDirectory, startTimeUs, settings);
  }
}
