package app.holder;

import app.ads2.BannerAdapterLoader;
import app.ads2.OpenAdSession;

public final class PresetHolderOne extends ValueHolder<BannerAdapterLoader, OpenAdSession> {
    public PresetHolderOne() {
        // Each instance builds its own new loader from a fixed code string.
        super(new BannerAdapterLoader("O100"));
    }
}
