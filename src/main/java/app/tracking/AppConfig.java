package app.tracking;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Settings of the tracking SDK, filled by the app before SdkManager.init2. A null value is read
 * back from the SDK store under the key init2 saved it with.
 */
public final class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();

    /**
     * Activities (class names) that start no session and never enable tracking.
     */
    public final Set<String> excludedActivities = new HashSet<>();

    /**
     * Day boundaries of the launch reports, resolved once (GMT-5).
     */
    public TimeZone timeZone;

    public int appId;
    public String appsFlyerKey;
    public String extraValue;
    public String signKey;
    public String sourceValue;
    public String labelValue;
    public String tagValue;
}
