/*
 * Contract for reaching native sessions: checking availability, looking sessions up by id and
 * opening one with its directory, start time and settings.
 */
package app.nativesession;

import androidx.annotation.NonNull;

import session.SessionSettings;

public interface NativeSessionBridge {
  boolean isAvailable();

  /**
   * Declared non-null, so implementations return a placeholder rather than null.
   */
  @NonNull
  NativeSession getSession(@NonNull String sessionId);

  boolean hasSession(@NonNull String sessionId);

  void openSession(
      @NonNull String sessionId,
      @NonNull String sessionDirectory,
      long startTimeUs,
      @NonNull SessionSettings settings);
}
