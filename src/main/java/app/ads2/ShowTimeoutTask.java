/*
 * Timer task that fails its session's show with -20013 ERROR_AD_SHOW_TIME_OUT; it runs on the
 * Timer's own thread.
 */
package app.ads2;

import java.util.TimerTask;

public final class ShowTimeoutTask extends TimerTask {

    public final AdSession session;

    public ShowTimeoutTask(AdSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.showFailed(-20013, "ERROR_AD_SHOW_TIME_OUT");
    }
}
