// Stand-in for the app's ad bid server (POST /dbid, ApiService), served by LocalServer: every bid request entry of a
// network that fills (adstandin.AdStandIn) gets a bid at that network's revenue setting, with win, billing and loss
// notice URLs back on this server (/dbid/win, /dbid/bill, /dbid/loss; LocalServer.count(path) tells how many came).
// Requests without the ApiService sign (SignInterceptor) are answered 403.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import adstandin.AdStandIn;
import core.ServerConfig;

final class BidServer {
    /** AdSdk's signing key, the same placeholder. */
    static final String SIGN_KEY = "ADS_SIGN_KEY_PLACEHOLDER";

    private BidServer() {
    }

    static LocalServer.Response handle(LocalServer.Request request) throws Exception {
        if (!request.path.equals("/dbid")) {
            // a win, billing or loss notice: counted by LocalServer
            return new LocalServer.Response(200, "text/plain", new byte[0]);
        }
        String source = "base=" + request.header("base") + "&nonce=" + request.header("nonce")
                + "&timestamp=" + request.header("timestamp") + "&key=" + SIGN_KEY;
        if (!LocalServer.md5(source).toUpperCase(Locale.ENGLISH).equals(request.header("sign"))) {
            return LocalServer.Response.result(403, null);
        }
        JsonArray items = new JsonArray();
        JsonElement bids = request.json().get("rj6f");
        if (bids != null && bids.isJsonArray()) {
            for (JsonElement element : bids.getAsJsonArray()) {
                JsonObject bid = element.getAsJsonObject();
                String network = network(bid.get("c2t0").getAsInt());
                if (network == null || !AdStandIn.fills(network) || !bid.has("hatm")) {
                    continue;
                }
                long slot = bid.get("kfg3").getAsLong();
                JsonObject details = new JsonObject();
                details.addProperty("ag8h", AdStandIn.revenue(network));
                details.addProperty("e2yj", "bid-payload-" + slot);
                details.addProperty("sjyb", ServerConfig.url("/dbid/win?slot=" + slot + "&price=${AUCTION_PRICE}"));
                details.addProperty("vws0", ServerConfig.url("/dbid/bill?slot=" + slot + "&price=${AUCTION_PRICE}"));
                details.addProperty("g1mo", ServerConfig.url("/dbid/loss?slot=" + slot + "&reason=${AUCTION_LOSS}&price=${AUCTION_PRICE}"));
                JsonObject settings = new JsonObject();
                settings.addProperty("bidid", "bid-" + slot);
                settings.addProperty("cur", "USD");
                settings.add("bid", details);
                JsonObject item = new JsonObject();
                item.addProperty("kfg3", slot);
                item.add("ceu0", settings);
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("n1j5", items);
        JsonObject json = new JsonObject();
        json.addProperty("code", 0);
        json.addProperty("k81f", true);
        json.add("ceu0", data);
        return LocalServer.Response.json(json);
    }

    private static String network(int type) {
        switch (type) {
            case 4:
                return AdStandIn.ADMOB;
            case 11:
                return AdStandIn.FACEBOOK;
            case 26:
                return AdStandIn.ANYTHINK;
            default:
                return null;
        }
    }
}
