// Stand-in settings shared by the ad network SDK stand-ins (AdMob, Facebook Audience Network, AnyThink/TopOn):
// whether a network fills a load and the revenue its ads report, plus the helpers they share (main-looper
// posting and the placeholder "Ad" views). Tests change a network's behaviour here, or with -D system properties.
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdStandIn {
    public static final String ADMOB = "admob";
    public static final String FACEBOOK = "facebook";
    public static final String ANYTHINK = "anythink";

    /** Revenue reported when none is set: eCPM in USD, the unit of the networks' price callbacks. */
    public static final double DEFAULT_REVENUE = 1.0;

    private AdStandIn() {
    }

    /** Fill on/off for one network (system property {@code adstandin.<network>.fill}, default true). */
    public static void setFill(String network, boolean fill) {
        System.setProperty(key(network, "fill"), String.valueOf(fill));
    }

    public static boolean fills(String network) {
        return !"false".equals(System.getProperty(key(network, "fill")));
    }

    /** Revenue of one network's ads as eCPM in USD (system property {@code adstandin.<network>.revenue}). */
    public static void setRevenue(String network, double ecpm) {
        System.setProperty(key(network, "revenue"), String.valueOf(ecpm));
    }

    public static double revenue(String network) {
        String value = System.getProperty(key(network, "revenue"));
        return value == null ? DEFAULT_REVENUE : Double.parseDouble(value);
    }

    /** Back to the defaults for every network: fill on, DEFAULT_REVENUE. */
    public static void reset() {
        for (String network : new String[]{ADMOB, FACEBOOK, ANYTHINK}) {
            System.clearProperty(key(network, "fill"));
            System.clearProperty(key(network, "revenue"));
        }
    }

    private static String key(String network, String name) {
        return "adstandin." + network + "." + name;
    }

    /** Runs the task later on the main looper, where the real SDKs deliver their callbacks. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Answers a load on the main looper: loaded when the network fills, else no fill. */
    public static void load(String network, Runnable loaded, Runnable noFill) {
        load(network, 0, loaded, noFill);
    }

    /** As load, and no fill when the network's revenue is below the request's price floor (eCPM in USD). */
    public static void load(String network, double floor, Runnable loaded, Runnable noFill) {
        post(fills(network) && revenue(network) >= floor ? loaded : noFill);
    }

    /** The network's placeholder colour (one solid colour each, so the networks tell apart on screen). */
    public static int color(String network) {
        switch (network) {
            case ADMOB:
                return Color.rgb(52, 168, 83);
            case FACEBOOK:
                return Color.rgb(24, 119, 242);
            default:
                return Color.rgb(255, 138, 0);
        }
    }

    public static GradientDrawable shape(String network) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color(network));
        shape.setCornerRadius(8f);
        return shape;
    }

    /** A plain placeholder ad view: a solid shape with the word "Ad". */
    public static TextView placeholder(Context context, String network) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setGravity(Gravity.CENTER);
        view.setBackground(shape(network));
        int min = Math.round(40 * context.getResources().getDisplayMetrics().density);
        view.setMinWidth(min);
        view.setMinHeight(min);
        return view;
    }
}
