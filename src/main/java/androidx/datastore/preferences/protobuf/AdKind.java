package androidx.datastore.preferences.protobuf;

import app.docs2.ReportStats;

/**
 * The ad kinds of ReportStats.ReportListener as an int enum (1 open screen, 2 native in the file
 * list, 3 banner, 6 open-file interstitial) and the tracking properties each kind reports under.
 */
public final class AdKind {

    private static String name(int adType) {
        switch (adType) {
            case 1:
                return "open";
            case 2:
                return "native";
            case 3:
                return "banner";
            case 6:
                return "open_file";
            default:
                return "type" + adType;
        }
    }

    /**
     * An ad of this kind had its chance to show at the placement (the screen asks for it now):
     * reported as the kind's chance event, with the placement.
     */
    public static void reportChance(int adType, String placement) {
        ReportStats.reportEvent("ad_" + name(adType) + "_chance", placement);
    }

    /**
     * Property holding the last show failure of this kind.
     */
    public static String showErrorProperty(int adType) {
        return "ad_" + name(adType) + "_show_error";
    }

    /**
     * Property holding the last ad of this kind that was shown.
     */
    public static String shownProperty(int adType) {
        return "ad_" + name(adType) + "_shown";
    }
}
