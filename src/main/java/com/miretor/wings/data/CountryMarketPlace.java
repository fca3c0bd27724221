/*
 * Parses a marketplace's country object from JSON into immutable fields.
 */
package com.miretor.wings.data;

import org.json.JSONObject;

public class CountryMarketPlace {

    private final long id;
    private final String countryName;
    private final String shortName;
    private final Double lat;
    private final Double lon;

    public CountryMarketPlace(JSONObject json) {
        // A missing id reads as 0.
        id = json.optLong("id");
        countryName = json.optString("name");
        shortName = json.optString("short_name");
        // optDouble yields NaN, not null, when lat or lon is missing or not numeric, so the boxed
        // Double fields are never null and callers must check for NaN instead.
        lat = json.optDouble("lat");
        lon = json.optDouble("lon");
    }

    public long getId() {
        return id;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getShortName() {
        return shortName;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
