/*
 * Parses one element of the marketplaces array for ApiClient.getCountry, nesting its country as a
 * CountryMarketPlace.
 */
package com.miretor.wings.ui;

import com.miretor.wings.data.CountryMarketPlace;

import org.json.JSONObject;

/**
 * A marketplace of the server's list, with its country.
 */
public class MarketPlaceItem {

    private final int marketPlaceId;
    private final String currency;
    private final Integer decimalPoint;
    private final CountryMarketPlace country;

    public MarketPlaceItem(JSONObject json) {
        // A missing id or currency reads as 0 or as an empty string.
        marketPlaceId = json.optInt("id");
        currency = json.optString("currency");
        // Falls back to 2 when decimal_point is missing or not numeric, so this boxed value is
        // never null.
        decimalPoint = json.optInt("decimal_point", 2);
        JSONObject countryJson = json.optJSONObject("country");
        // Null when the element has no country object, so getCountry can return null.
        country = countryJson == null ? null : new CountryMarketPlace(countryJson);
    }

    public int getMarketPlaceId() {
        return marketPlaceId;
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getDecimalPoint() {
        return decimalPoint;
    }

    public CountryMarketPlace getCountry() {
        return country;
    }
}
