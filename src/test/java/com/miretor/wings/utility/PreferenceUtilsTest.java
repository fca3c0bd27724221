/*
 * Tests that PreferenceUtils stores values and reads them back, and what its getters return when
 * nothing is stored or a value has been cleared with null. User, terms, settings, promo code,
 * location, marketplace ids, locale and plain flags are each written through setters and read
 * through getters. Some of the values also go into or come out of the raw preferences. Some
 * getters return one cached object, so each test begins by clearing the four cached values with
 * null setters.
 */
package com.miretor.wings.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import com.miretor.wings.data.PromoCod;
import com.miretor.wings.data.SettingsItem;
import com.miretor.wings.data.User;
import com.miretor.wings.ui.TCItem;
import com.miretor.wings.ui.international.CountryInterItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Before
    public void clearCaches() {
        // A null setter clears the stored value and its cache; the next get then returns a fresh
        // object holding the defaults, as the terms test checks.
        PreferenceUtils.setUserSettings(null);
        PreferenceUtils.setProhibitTerms(null);
        PreferenceUtils.setPublicTerms(null);
        PreferenceUtils.setCodTerms(null);
    }

    private static TCItem terms(int id, String name) {
        // Every field here differs from the defaults of cleared terms (id 0, "en", disabled,
        // required), so reading it back proves the value was stored.
        TCItem terms = new TCItem();
        terms.setId(id);
        terms.setNameText(name);
        terms.setLanguageCode("ar");
        terms.setEnabled(true);
        terms.setRequired(false);
        return terms;
    }

    @Test
    public void theUserIsStoredAndClearedWithoutItsFlags() throws Exception {
        // The verified and push flags are stored with the user and read back through
        // PreferenceUtils as well as through the User object.
        PreferenceUtils.setUser(new User(new JSONObject("{\"id\": 7, \"customer_id\": 70, \"login\": \"demo\","
                + " \"first_name\": \"Demo\", \"verified\": true, \"available_balance\": \"12.5\","
                + " \"unlimited_credit\": true, \"push_notification\": false, \"sms_receive\": true}")));
        // The registration id is cleared along with the user, which the "" check after
        // setUser(null) proves.
        PreferenceUtils.setRegId("reg");
        User user = PreferenceUtils.getUser();
        assertEquals(7, user.getId());
        assertEquals(70, user.getCustomerId());
        assertEquals("demo", user.getLogin());
        assertEquals("12.5", user.getAvailableBalance());
        assertTrue(user.isUnlimitedCredit());
        assertTrue(PreferenceUtils.isVerified());
        assertFalse(PreferenceUtils.isPushNotification());

        PreferenceUtils.setUser(null);
        // A cleared user still reads as a blank user: empty login, total balance "0", and all
        // flags false.
        assertEquals("", PreferenceUtils.getUser().getLogin());
        assertEquals("0", PreferenceUtils.getUser().getTotalBalance());
        assertFalse(PreferenceUtils.isVerified());
        assertEquals("", PreferenceUtils.getGcmRegId());
        assertFalse(PreferenceUtils.isPushNotification());
    }

    @Test
    public void theThreeTermsAreKeptApartAndEachSetterResetsItsCache() {
        PreferenceUtils.setProhibitTerms(terms(1, "prohibited"));
        PreferenceUtils.setPublicTerms(terms(2, "public"));
        PreferenceUtils.setCodTerms(terms(3, "cod"));
        TCItem prohibited = PreferenceUtils.getProhibitTerms();
        // The same instance comes back twice, so the getter caches what it has read.
        assertSame(prohibited, PreferenceUtils.getProhibitTerms());
        assertEquals("prohibited", prohibited.getNameText());
        assertEquals("public", PreferenceUtils.getPublicTerms().getNameText());
        assertEquals(3, PreferenceUtils.getCODTerms().getId());
        assertEquals("ar", PreferenceUtils.getCODTerms().getLanguageCode());
        assertFalse(PreferenceUtils.getPublicTerms().getRequired());

        PreferenceUtils.setProhibitTerms(null);
        TCItem cleared = PreferenceUtils.getProhibitTerms();
        // Clearing one set of terms gives a fresh object with the defaults and leaves the other
        // two untouched.
        assertNotSame(prohibited, cleared);
        assertEquals(0, cleared.getId());
        assertEquals("en", cleared.getLanguageCode());
        assertFalse(cleared.getEnabled());
        assertTrue(cleared.getRequired());
        assertEquals("public", PreferenceUtils.getPublicTerms().getNameText());
    }

    @Test
    public void userSettingsCarryTheCountryAndTheDecimalPoint() {
        SettingsItem settings = new SettingsItem();
        settings.setMarketPlaceId(651009052);
        settings.setDecimalPoint(3);
        settings.setName("Shop");
        settings.setDisableReferenceId(false);
        CountryInterItem country = new CountryInterItem(229L, "AE", "United Arab Emirates");
        settings.setCountry(country);
        PreferenceUtils.setUserSettings(settings);

        SettingsItem stored = PreferenceUtils.getUserSettings();
        assertEquals("Shop", stored.getName());
        assertFalse(stored.getDisableReferenceId());
        // The country is held by the settings, and getUserCountry returns that same instance.
        assertSame(PreferenceUtils.getUserCountry(), stored.getCountry());
        assertEquals("AE", stored.getCountry().getSortName());
        // The constructor set only id, short name and name, so the latitude stays 0.
        assertEquals(0.0, stored.getCountry().getLatitude(), 0);
        // The decimal point comes from the settings until setDecimalPoint overrides it; with the
        // settings cleared it falls back to 2, country id 0, and reference ids disabled.
        assertEquals(3, (int) PreferenceUtils.getDecimalPoint());
        PreferenceUtils.setDecimalPoint(1);
        assertEquals(1, (int) PreferenceUtils.getDecimalPoint());

        PreferenceUtils.setUserSettings(null);
        assertEquals(2, (int) PreferenceUtils.getDecimalPoint());
        assertEquals(0L, (long) PreferenceUtils.getUserCountry().getCountryId());
        assertTrue(PreferenceUtils.getUserSettings().getDisableReferenceId());
    }

    @Test
    public void theMarketplaceIdMigratesTheOldLongAndFallsBackToTheDefault() {
        // Nothing is stored yet, so the default id is returned and the read does not write the
        // key.
        assertEquals(651009052, (int) PreferenceUtils.getMarketPlaceId());
        assertFalse(PreferenceUtils.getCodePreferences().contains("marketplace_id"));
        // an id stored as int 0 is not replaced by 1
        PreferenceUtils.setMarketPlaceId(0);
        // A stored 0 reads back as the default even though the raw key still holds 0.
        assertEquals(651009052, (int) PreferenceUtils.getMarketPlaceId());
        assertEquals(0, PreferenceUtils.getCodePreferences().getInt("marketplace_id", -1));

        PreferenceUtils.setOldMarketPlaceId(631889485L);
        // The old long id is used when present and is written back under the int key, so 631889485
        // appears in both places.
        assertEquals(631889485, (int) PreferenceUtils.getMarketPlaceId());
        assertEquals(631889485, PreferenceUtils.getCodePreferences().getInt("marketplace_id", 0));

        PreferenceUtils.setMarketPlaceId(18);
        assertEquals(18, (int) PreferenceUtils.getMarketPlaceId());
        // Setting the marketplace id leaves the public id at 0.
        assertEquals(0, (int) PreferenceUtils.getPublicMarketPlaceId());
    }

    @Test
    public void theLocaleIsNormalisedWhileTheLanguageFlagIsSet() {
        // While the not-changed-language flag is set, only "ar" is kept and "de" reads back as
        // "en"; once the flag is cleared, any code is kept as given.
        assertEquals("en", PreferenceUtils.getLocale());
        PreferenceUtils.setLocale("ar");
        assertEquals("ar", PreferenceUtils.getLocale());
        PreferenceUtils.setLocale("de");
        assertEquals("en", PreferenceUtils.getLocale());

        PreferenceUtils.setNotChangedLanguage(false);
        PreferenceUtils.setLocale("de");
        assertEquals("de", PreferenceUtils.getLocale());
    }

    @Test
    public void thePromoCodeReadsBackAsTheSameCode() throws Exception {
        // Without a stored code the getter returns null, not an empty code.
        assertNull(PreferenceUtils.getPromoCode());
        PreferenceUtils.setPromoCode(new PromoCod(new JSONObject("{\"id\": 5, \"code\": \"SAVE\", \"title\": \"Save\","
                + " \"benefit_type\": \"percent\", \"benefit_value\": 10.5, \"discount\": 2}")));
        PromoCod promo = PreferenceUtils.getPromoCode();
        assertEquals(5L, (long) promo.getId());
        assertEquals("SAVE", promo.getCode());
        assertEquals("percent", promo.getBenefit_type());
        assertEquals(10.5, promo.getBenefit_value(), 0);
        assertEquals(2.0, promo.getDiscount(), 0);
        // The JSON had no image URL, so it reads back as "".
        assertEquals("", promo.getImageUrl());

        PreferenceUtils.setPromoCode(null);
        assertNull(PreferenceUtils.getPromoCode());
        PreferenceUtils.setPromoCodeList("[1,2]");
        // The list is stored as a raw string and comes back unchanged.
        assertEquals("[1,2]", PreferenceUtils.getPromoCodeList());
    }

    @Test
    public void theLocationAndThePlainValuesKeepTheirDefaultsUntilSet() {
        // Before any fix is stored the location reads as latitude 0; a stored fix keeps its
        // latitude and time.
        assertEquals(0.0, PreferenceUtils.getLocation().getLatitude(), 0);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(41.3);
        location.setLongitude(69.28);
        location.setTime(99);
        PreferenceUtils.setLocation(location);
        assertEquals(41.3, PreferenceUtils.getLocation().getLatitude(), 0);
        assertEquals(99, PreferenceUtils.getLocation().getTime());

        // These are the defaults when nothing is stored; each setter below replaces one of them.
        assertTrue(PreferenceUtils.isNewFirstTime());
        assertTrue(PreferenceUtils.isFirstFree());
        assertTrue(PreferenceUtils.isPublic());
        assertEquals(1, (int) PreferenceUtils.getProfileNumber());
        assertEquals(1L, (long) PreferenceUtils.getOrderId());
        PreferenceUtils.setNewFirstTime(false);
        PreferenceUtils.setFirstFree(false);
        PreferenceUtils.setPublic(false);
        PreferenceUtils.setProfileNumber(3);
        PreferenceUtils.setOrderId(40L);
        assertFalse(PreferenceUtils.isNewFirstTime());
        assertFalse(PreferenceUtils.isFirstFree());
        assertFalse(PreferenceUtils.isPublic());
        assertEquals(3, (int) PreferenceUtils.getProfileNumber());
        assertEquals(40L, (long) PreferenceUtils.getOrderId());
    }
}
