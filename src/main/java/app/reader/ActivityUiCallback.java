/*
 * Relays engine UI events to the reader activity by posting a UiTask with code 2 on its UI thread;
 * event 2 posts it with true, a refresh with false.
 */
package app.reader;

import tasks.UiTask;
import viewer.UiEvents;

public final class ActivityUiCallback implements UiEvents {
  public final DocsReaderController controller;

  public ActivityUiCallback(DocsReaderController controller) {
    this.controller = controller;
  }

  @Override
  public void onEvent(byte event) {
    // Event codes other than 2 are ignored.
    switch (event) {
      case 2:
        controller.activity.runOnUiThread(new UiTask(2, controller.activity, true));
        break;
    }
  }

  @Override
  public void onRefresh() {
    controller.activity.runOnUiThread(new UiTask(2, controller.activity, false));
  }
}
