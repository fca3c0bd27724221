/*
 * Keeps the app's persisted settings in the private SharedPreferences file named "code" and
 * exposes them as static getters and setters, so most calls need no Context. Each setter writes
 * its keys through one editor and applies them in the background, except setLocale, which commits.
 * Terms, user settings and user country are built from their keys on first read and held in static
 * fields, and each matching setter sets its field back to null so the next getter reads the new
 * values. The decimal point has its own int cache in which 0 means not loaded, and the market
 * place id is converted from a stored long to an int when it is read.
 */
package com.miretor.wings.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.miretor.wings.WingApplication;
import com.miretor.wings.data.PromoCod;
import com.miretor.wings.data.SettingsItem;
import com.miretor.wings.data.User;
import com.miretor.wings.ui.TCItem;
import com.miretor.wings.ui.international.CountryInterItem;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtils implements Constants {



    /**
     * Built on first read by getProhibitTerms, getPublicTerms and getCODTerms; while a field is
     * null the next getter call reads SharedPreferences again, and each matching setter sets its
     * field back to null.
     */
    public static TCItem prohibitTerms, publicTerms, codTerms;
    /**
     * Built by getUserSettings and reset to null by setUserSettings.
     */
    public static SettingsItem userSettings;
    /**
     * Read by both getUserCountry and getUserSettings; setUserCountry resets it, which also
     * happens whenever setUserSettings clears or replaces the settings.
     */
    public static CountryInterItem userCountry;

    /**
     * Holds the decimal point once it has been read; 0 means not loaded, so a stored value of 0 is
     * read from preferences again on every getDecimalPoint call.
     */
    private static int cachedDecimalPoint = 0;


    /**
     * Opens the same "code" file as getCodePreferences, but through the caller's Context;
     * setReferrer writes through it, and getReferrer reads the same key back through
     * getCodePreferences.
     */
    public static SharedPreferences getPreferencesFor(Context c) {
        return c.getSharedPreferences("code", Context.MODE_PRIVATE);
    }

    private static void applyChanges(SharedPreferences.Editor editor) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after a setter already sees the new value.
        editor.apply();
    }

    public static void setProhibitTerms(TCItem obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();

        // Null removes all seven keys, so getProhibitTerms falls back to its defaults.
        if (obj == null) {
            editor.remove("Id");
            editor.remove("nameText");
            editor.remove("termsText");
            editor.remove("languageCode");
            editor.remove("termsType");
            editor.remove("enabled");
            editor.remove("required");

            applyChanges(editor);
        } else {
            // The prohibit terms use keys without a suffix; the public and COD terms use the same
            // names with "1" and "c" appended.
            editor.putInt("Id", obj.getId());
            editor.putString("nameText", obj.getNameText());
            editor.putString("termsText", obj.getTermsText());
            editor.putString("languageCode", obj.getLanguageCode());
            editor.putString("termsType", obj.getTermsType());
            editor.putBoolean("enabled", obj.getEnabled());
            editor.putBoolean("required", obj.getRequired());

            applyChanges(editor);
        }
        // Cleared after the write so that the next getProhibitTerms builds the item again from the
        // values just written.
        prohibitTerms = null; // Reset cache
    }

    public static void setReferrer(Context c, String message) {
        SharedPreferences.Editor editor = getPreferencesFor(c).edit();

        editor.putString("referrer", message);

        applyChanges(editor);
    }


    public static void setPublicTerms(TCItem obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();

        if (obj == null) {
            // The "1" suffix must match the keys that getPublicTerms reads.
            editor.remove("Id1");
            editor.remove("nameText1");
            editor.remove("termsText1");
            editor.remove("languageCode1");
            editor.remove("termsType1");
            editor.remove("enabled1");
            editor.remove("required1");

            applyChanges(editor);
        } else {
            editor.putInt("Id1", obj.getId());
            editor.putString("nameText1", obj.getNameText());
            editor.putString("termsText1", obj.getTermsText());
            editor.putString("languageCode1", obj.getLanguageCode());
            editor.putString("termsType1", obj.getTermsType());
            editor.putBoolean("enabled1", obj.getEnabled());
            editor.putBoolean("required1", obj.getRequired());

            applyChanges(editor);
        }
        publicTerms = null; // Reset cache
    }

    public static boolean isNewFirstTime() {

        // True until setNewFirstTime stores a value.
        return getCodePreferences().getBoolean("new_first_time", true);
    }

    public static void setCodTerms(TCItem obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();

        if (obj == null) {
            // The "c" suffix must match the keys that getCODTerms reads.
            editor.remove("Idc");
            editor.remove("nameTextc");
            editor.remove("termsTextc");
            editor.remove("languageCodec");
            editor.remove("termsTypec");
            editor.remove("enabledc");
            editor.remove("requiredc");
            applyChanges(editor);
        } else {
            editor.putInt("Idc", obj.getId());
            editor.putString("nameTextc", obj.getNameText());
            editor.putString("termsTextc", obj.getTermsText());
            editor.putString("languageCodec", obj.getLanguageCode());
            editor.putString("termsTypec", obj.getTermsType());
            editor.putBoolean("enabledc", obj.getEnabled());
            editor.putBoolean("requiredc", obj.getRequired());
            applyChanges(editor);
        }
        codTerms = null; // Reset cache
    }

    /**
     * Sets user settings {@link com.miretor.wings.data.SettingsItem}
     * @param obj
     */
    public static void setUserSettings(SettingsItem obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();

        // Null clears the settings keys, the cached decimal point and, through setUserCountry, the
        // country keys and their cache.
        if (obj == null) {
            editor.remove("marketplace_id");
            editor.remove("custom");
            editor.remove("decimal_point");
            editor.remove("disable_international_orders");
            editor.remove("name");
            editor.remove("receive_orders_from_wing");
            editor.remove("zone_id");
            editor.remove("orderReferenceIdVisibility");
            editor.remove("newModelEnabled");

            cachedDecimalPoint = 0;
            // setUserCountry uses its own editor and applies it before this editor is applied.
            setUserCountry(null);
            applyChanges(editor);
        } else {
            // marketplace_id is also written as an int by setMarketPlaceId and as a long by
            // setOldMarketPlaceId; getMarketPlaceId can read either form.
            editor.putInt("marketplace_id", obj.getMarketPlaceId());
            editor.putBoolean("custom", obj.getCustom());
            editor.putInt("decimal_point", obj.getDecimalPoint());
            editor.putBoolean("disable_international_orders", obj.getDisableInternationalOrders());
            editor.putString("name", obj.getName());
            editor.putBoolean("receive_orders_from_wing", obj.getReceiveOrdersFromWing());
            editor.putString("zone_id", obj.getZoneId());
            // The getDisableReferenceId value is stored under "orderReferenceIdVisibility", which
            // getUserSettings reads back into setDisableReferenceId with a default of true.
            editor.putBoolean("orderReferenceIdVisibility", obj.getDisableReferenceId());
            editor.putBoolean("newModelEnabled", obj.getNewModelEnabled());

            // Sets the decimal cache directly so getDecimalPoint does not read preferences again,
            // unless the value is 0.
            cachedDecimalPoint = obj.getDecimalPoint();
            setUserCountry(obj.getCountry());
            applyChanges(editor);
        }
        // Cleared last, so the next getUserSettings builds both the settings and the country
        // again, because userCountry was reset as well.
        userSettings = null; // Reset cache
    }

    /**
     * Sets user information
     *
     * @param user
     */
    public static void setUser(User user) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        // Null means logoff: the user keys are removed, but the push notification and SMS flags
        // keep their stored values.
        if (user == null) {
            editor.remove("user_id");
            editor.remove("login");
            editor.remove("customer_id");
            editor.remove("first_name");
            editor.remove("last_name");
            editor.remove("phone");
            editor.remove("email");
            editor.remove("verified");
            editor.remove("available_balance");
            editor.remove("total_balance");
            editor.remove("unlimited_credit");
            setRegId(""); // Clear regId on logoff
            applyChanges(editor);

        } else {
            editor.putInt("user_id", user.getId());
            editor.putString("login", user.getLogin());
            editor.putInt("customer_id", user.getCustomerId());
            editor.putString("first_name", user.getFirstName());
            editor.putString("last_name", user.getLastName());
            editor.putString("email", user.getEmail());
            editor.putString("phone", user.getPhone());
            editor.putBoolean("verified", user.isVerified());
            editor.putString("available_balance", user.getAvailableBalance());
            editor.putString("total_balance", user.getTotalBalance());
            editor.putBoolean("unlimited_credit", user.isUnlimitedCredit());
            applyChanges(editor);

            // Written through their own setters after the user keys; both values must be non-null
            // because they are unboxed for putBoolean.
            setPushNotification(user.getPushNotification());
            setSMSReceive(user.getSmsReceive());

        }
    }

    /**
     * Sets user country {@link com.miretor.wings.ui.international.CountryInterItem}
     *
     * @param obj
     */
    public static void setUserCountry(CountryInterItem obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();

        if (obj == null) {
            editor.remove("nameCountry");
            editor.remove("code_name");
            editor.remove("country_id");
            editor.remove("lat");
            editor.remove("lon");
            applyChanges(editor);
        }
        else {
            editor.putLong("country_id",obj.getCountryId());
            editor.putString("code_name", obj.getSortName());
            editor.putString("nameCountry", obj.getName());
            // Latitude and longitude are stored as strings because SharedPreferences has no double
            // type; getUserCountry parses them back with Double.valueOf.
            editor.putString("lat", String.valueOf(obj.getLatitude()));
            editor.putString("lon", String.valueOf(obj.getLongitude()));
            applyChanges(editor);
        }
        userCountry = null; // Reset cache
    }

    /**
     * Sets whether present user is verified or not
     */
    public static void setVerified(boolean isVerified
    ) {
        // Writes the same "verified" key that setUser stores and that getUser and isVerified read.
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putBoolean("verified", isVerified);
        applyChanges(editor);
    }

    /**
     * Sets whether GCM id is saved successfully or not
     */
    public static void setGcmIdSaved(boolean isSaved
    ) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putBoolean("gcmIdSaved", isSaved);
        applyChanges(editor);
    }

    public static boolean isFirstFree() {

        // True until setFirstFree stores a value.
        return getCodePreferences().getBoolean("firstFree", true);
    }

    public static boolean isLanguageChanged() {
        // Defaults to true, so setLocale checks the locale code until "changed" is stored as
        // false.
        return getCodePreferences().getBoolean("changed", true);
    }

    /**
     * @return public prefrence
     */
    public static boolean isPublic() {
        // True until setPublic stores a value.
        return getCodePreferences().getBoolean("is_public", true);
    }

    /**
     * @return prefrence for pushNotification
     */
    public static boolean isPushNotification() {
        // Push notifications and SMS both default to on until setUser or their own setters store a
        // value.
        return getCodePreferences().getBoolean("pref_push_notification", true);

    }

    /**
     * @return prefrence fo SMS receive
     */
    public static boolean isSMSReceive() {
        return getCodePreferences().getBoolean("pref_sms_receive", true);
    }

    /**
     * @return is user Verified
     */
    public static boolean isVerified() {
        // Unlike the flags above, defaults to false while nothing is stored.
        return getCodePreferences().getBoolean("verified", false);

    }

    public static Integer getPublicMarketPlaceId() {

        // 0 while setPublicMarketPlaceId has never been called.
        return getCodePreferences().getInt("public_marketplace_id", 0);
    }

    public static String getCountryShortName() {

        return getCodePreferences().getString("countryShortName", "");
    }

    /**
     * @return code name of user's selected {@code currency}
     */
    public static String getCurrencyCode() {

        return getCodePreferences().getString("currency", "");
    }


    /**
     * @return decimal point set for the country
     */
    public static Integer getDecimalPoint() {
        // Example: with nothing cached and no key stored, this reads the default 2 and caches it;
        // if the stored value is 0, the read repeats on every call.
        if (cachedDecimalPoint == 0) {
            cachedDecimalPoint = getCodePreferences().getInt("decimal_point", 2);
        }
        return cachedDecimalPoint;
    }

    public static String getGcmRegId() {
        // Returns "" before any id is stored and after setUser(null) clears it through setRegId.
        return getCodePreferences().getString("regId1", "");
    }

    public static String getLocale() {

        return getCodePreferences().getString("locale", "en");
    }

    /**
     * Builds a new GPS-provider Location on each call from the strings setLocation stored; with
     * nothing stored it sits at 0,0 with time 0.
     */
    public static Location getLocation() {
        SharedPreferences p = getCodePreferences();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(Double.valueOf(p.getString("latitude", "0")));
        l.setLongitude(Double.valueOf(p.getString("longitude", "0")));
        l.setTime(p.getLong("time", 0));
        return l;
    }

    /**
     * Reads "marketplace_id" as a long, or as an int when it was stored as one. Returns 0 when the
     * key is absent and 1 when it can be read as neither.
     */
    public static Long getOldMarketPlaceID() {
        Long old_market_place_id = 1L;
        SharedPreferences p = getCodePreferences();
        try {
            try {

                // SharedPreferences.getLong throws ClassCastException when the key holds an
                // Integer, which sends an id stored as an int to the fallback below.
                old_market_place_id = p.getLong("marketplace_id", 0L);

            } catch (ClassCastException e) {
                old_market_place_id = (long) p.getInt("marketplace_id", 0);
                return old_market_place_id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return old_market_place_id;
    }

    public static Long getOrderId() {
        // Defaults to 1 while no order id is stored.
        return getCodePreferences().getLong("order_id", 1);
    }

    public static TCItem getProhibitTerms() {
        // Built once and reused until setProhibitTerms clears it; missing keys give id 0, empty
        // texts, language "en", enabled false and required true.
        if (prohibitTerms == null) {
            SharedPreferences p = getCodePreferences();
            prohibitTerms = new TCItem();
            prohibitTerms.setId(p.getInt("Id", 0));
            prohibitTerms.setNameText(p.getString("nameText", ""));
            prohibitTerms.setTermsText(p.getString("termsText", ""));
            prohibitTerms.setLanguageCode(p.getString("languageCode", "en"));
            prohibitTerms.setTermsType(p.getString("termsType", ""));
            prohibitTerms.setEnabled(p.getBoolean("enabled", false));
            prohibitTerms.setRequired(p.getBoolean("required", true));
        }
        return prohibitTerms;
    }

    /**
     * @return promo code list
     */
    public static String getPromoCodeList() {

        // The whole list is one string, returned exactly as setPromoCodeList stored it.
        return getCodePreferences().getString("promoCodeList", "");
    }

    public static TCItem getPublicTerms() {
        // Same as getProhibitTerms, but reads the keys with the "1" suffix.
        if (publicTerms == null) {
            SharedPreferences p = getCodePreferences();
            publicTerms = new TCItem();
            publicTerms.setId(p.getInt("Id1", 0));
            publicTerms.setNameText(p.getString("nameText1", ""));
            publicTerms.setTermsText(p.getString("termsText1", ""));
            publicTerms.setLanguageCode(p.getString("languageCode1", "en"));
            publicTerms.setTermsType(p.getString("termsType1", ""));
            publicTerms.setEnabled(p.getBoolean("enabled1", false));
            publicTerms.setRequired(p.getBoolean("required1", true));
        }
        return publicTerms;
    }

    public static String getReferrer() {
        return getCodePreferences().getString("referrer", "");
    }

    /**
     * @return user information
     */
    public static User getUser() {
        // Not cached: each call builds a new User, with ids 0, empty strings and balances of "0"
        // when nothing is stored.
        SharedPreferences p = getCodePreferences();
        User u = new User();
        u.setId(p.getInt("user_id", 0));
        u.setCustomerId(p.getInt("customer_id", 0));
        u.setFirstName(p.getString("first_name", ""));
        u.setLastName(p.getString("last_name", ""));
        u.setPhone(p.getString("phone", ""));
        u.setEmail(p.getString("email", ""));
        u.setLogin(p.getString("login", ""));
        u.setVerified(p.getBoolean("verified", false));
        u.setTotalBalance(p.getString("total_balance", "0"));
        u.setAvailableBalance(p.getString("available_balance", "0"));
        u.setUnlimitedCredit(p.getBoolean("unlimited_credit", false));
        return u;
    }

    /**
     * Gets country selected user location {@link com.miretor.wings.ui.international.CountryInterItem}
     *
     * @return {@code CountryInterItem as User's selected}
     */
    public static CountryInterItem getUserCountry() {
        // Built once and reused until setUserCountry clears it; the lat and lon strings default to
        // "0.0".
        if (userCountry == null) {
            SharedPreferences p = getCodePreferences();
            userCountry = new CountryInterItem();
            userCountry.setCountryId(p.getLong("country_id", 0));
            userCountry.setSortName(p.getString("code_name", ""));
            userCountry.setName(p.getString("nameCountry", ""));
            userCountry.setLatitude(Double.valueOf(p.getString("lat", "0.0")));
            userCountry.setLongitude(Double.valueOf(p.getString("lon", "0.0")));
        }
        return userCountry;
    }

    /**
     * Gets details of user settings ...
     *
     * @return {@code SettingsItem as User's selected}
     */
    public static SettingsItem getUserSettings() {

        if (userSettings == null) {
            SharedPreferences p = getCodePreferences();
            userSettings = new SettingsItem();
            userSettings.setMarketPlaceId(p.getInt("marketplace_id", 0));
            userSettings.setCustom(p.getBoolean("custom", false));
            userSettings.setDecimalPoint(p.getInt("decimal_point", 0));
            userSettings.setDisableInternationalOrders(p.getBoolean("disable_international_orders", false));
            userSettings.setName(p.getString("name", ""));
            userSettings.setReceiveOrdersFromWing(p.getBoolean("receive_orders_from_wing", true));
            userSettings.setZoneId(p.getString("zone_id", ""));
            userSettings.setDisableReferenceId(p.getBoolean("orderReferenceIdVisibility", true));
            // Uses the same country object that getUserCountry holds, so both return one instance
            // until userCountry is reset.
            userSettings.setCountry(getUserCountry());
            userSettings.setNewModelEnabled(p.getBoolean("newModelEnabled", false));

            // Keeps the decimal cache in step with the settings; a missing key gives 0 here, which
            // getDecimalPoint treats as not loaded, so it then reads again and returns its own
            // default of 2.
            cachedDecimalPoint = userSettings.getDecimalPoint();
        }
        return userSettings;
    }


    /**
     * Returns the app customization flag
     *
     * @return
     */
    public static boolean getAppCustomValue() {
        return getCodePreferences().getBoolean("custom_value", false);
    }

    public static SharedPreferences getCodePreferences(){
        // Uses the application Context held by WingApplication, so callers need no Context
        // argument; it is the same "code" file that getPreferencesFor opens.
        return WingApplication.getApplicationCtx().getSharedPreferences("code", Context.MODE_PRIVATE);
    }
    // Falls back to the value stored as long, then to the default market place id
    public static Integer getMarketPlaceId() {
        Long market_place_id;
        try {
            market_place_id = (long) getCodePreferences().getInt("marketplace_id", 0);
        } catch (ClassCastException e) {
            // An old value stored as long: 0 sends it to the migration below.
            market_place_id = 0L;
        }

        // Example: a stored Long 5 gives 0 above, getOldMarketPlaceID then returns 5, and the id
        // is rewritten as int 5, so the next call reads it directly.
        if (0L == market_place_id) {
            Long newPlaceId = getOldMarketPlaceID();
            if (newPlaceId > 0) {
                PreferenceUtils.setMarketPlaceId(newPlaceId.intValue());
                return newPlaceId.intValue();
            }
        }
        // Still 0 when the key is absent, because getOldMarketPlaceID then returns 0; the ApiUtils
        // default is returned without being stored.
        if (0L == market_place_id) {
            market_place_id = ApiUtils.getDefaultMarketPlaceID();
        }
        return market_place_id.intValue();
    }
    public static Integer getProfileNumber() {
        // Defaults to profile 1 while nothing is stored.
        return getCodePreferences().getInt(
                "app_profile_number", 1);
    }

    public static void setAppCustomValue(Boolean obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putBoolean("custom_value", obj);
        applyChanges(editor);
    }

    public static void setCountryShortName(String obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putString("countryShortName", obj);
        applyChanges(editor);
    }

    public static void setCurrencyCode(String obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putString("currency", obj);
        applyChanges(editor);
    }

    public static void setDecimalPoint(Integer obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putInt("decimal_point", obj);
        applyChanges(editor);
        cachedDecimalPoint = 0; // Reset cache
    }

    /**
     * Replaces, with an int, any long stored under the same key by setOldMarketPlaceId.
     */
    public static void setMarketPlaceId(Integer obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putInt("marketplace_id", obj);
        applyChanges(editor);
    }

    /**
     * Sets public market place id
     *
     * @param obj
     */
    public static void setPublicMarketPlaceId(Integer obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putInt("public_marketplace_id", obj);
        applyChanges(editor);
    }

    /**
     * Stores the id as a long; getMarketPlaceId converts it to an int the next time it reads the
     * key.
     */
    public static void setOldMarketPlaceId(Long obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putLong("marketplace_id", obj);
        applyChanges(editor);
    }

    /**
     * sets preference for application changing language
     */
    public static void setNotChangedLanguage(boolean value) {


        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putBoolean("changed", value);
        // Calls apply directly rather than through applyChanges; the effect is the same.
        editor.apply();
    }

    public static void setOrderId(Long obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putLong("order_id", obj);
        applyChanges(editor);
    }

    public static void setProfileNumber(Integer obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putInt("app_profile_number", obj);
        applyChanges(editor);
    }

    public static void setPushNotification(Boolean obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putBoolean("pref_push_notification", obj);
        applyChanges(editor);
    }

    public static void setSMSReceive(Boolean receiveSMS) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putBoolean("pref_sms_receive", receiveSMS);
        applyChanges(editor);

    }

    /**
     * Sets survey flag
     */
    public static void setSurvey(boolean saveSurvay) {


        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putBoolean("survey", saveSurvay);
        applyChanges(editor);
    }

    public static void setLocale(String obj) {
        String locale = obj;
        SharedPreferences.Editor editor = getCodePreferences().edit();
        // The code is checked against the supported list only while "changed" is true; for example
        // "de" is stored as "en", while a listed code such as "fr" is kept.
        if (PreferenceUtils.isLanguageChanged()) {
            if (!Arrays.asList("en", "ar", "fr", "mn", "ru", "sr", "tr", "es", "uz", "it").contains(obj)) {
                locale = "en";
            }
            // Writes true, so "changed" stays true and later calls are checked as well.
            setNotChangedLanguage(true);
        }

        editor.putString("locale", locale);
        // commit writes synchronously, unlike the apply used by the other setters, so the locale
        // is on disk when this method returns.
        editor.commit();
    }

    public static void setLocation(Location obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();

        // obj must be non-null; the coordinates are stored as strings for getLocation to parse.
        editor.putString("latitude", String.valueOf(obj.getLatitude()));
        editor.putString("longitude", String.valueOf(obj.getLongitude()));
        editor.putLong("time", obj.getTime());
        applyChanges(editor);
    }

    public static void setMerchant(boolean saveMerchant
    ) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putBoolean("isMerchant", saveMerchant);
        applyChanges(editor);
    }

    public static void setRegId(String obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        // setUser(null) also calls this with "" to clear the id on logoff.
        editor.putString("regId1", obj);
        applyChanges(editor);
    }

    public static TCItem getCODTerms() {
        // Same as getProhibitTerms, but reads the keys with the "c" suffix.
        if (codTerms == null) {
            SharedPreferences p = getCodePreferences();
            codTerms = new TCItem();
            codTerms.setId(p.getInt("Idc", 0));
            codTerms.setNameText(p.getString("nameTextc", ""));
            codTerms.setTermsText(p.getString("termsTextc", ""));
            codTerms.setLanguageCode(p.getString("languageCodec", "en"));
            codTerms.setTermsType(p.getString("termsTypec", ""));
            codTerms.setEnabled(p.getBoolean("enabledc", false));
            codTerms.setRequired(p.getBoolean("requiredc", true));
        }
        return codTerms;
    }

    /**
     * Gets stored promo code
     *
     * @return promoCode
     */
    public static PromoCod getPromoCode() {
        SharedPreferences p = getCodePreferences();
        // The id key shows whether a promo code is stored; setPromoCode writes or removes it
        // together with the other keys.
        if (p.contains("promo_code_id")) {
            // Builds the JSON object that PromoCod is constructed from; benefit_value and discount
            // come back as the strings that setPromoCode stored.
            JSONObject json = new JSONObject();
            try {
                json.put("id", p.getLong("promo_code_id", 0));
                json.put("image", p.getString("promo_code_image", null));
                json.put("code", p.getString("promo_code_code", ""));
                json.put("title", p.getString("promo_code_title", ""));
                json.put("subtitle", p.getString("promo_code_subtitle", ""));
                json.put("benefit_type", p.getString("promo_code_benefit_type", ""));
                json.put("benefit_value", p.getString("promo_code_benefit_value", "0"));
                json.put("discount", p.getString("promo_cod_discount", "0"));

                return new PromoCod(json);

            } catch (JSONException e) {
                // On JSONException the stack trace is printed and null is returned, the same
                // result as when nothing is stored.
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Stores promo code
     */
    public static void setPromoCode(PromoCod promoCod) {
        SharedPreferences.Editor p = getCodePreferences().edit();
        // Null removes every promo key, so getPromoCode returns null afterwards.
        if (promoCod == null) {
            p.remove("promo_code_id");
            p.remove("promo_code_image");
            p.remove("promo_code_code");
            p.remove("promo_code_title");
            p.remove("promo_code_subtitle");
            p.remove("promo_code_benefit_type");
            p.remove("promo_code_benefit_value");
            p.remove("promo_cod_discount");
            applyChanges(p);
        } else {
            // Null fields are stored as 0, "" or "0", so a stored promo code always has every key
            // present for getPromoCode.
            p.putLong("promo_code_id", promoCod.getId() != null ? promoCod.getId() : 0);
            p.putString("promo_code_image", promoCod.getImageUrl() != null ? promoCod.getImageUrl() : "");
            p.putString("promo_code_code", promoCod.getCode() != null ? promoCod.getCode() : "");
            p.putString("promo_code_title", promoCod.getTitle() != null ? promoCod.getTitle() : "");
            p.putString("promo_code_subtitle", promoCod.getSubtitle() != null ? promoCod.getSubtitle() : "");
            p.putString("promo_code_benefit_type", promoCod.getBenefit_type() != null ? promoCod.getBenefit_type() : "");
            p.putString("promo_code_benefit_value", promoCod.getBenefit_value() != null ? promoCod.getBenefit_value().toString() : "0");
            // "promo_cod_discount" must keep this spelling, because getPromoCode reads the same
            // name.
            p.putString("promo_cod_discount", promoCod.getDiscount() != null ? promoCod.getDiscount().toString() : "0");
            applyChanges(p);

        }


    }

    public static void setPromoCodeList(String obj) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putString("promoCodeList", obj);
        applyChanges(editor);
    }

    /**
     * Sets whether first free or not
     */
    public static void setFirstFree(boolean isFirst) {
        SharedPreferences.Editor editor = getCodePreferences().edit();
        // Read back by isFirstFree, which defaults to true.
        editor.putBoolean("firstFree", isFirst);
        applyChanges(editor);

    }

    public static void setNewFirstTime(boolean setFirst) {

        SharedPreferences.Editor editor = getCodePreferences().edit();
        editor.putBoolean("new_first_time", setFirst);
        applyChanges(editor);
    }

    public static void setPublic(boolean isPublic) {

        SharedPreferences.Editor editor = getCodePreferences().edit();
        // Read back by isPublic, which defaults to true.
        editor.putBoolean("is_public", isPublic);
        applyChanges(editor);
    }

}
