/*
 * Each public method builds a path relative to baseUrl, fetches it through request or get, and
 * turns the body into model objects. list parses a top-level JSON array item by item, and the
 * other methods parse a single object. get does the HTTP work and attaches the stored token, while
 * request wraps connection failures. A body that is not the expected JSON surfaces to the caller
 * as JSONException.
 */
package com.miretor.wings.data.client;

import com.miretor.wings.accounts.AccountUtils;
import com.miretor.wings.data.AppVersion;
import com.miretor.wings.data.LocationDetailsItem;
import com.miretor.wings.data.User;
import com.miretor.wings.ui.MarketPlaceItem;
import com.miretor.wings.ui.TCItem;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP GET and JSON against the Wings server at a base URL. The session token, when there is one,
 * goes with each request. An error reply throws RequestException with its status; a failed
 * connection is a RequestException with status 0, except for getUser, which lets the IOException
 * through.
 */
public class ApiClient {

    /**
     * Joined to each path by plain concatenation with no separator added, so it must end with the
     * separator the paths expect, or "user" would run into its last segment.
     */
    private final String baseUrl;

    public ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Despite its name, this returns marketplaces, each element of the "marketplaces" array
     * becoming a MarketPlaceItem.
     */
    public ArrayList<MarketPlaceItem> getCountry() throws RequestException, JSONException {
        return list(request("marketplaces"), MarketPlaceItem::new);
    }

    public LocationDetailsItem getLocationDetails(LatLng latLng) throws RequestException, JSONException {
        // Coordinates go into the query as Java's default double text and are not URL-encoded. For
        // example, 25.2 and 55.3 give "location?lat=25.2&lon=55.3", and very small values appear
        // in exponent form such as 1.0E-5.
        return new LocationDetailsItem(new JSONObject(request("location?lat=" + latLng.latitude + "&lon=" + latLng.longitude)));
    }

    public ArrayList<TCItem> getTermsAndConditions(String locale) throws RequestException, JSONException {
        // The locale is URL-encoded as UTF-8, so "en US" is sent as "en+US".
        return list(request("terms?locale=" + URLEncoder.encode(locale, StandardCharsets.UTF_8)), TCItem::new);
    }

    public List<AppVersion> getAppVersions() throws RequestException, JSONException {
        return list(request("app_versions"), AppVersion::new);
    }

    public User getUser() throws IOException, JSONException {
        // Calls get directly rather than request, so a connection failure arrives as a plain
        // IOException, while an HTTP error is still a RequestException.
        return new User(new JSONObject(get("user")));
    }

    /**
     * Keeps the array's order, and an empty array gives an empty list. A body that is not a JSON
     * array, or an element that is not an object, throws JSONException.
     */
    private static <T> ArrayList<T> list(String json, Function<JSONObject, T> item) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<T> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(item.apply(array.getJSONObject(i)));
        }
        return items;
    }

    private String request(String path) throws RequestException {
        try {
            return get(path);
        } catch (RequestException e) {
            throw e;
        } catch (IOException e) {
            throw new RequestException(0, "No answer from " + baseUrl, e);
        }
    }

    private String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            // The token is read on every call, so signing in or out affects the next request
            // without a new ApiClient.
            String token = AccountUtils.getToken();
            if (token != null) {
                connection.setRequestProperty("Authorization", "Token " + token);
            }
            // getResponseCode sends the request and waits for the status. Any status of 400 or
            // more throws here, before the body is read, so the error body never reaches the
            // caller.
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new RequestException(status, "HTTP " + status + " for " + path, null);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Copies the whole stream, so the full body sits in memory before it is decoded as
                // UTF-8 and parsed.
                in.transferTo(body);
                return body.toString(StandardCharsets.UTF_8);
            }
        } finally {
            // In a finally block, so the connection is disconnected on every path, including the
            // throw for an error status.
            connection.disconnect();
        }
    }
}
