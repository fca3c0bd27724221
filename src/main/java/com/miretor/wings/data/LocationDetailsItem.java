/*
 * Wraps the reply of the location lookup, and the nested CountryData holds that country's id, code
 * and name as read from the "country" object.
 */
package com.miretor.wings.data;

import org.json.JSONObject;

/**
 * The server's answer for a point: the country there, or none.
 */
public class LocationDetailsItem {

    private final CountryData countryData;

    public LocationDetailsItem(JSONObject json) {
        JSONObject country = json.optJSONObject("country");
        // A missing or non-object "country" leaves countryData null, so getCountryData can return
        // null and callers must check it.
        countryData = country == null ? null : new CountryData(country);
    }

    public CountryData getCountryData() {
        return countryData;
    }

    public static class CountryData {

        private final Long id;
        private final String code;
        private final String name;

        CountryData(JSONObject json) {
            // optLong gives 0 for a missing id, so id is never null despite its Long type.
            id = json.optLong("id");
            code = json.optString("code");
            name = json.optString("name");
        }

        public Long getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
