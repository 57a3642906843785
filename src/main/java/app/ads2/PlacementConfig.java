package app.ads2;

import java.util.List;

/**
 * Fields are keyed by their annotation names. Only items has an accessor.
 */
public final class PlacementConfig {
    @x7.b_2("wsif")
    private int minCount;

    @x7.b_2("n1j5")
    private List<ConfigData> items;

    @x7.b_2("k81f")
    private int maxCount;

    public final List<ConfigData> getItems() {
        return this.items;
    }
}
