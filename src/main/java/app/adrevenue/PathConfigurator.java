/*
 * Copies each configuration value it receives into both AdConfigHolder value fields.
 */
package app.adrevenue;

import app.ads2.AdConfigHolder;

import config.ConfigSource;

public final class PathConfigurator implements ConfigSource.Listener {

    @Override
    public final void onValue(String value) {
        AdConfigHolder.currentValue = value;
        AdConfigHolder.lastValue = value;
    }
}
