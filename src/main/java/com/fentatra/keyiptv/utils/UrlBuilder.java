package com.fentatra.keyiptv.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The panel's player_api.php query parameters and the URLs the players open. The panel's base URL
 * and the update URL are settings: the system properties keyiptv.server and keyiptv.update, which
 * default to the values the app ships with.
 */
public class UrlBuilder {
    /**
     * This is read once, when the class loads, so the property must be set before first use. Paths
     * are appended straight after it, so it must end with "/".
     */
    public static final String SERVER_URL = System.getProperty("keyiptv.server", "http://iptv-server.example:8484/");
    public static final String UPDATE_URL = System.getProperty("keyiptv.update", "");

    public static Map<String, String> getAccountUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("username", AppPreferences.getString("username"));
        params.put("password", AppPreferences.getString("password"));
        return params;
    }

    public static Map<String, String> getActionUrl(String action) {
        // Each call starts from a fresh map of the stored credentials. Adding keys never changes
        // another request's map.
        Map<String, String> params = getAccountUrl();
        params.put("action", action);
        return params;
    }

    public static Map<String, String> getVodInfoUrl(String vodId) {
        Map<String, String> params = getActionUrl("get_vod_info");
        params.put("vod_id", vodId);
        return params;
    }

    public static Map<String, String> buildEpgUrl(String streamId) {
        Map<String, String> params = getActionUrl("get_short_epg");
        params.put("stream_id", streamId);
        return params;
    }

    /** base/type/username/password/link; a link that is a full http(s) URL already is kept. */
    public static String buildUrl(String type, String link) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            return link;
        }
        return SERVER_URL + type + "/" + AppPreferences.getString("username") + "/"
                + AppPreferences.getString("password") + "/" + link;
    }

    /** The catch-up URL: base/timeshift/username/password/duration/start/streamId.format. */
    public static String build(String streamId, String start, String duration, String format) {
        // Duration comes before start. For example, stream 5, duration "60", start "S" and format
        // "ts" give ".../timeshift/user/pass/60/S/5.ts".
        return SERVER_URL + "timeshift/" + AppPreferences.getString("username") + "/"
                + AppPreferences.getString("password") + "/" + duration + "/" + start + "/" + streamId + "." + format;
    }
}
