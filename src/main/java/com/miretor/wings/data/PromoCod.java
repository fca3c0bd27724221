/*
 * Parses one promo code object from JSON into immutable fields for the image, code, texts and
 * benefit values.
 */
package com.miretor.wings.data;

import org.json.JSONObject;

public class PromoCod {

    private final Long id;
    private final String imageUrl;
    private final String code;
    private final String title;
    private final String subtitle;
    private final String benefit_type;
    private final Double benefit_value;
    private final Double discount;

    public PromoCod(JSONObject json) {
        // A missing id reads as 0, so getId never returns null.
        id = json.optLong("id");
        // The text fields pass null as the fallback, so a missing key reads as null rather than as
        // an empty string, unlike the other parsers in this package.
        imageUrl = json.optString("image", null);
        code = json.optString("code", null);
        title = json.optString("title", null);
        subtitle = json.optString("subtitle", null);
        benefit_type = json.optString("benefit_type", null);
        // benefit_value and discount fall back to 0 when the key is missing or its value is not
        // numeric, so neither getter returns null.
        benefit_value = json.optDouble("benefit_value", 0);
        discount = json.optDouble("discount", 0);
    }

    public Long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBenefit_type() {
        return benefit_type;
    }

    public Double getBenefit_value() {
        return benefit_value;
    }

    public Double getDiscount() {
        return discount;
    }
}
