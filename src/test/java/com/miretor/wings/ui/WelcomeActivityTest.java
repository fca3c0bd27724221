/*
 * Tests WelcomeActivity's startup under Robolectric, with the stub server started fresh for each
 * test. Covered: the intro on first launch, the country picker for guests, choosing a marketplace
 * from the device location, deep links and stored referrers, the network screen, the version
 * check, and loading the signed-in user. Each test first arranges the stored state: token,
 * marketplace ids, location permission and fix, version name or server data. It then launches and
 * waits for the next started intent or a new dialog. Finally it checks that intent or dialog
 * together with what PreferenceUtils now holds.
 */
package com.miretor.wings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miretor.wings.R;
import com.miretor.wings.Screens;
import com.miretor.wings.accounts.AccountUtils;
import com.miretor.wings.data.client.ApiClient;
import com.miretor.wings.utility.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import wingsserver.WingsServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Left null when a test stops the server itself, so that tearDown does not stop it a second
     * time.
     */
    private WingsServer server;

    @Before
    public void setUp() throws IOException {
        // Every test begins with the default data file on the fixed port; a test that needs other
        // data restarts the server itself.
        server = WingsServer.start(WingsServer.PORT, WingsServer.DATA);
        // Without this, every launch would turn aside to IntroActivity, as
        // firstLaunchOpensIntroWhichEndsIt shows by setting it back to true.
        PreferenceUtils.setNewFirstTime(false);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static void signIn(String token) {
        // Only the token is stored, so no marketplace is chosen and startup still has to ask or
        // use the location.
        PreferenceUtils.getCodePreferences().edit().putString("token", token).apply();
    }

    /** A signed-in user who has chosen a marketplace: startup goes straight to the links. */
    private static void signInWithMarketplace(String token) {
        signIn(token);
        // Both ids are set, because guestChoosesAMarketplaceOfTheServerList shows that a choice
        // writes both; startup then goes past the picker.
        PreferenceUtils.setMarketPlaceId(651009052);
        PreferenceUtils.setPublicMarketPlaceId(651009052);
    }

    private WelcomeActivity launch(String link) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WelcomeActivity.class);
        // A null link gives a plain launcher start; otherwise the link becomes the intent's data,
        // as when a deep link is opened.
        return Screens.launch(WelcomeActivity.class, link == null ? intent : intent.setData(Uri.parse(link)));
    }

    /** Launches with the server client replaced before startup uses it. */
    private WelcomeActivity launchWithApi(String apiUrl) {
        // Only onCreate has run at this point, and the client is swapped before the controller is
        // taken further, so the startup requests go to apiUrl.
        ActivityController<WelcomeActivity> created = Robolectric.buildActivity(WelcomeActivity.class).create();
        created.get().api = new ApiClient(apiUrl);
        return Screens.show(created);
    }

    private static Intent awaitNext(Activity activity) {
        Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda, which sets it while testing for it.
        Screens.await(() -> (next[0] = Screens.next(activity)) != null);
        return next[0];
    }

    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static MaterialDialog awaitDialog(MaterialDialog other) {
        // Passing a dialog already seen excludes it, because it can still be the current dialog
        // when a test launches again.
        Screens.await(() -> Screens.dialog() != null && Screens.dialog() != other);
        return Screens.dialog();
    }

    private void setLocation(double latitude, double longitude) {
        // Without this grant startup has no location to use and shows the picker, as the first
        // half of locationWithoutMarketplaceOrWithoutPermissionOpensThePicker relies on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private void setVersionName(String versionName) {
        // The package info is changed in place, so the activity reads this version name when it
        // checks the version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    @Test
    public void firstLaunchOpensIntroWhichEndsIt() {
        PreferenceUtils.setNewFirstTime(true);
        WelcomeActivity welcome = launch(null);
        Intent intro = Screens.next(welcome);
        assertEquals(IntroActivity.class.getName(), screenOf(intro));
        // WelcomeActivity hands over to the intro and finishes; the intro clears the first-time
        // flag and sends the user back to WelcomeActivity.
        assertTrue(welcome.isFinishing());

        IntroActivity introActivity = Screens.launch(IntroActivity.class, intro);
        assertFalse(PreferenceUtils.isNewFirstTime());
        assertEquals(WelcomeActivity.class.getName(), screenOf(Screens.next(introActivity)));
        assertTrue(introActivity.isFinishing());
    }

    @Test
    public void guestChoosesAMarketplaceOfTheServerList() {
        WelcomeActivity welcome = launch(null);
        MaterialDialog dialog = awaitDialog(null);
        assertEquals("Select your country", Screens.title(dialog));
        // 307345429 and 18 are not offered
        assertEquals(Arrays.asList("Saudi Arabia", "United Arab Emirates"), Screens.rows(dialog));

        // Rows count from 0, so index 1 is United Arab Emirates, which stores marketplace 1,
        // "AED", "AE" and country 229 below.
        Screens.choose(dialog, 1);
        assertEquals(HomeActivity.class.getName(), screenOf(awaitNext(welcome)));
        assertEquals(1, (int) PreferenceUtils.getMarketPlaceId());
        assertEquals(1, (int) PreferenceUtils.getPublicMarketPlaceId());
        // The raw key is read with a default of 0, so 2 proves that a value was written.
        assertEquals(2, PreferenceUtils.getCodePreferences().getInt("decimal_point", 0));
        assertEquals("AED", PreferenceUtils.getCurrencyCode());
        assertEquals("AE", PreferenceUtils.getCountryShortName());
        assertEquals(229L, (long) PreferenceUtils.getUserCountry().getCountryId());
        assertEquals("United Arab Emirates", PreferenceUtils.getUserCountry().getName());
        assertEquals(55.2374, PreferenceUtils.getUserCountry().getLongitude(), 1e-9);
    }

    @Test
    public void confirmingWithNothingCheckedDoesNothing() {
        WelcomeActivity welcome = launch(null);
        MaterialDialog dialog = awaitDialog(null);
        // With no row checked, the positive button leaves the dialog open, stores no public id and
        // starts nothing.
        Screens.press(dialog, DialogAction.POSITIVE);
        assertTrue(dialog.isShowing());
        assertEquals(0, (int) PreferenceUtils.getPublicMarketPlaceId());
        assertNull(Screens.next(welcome));
    }

    @Test
    public void signedInUserGetsTheMarketplaceOfTheirLocation() {
        signIn("demo-token");
        // A fix in the United Arab Emirates picks its marketplace with no dialog at all.
        setLocation(25.2, 55.3);
        WelcomeActivity welcome = launch(null);
        assertEquals(HomeActivity.class.getName(), screenOf(awaitNext(welcome)));
        assertEquals(1, (int) PreferenceUtils.getMarketPlaceId());
        assertEquals("AED", PreferenceUtils.getCurrencyCode());
        assertEquals("AE", PreferenceUtils.getCountryShortName());
        assertEquals(229L, (long) PreferenceUtils.getUserCountry().getCountryId());
    }

    @Test
    public void locationWithoutMarketplaceOrWithoutPermissionOpensThePicker() {
        signIn("demo-token");
        // No permission has been granted yet, so the first launch falls back to the picker.
        launch(null);
        MaterialDialog noPermission = awaitDialog(null);
        assertEquals(Arrays.asList("Saudi Arabia", "United Arab Emirates"), Screens.rows(noPermission));

        setLocation(30.0, 31.2);
        launch(null);
        // Passing the first dialog makes sure this is the one from the second launch.
        MaterialDialog noMatch = awaitDialog(noPermission);
        assertEquals("Select your country", Screens.title(noMatch));
        // the country of the location is stored all the same
        assertEquals("EG", PreferenceUtils.getCountryShortName());
        assertEquals(0, (int) PreferenceUtils.getPublicMarketPlaceId());
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        signInWithMarketplace("demo-token");
        // An /n/ link opens recipient activation with the next path segment as id; the segment
        // after it is ignored.
        Intent recipient = awaitNext(launch("https://example.com/n/42/extra"));
        assertEquals(RecipientActivateActivity.class.getName(), screenOf(recipient));
        assertTrue(recipient.getBooleanExtra("is_deep_link_flag", false));
        assertEquals("42", recipient.getStringExtra("id"));

        // A /wdl/ link carries its prefix, the id segment and the raw query as params.
        Intent reschedule = awaitNext(launch("https://example.com/wdl/7?code=x"));
        assertEquals(RescheduleUpdateActivity.class.getName(), screenOf(reschedule));
        assertTrue(reschedule.getBooleanExtra("is_deep_link_flag", false));
        assertEquals("wdl", reschedule.getStringExtra("prefix"));
        assertEquals("7", reschedule.getStringExtra("id"));
        assertEquals("code=x", reschedule.getStringExtra("params"));

        Intent shortLink = awaitNext(launch("https://example.com/l/9"));
        assertEquals(RescheduleUpdateActivity.class.getName(), screenOf(shortLink));
        assertEquals("l", shortLink.getStringExtra("prefix"));

        // An /n link without an id gets no deep-link screen and startup goes on to Home.
        assertEquals(HomeActivity.class.getName(), screenOf(awaitNext(launch("https://example.com/n"))));
    }

    @Test
    public void storedReferrerOpensRecipientActivation() {
        signInWithMarketplace("demo-token");
        PreferenceUtils.setReferrer(app, "utm_source=sms&utm_content=ab%20c");
        // The utm_content value is URL-decoded before it is passed on, so "ab%20c" arrives as "ab
        // c".
        Intent recipient = awaitNext(launch(null));
        assertEquals(RecipientActivateActivity.class.getName(), screenOf(recipient));
        assertEquals("ab c", recipient.getStringExtra("id"));

        // a referrer that does not parse goes on to the version check
        PreferenceUtils.setReferrer(app, "organic");
        assertEquals(HomeActivity.class.getName(), screenOf(awaitNext(launch(null))));
    }

    @Test
    public void withoutNetworkTheNetworkScreenResumesTheCheck() {
        signInWithMarketplace("demo-token");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be brought back halfway through the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline to the startup check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WelcomeActivity welcome = launch(null);
        Intent networkScreen = awaitNext(welcome);
        assertEquals(NetworkActivity.class.getName(), screenOf(networkScreen));

        // OK on the network screen keeps it open until the network is back
        NetworkActivity networkActivity = Screens.launch(NetworkActivity.class, networkScreen);
        MaterialDialog dialog = awaitDialog(null);
        assertEquals("No internet connection", Screens.content(dialog));
        // Pressed while still offline, OK keeps the screen open; pressed again after the network
        // is back, it finishes with RESULT_OK.
        Screens.press(dialog, DialogAction.POSITIVE);
        assertFalse(networkActivity.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Screens.press(dialog, DialogAction.POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(networkActivity).getResultCode());
        assertTrue(networkActivity.isFinishing());

        // The result is handed straight to WelcomeActivity: RESULT_OK resumes startup towards
        // Home, and RESULT_CANCELED finishes it.
        shadowOf(welcome).receiveResult(networkScreen, Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class.getName(), screenOf(awaitNext(welcome)));

        WelcomeActivity cancelled = launch(null);
        shadowOf(cancelled).receiveResult(networkScreen, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void anUnlistedVersionAsksForTheUpgrade() {
        signInWithMarketplace("demo-token");
        // "0.9" is not listed in the server data, so the upgrade dialog appears.
        setVersionName("0.9");
        WelcomeActivity welcome = launch(null);
        MaterialDialog dialog = awaitDialog(null);
        assertEquals("Wings", Screens.title(dialog));
        // the message of the last version listed
        assertEquals("Please upgrade to the newest version of Wings.", Screens.content(dialog));
        // Accepting opens a market: URI with ACTION_VIEW and finishes the welcome screen.
        Screens.press(dialog, DialogAction.POSITIVE);
        Intent store = Screens.next(welcome);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertTrue(welcome.isFinishing());

        WelcomeActivity declined = launch(null);
        // Declining finishes the screen without starting anything.
        Screens.press(awaitDialog(dialog), DialogAction.NEGATIVE);
        assertTrue(declined.isFinishing());
        assertNull(Screens.next(declined));
    }

    @Test
    public void aBetaVersionSkipsTheCheck() {
        signInWithMarketplace("demo-token");
        // With the "_beta" suffix the version check is skipped and Home opens at once.
        setVersionName("0.9_beta");
        assertEquals(HomeActivity.class.getName(), screenOf(awaitNext(launch(null))));
    }

    @Test
    public void aFailingVersionCheckRetriesThenCloses() {
        signInWithMarketplace("demo-token");
        // With the server down the version check fails; the toast is shown twice and then the
        // activity finishes without starting a screen.
        server.stop();
        server = null;
        WelcomeActivity welcome = launch(null);
        Screens.await(welcome::isFinishing);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(welcome));
    }

    @Test
    public void signedInUserIsLoadedThenHomeOpens() {
        signInWithMarketplace("demo-token");
        assertEquals(HomeActivity.class.getName(), screenOf(awaitNext(launch(null))));
        // These values come from the server's user record, which is stored during startup.
        assertEquals("demo", PreferenceUtils.getUser().getLogin());
        assertEquals("120.50", PreferenceUtils.getUser().getAvailableBalance());
        assertFalse(PreferenceUtils.isSMSReceive());
        assertTrue(AccountUtils.isLoggedIn());
    }

    @Test
    public void anUnknownSessionIsSignedOutAndStartupGoesOn() {
        // The server does not know this token, so the user is signed out but startup still reaches
        // Home.
        signInWithMarketplace("expired-token");
        assertEquals(HomeActivity.class.getName(), screenOf(awaitNext(launch(null))));
        assertFalse(AccountUtils.isLoggedIn());
    }

    @Test
    public void anotherErrorLoadingTheUserCloses() {
        signInWithMarketplace("demo-token");
        // The "missing/" path gives an error other than an unknown session, so startup closes and
        // the session stays signed in.
        WelcomeActivity welcome = launchWithApi(app.getString(R.string.api_url) + "missing/");
        Screens.await(welcome::isFinishing);
        assertNull(Screens.next(welcome));
        assertTrue(AccountUtils.isLoggedIn());
    }

    @Test
    public void aFailedConnectionLoadingTheUserOffersARetry() {
        signInWithMarketplace("demo-token");
        // Nothing listens on port 1, so the connection fails and the "Oops!" retry dialog appears.
        WelcomeActivity welcome = launchWithApi("http://localhost:1/");
        MaterialDialog dialog = awaitDialog(null);
        assertEquals("Oops!", Screens.title(dialog));
        // The client is swapped back before the retry, so pressing OK loads the user and Home
        // opens.
        welcome.api = new ApiClient(app.getString(R.string.api_url));
        Screens.press(dialog, DialogAction.POSITIVE);
        assertEquals(HomeActivity.class.getName(), screenOf(awaitNext(welcome)));

        WelcomeActivity cancelled = launchWithApi("http://localhost:1/");
        // Declining the retry finishes the activity.
        Screens.press(awaitDialog(dialog), DialogAction.NEGATIVE);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void theFixedCountryListStoresItsRow() throws Exception {
        // the marketplace request fails: the server's data has no marketplaces
        JSONObject data = new JSONObject(new String(Files.readAllBytes(WingsServer.DATA), StandardCharsets.UTF_8));
        // The edited data goes to a temp file, and the server is restarted with it on the same
        // port the app uses.
        data.remove("marketplaces");
        Path file = Files.write(Files.createTempFile("data", ".json"), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = WingsServer.start(WingsServer.PORT, file);
        WelcomeActivity welcome = launch(null);
        MaterialDialog dialog = awaitDialog(null);
        assertEquals("Select your country", Screens.title(dialog));
        // The fixed list has three rows; index 2 stores marketplace 18, "UZ" and country 234.
        assertEquals(3, Screens.rows(dialog).size());
        Screens.choose(dialog, 2);
        assertEquals(18, (int) PreferenceUtils.getMarketPlaceId());
        assertEquals("UZ", PreferenceUtils.getCountryShortName());
        assertEquals(234L, (long) PreferenceUtils.getUserCountry().getCountryId());
        assertNotNull(awaitNext(welcome));
    }
}
