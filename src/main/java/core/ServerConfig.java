package core;

import android.content.Context;
import android.text.TextUtils;

import com.tallator.free.viewer.documentreader.R;

/**
 * The one setting that says where the app's own servers are: the backend, the tracking server and
 * the ad bid server share this base URL. It is the string resource server_base_url, unless the
 * system property "app.server.url" is set (tests and the start command set it to the local
 * stand-in server).
 */
public final class ServerConfig {

    public static final String PROPERTY = "app.server.url";

    public static String baseUrl() {
        String url = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(url)) {
            Context context = AppContextProvider.getContext();
            url = context != null ? context.getString(R.string.server_base_url) : "";
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The base URL followed by path, which starts with "/".
     */
    public static String url(String path) {
        return baseUrl() + path;
    }
}
