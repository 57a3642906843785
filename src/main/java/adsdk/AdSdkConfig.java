package adsdk;

import java.util.HashMap;

import admodel.AdConfig;

/**
 * The mediation's config: every unit by its key ("B120", "I110", "N130", "O100").
 */
public final class AdSdkConfig {
    public HashMap<String, AdConfig.UnitConfig> units;
}
