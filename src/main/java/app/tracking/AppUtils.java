/*
 * Static helpers used by the report tasks. They build calendar day keys and test whether two times
 * fall on the same day in a fixed GMT-5 zone that is cached on AppConfig. They also make random
 * alphanumeric strings for event parameters, MD5 hex digests, and a cached device name built from
 * Build fields.
 */
package app.tracking;

import android.os.Build;
import android.text.TextUtils;

import util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public final class AppUtils {

    /**
     * 用于生成随机字符串
     */
    public static final Random random = new Random(System.currentTimeMillis());

    /**
     * 缓存设备名称
     */
    public static String deviceName;

    public static String brand;

    /**
     * 返回日期的yyyyMMdd形式的数字
     */
    public static int dayKey(Calendar calendar, long millis) {
        // The caller's calendar is changed in place. MONTH is zero-based, hence the +1: year Y,
        // month index m and day d give Y*10000 + (m+1)*100 + d.
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断两个时间在GMT-5时区下是否为同一天
     */
    public static boolean isSameDay(long millis, long otherMillis) {
        Calendar calendar = Calendar.getInstance();
        AppConfig appConfig = AppConfig.INSTANCE;
        // The zone is resolved once and stored on AppConfig.INSTANCE, so later calls and the
        // launch tasks' getId reuse the same value.
        if (appConfig.timeZone == null) {
            TimeZone timeZone;
            if (!TextUtils.isEmpty("GMT-5")) {
                try {
                    timeZone = TimeZone.getTimeZone("GMT-5");
                } catch (Throwable e) {
                    timeZone = null;
                }
            } else {
                timeZone = null;
            }
            appConfig.timeZone = timeZone;
        }
        // Both times go through the same calendar and zone, so they are equal exactly when their
        // yyyyMMdd keys match.
        calendar.setTimeZone(appConfig.timeZone);
        return dayKey(calendar, millis) == dayKey(calendar, otherMillis);
    }

    public static String randomString(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Each character is drawn from the 62 digits and letters; a count of 0 or less yields
            // an empty string.
            sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(random.nextInt("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".length())));
        }
        return sb.toString();
    }

    public static String md5HexOf(String str) {
        // Null or empty input returns "" without hashing, and a failure while hashing also ends
        // with "".
        if (!TextUtils.isEmpty(str)) {
            try {
                return md5Hex(str.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String md5Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            if (digest != null) {
                if (digest.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest) {
                        // Masking with 255 turns the signed byte into 0..255, then the high and
                        // low nibbles index the lowercase hex table. For example, byte -1 becomes
                        // 255 and appends "ff", and the 16 MD5 bytes give 32 characters.
                        int i = b & 255;
                        sb.append("0123456789abcdef".charAt(i >> 4));
                        sb.append("0123456789abcdef".charAt(i & 15));
                    }
                    return sb.toString();
                }
            }
            return "";
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    public static String getDeviceName() {
        // The name is cached after the first computation, but an empty result is computed again on
        // every call because isEmpty rechecks it.
        if (TextUtils.isEmpty(deviceName)) {
            String str = Build.MODEL;
            if (!TextUtils.isEmpty(str)) {
                // The brand is added only when the model does not already contain it, ignoring
                // case. Brand B and model M are passed to StringUtils.concat with a space between
                // them.
                if (!Build.MODEL.toLowerCase().contains(Build.BRAND.toLowerCase())) {
                    str = StringUtils.concat(Build.BRAND, " ", Build.MODEL);
                }
            } else {
                str = "";
            }
            deviceName = str;
        }
        return deviceName;
    }
}
