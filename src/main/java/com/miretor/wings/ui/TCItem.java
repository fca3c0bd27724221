/*
 * Holds one terms entry, either parsed by ApiClient.getTermsAndConditions or left empty and filled
 * through setters. Every field is mutable afterwards.
 */
package com.miretor.wings.ui;

import org.json.JSONObject;

/**
 * One set of terms and conditions.
 */
public class TCItem {

    private int id;
    private String nameText;
    private String termsText;
    private String languageCode;
    private String termsType;
    private boolean enabled;
    /**
     * Only this flag gets a non-false fallback from JSON, so the two constructors disagree on it.
     */
    private boolean required;

    /**
     * Leaves required false, unlike the JSON constructor, which defaults it to true.
     */
    public TCItem() {
    }

    public TCItem(JSONObject json) {
        // Missing keys give 0, empty strings or false, so a partial entry still parses.
        id = json.optInt("id");
        nameText = json.optString("name");
        // nameText comes from the "name" key and termsText from the "terms" key, so the field
        // names differ from the JSON keys.
        termsText = json.optString("terms");
        languageCode = json.optString("language_code");
        termsType = json.optString("terms_type");
        // A missing enabled key reads as false.
        enabled = json.optBoolean("enabled");
        // A missing required key, or one that is neither a boolean nor a "true"/"false" string,
        // counts as true, so an entry stays required unless the server says otherwise.
        required = json.optBoolean("required", true);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameText() {
        return nameText;
    }

    public void setNameText(String nameText) {
        this.nameText = nameText;
    }

    public String getTermsText() {
        return termsText;
    }

    public void setTermsText(String termsText) {
        this.termsText = termsText;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getTermsType() {
        return termsType;
    }

    public void setTermsType(String termsType) {
        this.termsType = termsType;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
