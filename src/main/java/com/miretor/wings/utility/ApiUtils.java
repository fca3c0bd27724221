/*
 * Static helpers that give a connectivity check through the application context, a query-string
 * parser and a fixed marketplace id.
 */
package com.miretor.wings.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miretor.wings.WingApplication;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiUtils {

    public static boolean isNetworkAvailable() {
        // Uses WingApplication's static context, so it needs no Context argument but depends on
        // the application's onCreate having run.
        ConnectivityManager manager = (ConnectivityManager) WingApplication.getApplicationCtx()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Parses an "a=b&c=d" string into a map of its decoded names and values. A pair without "="
     * throws.
     */
    public static Map<String, String> getQueryParams(String query) {
        Map<String, String> params = new HashMap<>();
        // An empty query splits to a single empty pair with no "=", so it throws as well.
        for (String pair : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            // Later duplicates overwrite earlier ones, so "a=1&a=2" maps a to "2". The limit of 2
            // keeps "a=b=c" as a with the value "b=c", and decoding turns "+" into a space.
            params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    /**
     * The marketplace that the fixed country list gives its first row.
     */
    public static long getDefaultMarketPlaceID() {
        return 651009052L;
    }
}
