/*
 * Contract for registering executor-bound listeners and for delivering each incoming message.
 */
package app.messaging;

import com.google.firebase.messaging.m_2;

import java.util.concurrent.Executor;

public interface MessageSource {
  void addListener(Executor executor, MessageListener listener);

  void onMessage(m_2 message);
}
