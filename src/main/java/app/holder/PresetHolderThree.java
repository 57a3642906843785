package app.holder;

import app.ads2.InterstitialAdLoader;
import app.ads2.InterstitialAdapter;

public final class PresetHolderThree extends ValueHolder<InterstitialAdLoader, InterstitialAdapter> {
    public PresetHolderThree() {
        // Each instance builds its own new loader from a fixed code string.
        super(new InterstitialAdLoader("I110"));
    }
}
