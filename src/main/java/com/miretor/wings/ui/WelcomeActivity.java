/*
 * Runs the launch sequence: first-run users go to the intro, and everyone else gets a marketplace
 * and country chosen, then deep links, then the install referrer, then an app-version check, and
 * finally the user profile before home opens. Marketplace and country come from the server list
 * matched against the device location, or from a picker dialog. Each stage starts the next from
 * its success or failure callback, so no step blocks and the order lives entirely in those
 * callbacks. The fetched marketplace list and the version-check retry counter are the only state
 * kept on the activity; every choice is written to PreferenceUtils.
 */
package com.miretor.wings.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.crashlytics.android.Crashlytics;
import com.miretor.wings.R;
import com.miretor.wings.accounts.AccountUtils;
import com.miretor.wings.data.AppVersion;
import com.miretor.wings.data.CountryMarketPlace;
import com.miretor.wings.data.LocationDetailsItem;
import com.miretor.wings.data.User;
import com.miretor.wings.data.client.RequestException;
import com.miretor.wings.ui.international.CountryInterItem;
import com.miretor.wings.ui.user.UserGetTask;
import com.miretor.wings.utility.ApiUtils;
import com.miretor.wings.utility.LocationUtils;
import com.miretor.wings.utility.MyRoboAsyncTask;
import com.miretor.wings.utility.PreferenceUtils;
import com.miretor.wings.utility.ToastUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Launch screen. It finishes itself once it hands off to home, intro, a deep-link screen or the
 * store, or when it gives up after a failure.
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Counts app-version requests across retries; checkAppVersion's failure handler reads it to
     * decide whether to try again.
     */
    private Long retryCount = 0L;
    /**
     * Marketplaces fetched from the server. The pickers and location matching use it, and when it
     * is null or empty showCountryPicker falls back to the fixed list from resources.
     */
    private ArrayList<MarketPlaceItem> marketPlaces;


    /**
     * Returns false and opens NetworkActivity with request code 1 when there is no connection;
     * onActivityResult then resumes the version check or closes the activity.
     */
    private boolean checkNetworkAvailable() {
        if (!ApiUtils.isNetworkAvailable()) {
            Intent myIntent = new Intent(this, NetworkActivity.class);
            startActivityForResult(myIntent, 1);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fallback when no usable dynamic link exists: a stored referrer carrying utm_content opens
     * recipient activation, otherwise the flow goes on to the version check.
     */
    private void handleReferrer() {
        String referrer = PreferenceUtils.getReferrer();
        if (!TextUtils.isEmpty(referrer)) {
            try {
                // Any parse failure is caught below and also falls through to checkAppVersion, so
                // a malformed referrer never stops the launch.
                String contentId = ApiUtils.getQueryParams(referrer).get("utm_content");
                openRecipientActivation(contentId);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        checkAppVersion();
    }

    /**
     * Resolves the device position to a country on the server, saves it, then looks for a fetched
     * marketplace in that country; a match continues to dynamic links, while no country, no match
     * or a failed request opens the picker.
     */
    private void loadCountryForLocation(LatLng latLng) {
        new MyRoboAsyncTask<LocationDetailsItem>(this) {

            @Override
            public LocationDetailsItem call() throws RequestException, JSONException {
                return api.getLocationDetails(latLng);
            }

            @Override
            protected void onSuccess(LocationDetailsItem locationDetails) throws Exception {
                super.onSuccess(locationDetails);
                // The country is saved to preferences before the marketplace search, so it stays
                // stored even when the picker opens afterwards.
                if (locationDetails.getCountryData() != null) {
                    CountryInterItem userCountry = new CountryInterItem(locationDetails.getCountryData().getId(), locationDetails.getCountryData().getCode(), locationDetails.getCountryData().getName());
                    PreferenceUtils.setUserCountry(userCountry);
                    PreferenceUtils.setCountryShortName(locationDetails.getCountryData().getCode());
                    boolean marketPlaceFound = false;
                    // The first marketplace whose country id equals the resolved country id wins;
                    // its id is stored as both the private and public marketplace id, together
                    // with its currency.
                    for (MarketPlaceItem item : marketPlaces) {
                        if (userCountry.getCountryId() == item.getCountry().getId()) {
                            PreferenceUtils.setMarketPlaceId(item.getMarketPlaceId());
                            PreferenceUtils.setPublicMarketPlaceId(item.getMarketPlaceId());
                            PreferenceUtils.setCurrencyCode(item.getCurrency());
                            marketPlaceFound = true;
                            break;
                        }
                    }
                    // Exactly one of handleDynamicLink or showCountryPicker runs, so the launch
                    // flow continues along a single path.
                    if (marketPlaceFound) {
                        handleDynamicLink();
                    } else {
                        showCountryPicker();
                    }
                } else {
                    showCountryPicker();
                }
            }

            @Override
            protected void onException(Exception e) {
                super.onException(e);
                showCountryPicker();
            }
        }.execute();
    }

    /**
     * Fetches terms and conditions for the given locale in the background; the handlers only call
     * their super implementations.
     */
    private void loadTermsAndConditions(final String locale) {
        new MyRoboAsyncTask<ArrayList<TCItem>>(this) {

            @Override
            public ArrayList<TCItem> call() throws RequestException, JSONException {
                return api.getTermsAndConditions(locale);
            }

            @Override
            protected void onSuccess(ArrayList<TCItem> termsAndConditions) throws Exception {
                super.onSuccess(termsAndConditions);
            }

            @Override
            protected void onException(Exception e) {
                super.onException(e);
            }
        }.execute();
    }

    /**
     * Fetches the marketplace list; reached from onCreate when the user is logged out or has no
     * public marketplace id stored yet.
     */
    private void loadMarketPlaces() {
        new MyRoboAsyncTask<ArrayList<MarketPlaceItem>>(this) {

            @Override
            public ArrayList<MarketPlaceItem> call() throws RequestException, JSONException {
                return api.getCountry();
            }

            @Override
            protected void onSuccess(ArrayList<MarketPlaceItem> marketPlaceItems) throws Exception {
                super.onSuccess(marketPlaceItems);
                // A null or empty list, like a failed request, opens the fixed country list.
                if (marketPlaceItems != null && marketPlaceItems.size() > 0) {
                    // Stored before any dialog or location lookup so that later callbacks read the
                    // server list rather than the empty list onCreate set.
                    marketPlaces = marketPlaceItems;
                    // Only logged-in users get a location lookup; logged-out users pick a country
                    // by hand.
                    if (AccountUtils.isLoggedIn()) {
                        loadCurrentLocation();
                    } else {
                        showCountryPicker();
                    }
                } else {
                    showCountryPicker();
                }
            }

            @Override
            protected void onException(Exception e) {
                super.onException(e);
                showCountryPicker();
            }
        }.execute();
    }

    /**
     * Tries the store app's market URI first and falls back to the web URL when no activity
     * handles it; the activity finishes either way, ending the launch.
     */
    private void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.app")));
        }
        finish();
    }

    /**
     * Uses the radio dialog built from the server list when one was fetched, otherwise a
     * single-choice dialog over a fixed resource array.
     */
    private void showCountryPicker() {
        if (marketPlaces != null && marketPlaces.size() > 0) {
            showMarketPlaceRadioDialog();
        } else {
            // Non-cancelable with autoDismiss off, so the dialog closes only through the dismiss
            // call inside the choice callback.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title(getString(R.string.select_country))
                    .items(R.array.entryvalues_choose_country)
                    .cancelable(false)
                    .itemsCallbackSingleChoice(0, (dialog, view, which, text) -> {
                        // map the chosen list entry to a marketplace id
                        int marketPlaceId = 651009052;
                        // List position picks a fixed marketplace id: position 0 gives 651009052,
                        // 1 gives 631889485 and 2 gives 18; any other position keeps the initial
                        // 651009052.
                        if (which == 0) {
                            marketPlaceId = 651009052;
                        } else if (which == 1) {
                            marketPlaceId = 631889485;
                        } else if (which == 2) {
                            marketPlaceId = 18;
                        }
                        PreferenceUtils.setMarketPlaceId(marketPlaceId);
                        PreferenceUtils.setPublicMarketPlaceId(marketPlaceId);

                        CountryInterItem countryInterItem = new CountryInterItem();
                        // This branch runs only when the server list exists and contains the
                        // chosen id; the currency, decimal point and country are then copied from
                        // that entry.
                        if (marketPlaces != null && marketPlaces.size() > 0) {
                            for (MarketPlaceItem marketPlaceItem : marketPlaces) {
                                if (marketPlaceItem.getMarketPlaceId() == marketPlaceId) {
                                    PreferenceUtils.setDecimalPoint(marketPlaceItem.getDecimalPoint());
                                    PreferenceUtils.setCurrencyCode(marketPlaceItem.getCurrency());
                                    CountryMarketPlace countryMarketPlace = marketPlaceItem.getCountry();
                                    if (countryMarketPlace != null) {
                                        countryInterItem.setName(countryMarketPlace.getCountryName());
                                        countryInterItem.setSortName(countryMarketPlace.getShortName());
                                        countryInterItem.setLatitude(countryMarketPlace.getLat());
                                        countryInterItem.setLongitude(countryMarketPlace.getLon());
                                        countryInterItem.setCountryId(countryMarketPlace.getId());
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Without a server list the country is filled from constants. With id
                            // 18 (position 2) the second branch matches; ids 651009052 and
                            // 631889485 (positions 0 and 1) fall to the last branch.
                            if(marketPlaceId == 1) {
                                countryInterItem.setName("United Arab Emirates");
                                countryInterItem.setSortName("AE");
                                countryInterItem.setLatitude(Double.parseDouble("25.1376"));
                                countryInterItem.setLongitude(Double.parseDouble("55.2374"));
                                countryInterItem.setCountryId(Long.parseLong("229"));
                            }
                            else if(marketPlaceId == 307345429 || marketPlaceId == 18) {
                                countryInterItem.setName("Uzbekistan");
                                countryInterItem.setSortName("UZ");
                                countryInterItem.setLatitude(Double.parseDouble("41.311"));
                                countryInterItem.setLongitude(Double.parseDouble("69.28"));
                                countryInterItem.setCountryId(Long.parseLong("234"));
                            }
                            else {
                                countryInterItem.setName("Saudi Arabia");
                                countryInterItem.setSortName("SA");
                                countryInterItem.setLatitude(Double.parseDouble("24.7169"));
                                countryInterItem.setLongitude(Double.parseDouble("46.6889"));
                                countryInterItem.setCountryId(Long.parseLong("191"));
                            }
                        }
                        PreferenceUtils.setUserCountry(countryInterItem);
                        PreferenceUtils.setCountryShortName(countryInterItem.getSortName());
                        handleDynamicLink();
                        dialog.dismiss();
                        // Returning false leaves the dialog's selection handling as it is; the
                        // dialog has already been dismissed above.
                        return false;
                    })
                    .titleColor(getResources().getColor(R.color.text_color))
                    .positiveText(R.string.choose)
                    .autoDismiss(false);
            MaterialDialog dialog = builder.build();
            // The dialog is built every time but shown only while the activity window has focus.
            if (hasWindowFocus()) {
                dialog.show();
            }
        }
    }

    /**
     * Builds one radio button per server marketplace, using the marketplace id as the view id, so
     * the checked id read back in the callback is the marketplace id itself.
     */
    private void showMarketPlaceRadioDialog() {
        LayoutInflater inflater = getLayoutInflater();
        // One-element array so the checked-change listener can write the selection and the
        // positive handler can read it; 0 means nothing is selected yet.
        final int[] selectedRadioGroupID = {0};
        View dialogView = inflater.inflate(R.layout.dynamic_radio_button_view, null);
        RadioGroup radioGroup = dialogView.findViewById(R.id.radiogroup);
        radioGroup.setOrientation(LinearLayout.VERTICAL);

        if (marketPlaces != null && marketPlaces.size() > 0) {
            for (MarketPlaceItem item : marketPlaces) {
                // these marketplaces are not offered for selection
                if (item.getMarketPlaceId() != 307345429 && item.getMarketPlaceId() != 18) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 20, 5, 20);
                    RadioButton rb = new RadioButton(this);
                    // Because the marketplace id doubles as the view id, RadioGroup reports it
                    // directly in onCheckedChanged.
                    rb.setId(item.getMarketPlaceId());
                    rb.setTextSize(18);
                    rb.setPadding(10, 10, 7, 10);
                    rb.setLayoutParams(params);
                    rb.setText(item.getCountry().getCountryName());
                    radioGroup.addView(rb);
                }
            }
        }

        // Only records the checked id; nothing is saved until the positive button is pressed.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedRadioGroupID[0] = checkedId;
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getString(R.string.select_country))
                .customView(dialogView, false)
                .titleColor(getResources().getColor(R.color.text_color))
                .positiveText(R.string.choose)
                .cancelable(false)
                .onPositive((dialog, which) -> {
                    // Pressing choose with nothing selected returns early, and since autoDismiss
                    // is off the dialog stays open until a country is picked.
                    int marketPlaceId = selectedRadioGroupID[0];
                    if(marketPlaceId == 0){
                        return;
                    }
                    PreferenceUtils.setMarketPlaceId(marketPlaceId);
                    PreferenceUtils.setPublicMarketPlaceId(marketPlaceId);

                    CountryInterItem countryInterItem = new CountryInterItem();
                    for (MarketPlaceItem marketPlaceItem : marketPlaces) {
                        if (marketPlaceItem.getMarketPlaceId() == marketPlaceId) {
                            PreferenceUtils.setDecimalPoint(marketPlaceItem.getDecimalPoint());
                            PreferenceUtils.setCurrencyCode(marketPlaceItem.getCurrency());
                            CountryMarketPlace countryMarketPlace = marketPlaceItem.getCountry();
                            if (countryMarketPlace != null) {
                                countryInterItem.setName(countryMarketPlace.getCountryName());
                                countryInterItem.setSortName(countryMarketPlace.getShortName());
                                countryInterItem.setLatitude(countryMarketPlace.getLat());
                                countryInterItem.setLongitude(countryMarketPlace.getLon());
                                countryInterItem.setCountryId(countryMarketPlace.getId());
                            }
                            break;
                        }
                    }
                    // The user country is saved only when the matched marketplace supplied a
                    // country; the short name is written either way, taken from the same item.
                    if (countryInterItem.getCountryId() != null) {
                        PreferenceUtils.setUserCountry(countryInterItem);
                    }
                    PreferenceUtils.setCountryShortName(countryInterItem.getSortName());
                    handleDynamicLink();
                    dialog.dismiss();
                });
        // Auto-dismiss is off so the early return above keeps the dialog on screen.
        builder.autoDismiss(false);
        MaterialDialog dialog = builder.build();
        if (hasWindowFocus()) {
            dialog.show();
        }
    }

    /**
     * Shows the server-supplied message for the given version. Upgrade opens the store and cancel
     * finishes the activity; both end the launch.
     */
    private void showUpgradeDialog(final AppVersion version) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.app_name);
        builder.content(version.getMessage());
        builder.positiveText(R.string.upgrade);
        builder.negativeText(android.R.string.cancel);
        builder.positiveColor(getResources().getColor(R.color.new_text_color));
        builder.negativeColor(getResources().getColor(R.color.new_text_color));
        builder.titleColor(getResources().getColor(R.color.text_color));
        // With auto-dismiss off each button dismisses the dialog itself before acting.
        builder.autoDismiss(false);
        builder.onPositive((dialog, which) -> {
            dialog.dismiss();
            openPlayStore();
        });
        builder.onNegative((dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.build().show();
    }

    /**
     * Reads any pending dynamic link from the launch intent. Path segments decide the target: for
     * example "/n/abc" opens recipient activation with id "abc", while "/wdl/xyz?a=b" opens
     * reschedule update with id "xyz", params "a=b" and prefix "wdl". Every other case goes on to
     * handleReferrer.
     */
    private void handleDynamicLink() {
        Task<PendingDynamicLinkData> task = FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());
        task.addOnSuccessListener(this, data -> {
            if (data == null) {
                Log.d("Wing", "getInvitation: no data");
                handleReferrer();
                return;
            }
            // Get the deep link
            Uri deepLink = data.getLink();
            Log.d("Wing", "deepLink:" + deepLink);
            if (deepLink != null) {
                // The first segment selects the handler and the second is the id, so a link with a
                // single segment, such as "/n", falls through to the referrer check.
                String vals[] = deepLink.getPathSegments().toArray(new String[0]);
                if (vals.length > 1 && "n".equals(vals[0])) {
                    openRecipientActivation(vals[1]);
                } else {
                    if (vals.length > 1 && ("wdl".equals(vals[0]) || "l".equals(vals[0]))) {
                        openRescheduleUpdate(vals[1], deepLink.getQuery(), vals[0]);
                    } else {
                        handleReferrer();
                    }
                }
            } else {
                handleReferrer();
            }
        });
        // A failed link lookup is treated the same as having no link, so the launch still
        // continues.
        task.addOnFailureListener(this, e -> {
            handleReferrer();
        });
    }


    /**
     * Starts the terms request for logged-in users and then opens home at once; the activity
     * finishes without waiting for the terms result.
     */
    private void openHome() {
        if (AccountUtils.isLoggedIn()) {
            loadTermsAndConditions(PreferenceUtils.getLocale());
        }
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }


    private void openIntro() {
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }

    /**
     * finish only marks the activity to close, so starting the next activity afterwards still
     * works. The flag tells the target that it was opened from a link.
     */
    private void openRecipientActivation(String id) {
        finish();
        Intent intent = new Intent(this, RecipientActivateActivity.class);
        intent.putExtra("is_deep_link_flag", true);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Passes the link's first segment as prefix, its id and its raw query string to the reschedule
     * screen.
     */
    private void openRescheduleUpdate(String id, String params, String prefix) {
        finish();
        Intent intent = new Intent(this, RescheduleUpdateActivity.class);
        intent.putExtra("is_deep_link_flag", true);
        intent.putExtra("prefix", prefix);
        intent.putExtra("id", id);
        intent.putExtra("params", params);
        startActivity(intent);
    }

    /**
     * Logged-out users go straight home; logged-in users have their profile fetched first.
     */
    private void loadUser() {
        if (AccountUtils.isLoggedIn()) {
            getUserTask();
        } else {
            openHome();
        }
    }

    /**
     * Fetches the profile and saves whatever arrives to preferences, including null; a user opens
     * home and a null result finishes the activity.
     */
    private void getUserTask() {
        UserGetTask userGetTask = new UserGetTask(api, this) {

            @Override
            protected void onSuccess(User user) throws Exception {
                super.onSuccess(user);
                PreferenceUtils.setUser(user);
                if (user != null) {
                    openHome();
                } else {
                    finish();
                }
            }

            @Override
            protected void onException(Exception e) {
                super.onException(e);
                // A 401 goes to retryHandler.handleUnauthorized with loadUser as the callback; any
                // other request error finishes the activity.
                if (e instanceof RequestException) {
                    RequestException re = (RequestException) e;
                    if (re.getStatus() == 401) {
                        retryHandler.handleUnauthorized(() -> {
                            loadUser();
                        });
                    } else {
                        finish();
                    }
                } else if (e instanceof IOException) {
                    // Network I/O errors show a dialog whose OK restarts from the version check
                    // rather than from the profile fetch.
                    showNoInternetDialog();
                } else {
                    finish();
                }
            }
        };
        userGetTask.execute();
    }


    /**
     * Stops early when offline, because checkNetworkAvailable has already started NetworkActivity.
     * Otherwise it fetches the published versions and either continues to loadUser or asks for an
     * upgrade.
     */
    private void checkAppVersion() {
        if (!checkNetworkAvailable()) {
            return;
        }
        new MyRoboAsyncTask<List<AppVersion>>(WelcomeActivity.this) {

            @Override
            public List<AppVersion> call() throws RequestException, JSONException {
                // Incremented inside the background call, so every attempt is counted, the failed
                // ones included.
                retryCount++;
                return versionApi.getAppVersions();
            }

            @Override
            protected void onSuccess(final List<AppVersion> appVersions) throws Exception {
                super.onSuccess(appVersions);
                boolean foundDeviceVersion = false;
                AppVersion deviceVersion = null;
                // Beta builds, a null list and an empty list all skip the comparison and count as
                // supported.
                String currentVersionName = packageInfo.versionName;
                if (!currentVersionName.contains("_beta") && appVersions != null && !appVersions.isEmpty()) {
                    for (AppVersion item : appVersions) {
                        // When no version name matches, deviceVersion is left as the last list
                        // entry. For example, with [A, B] and current C, B's message is shown in
                        // the upgrade dialog.
                        deviceVersion = item;
                        if (deviceVersion.getVersionName().equals(currentVersionName)) {
                            foundDeviceVersion = true;
                            break;
                        }
                    }
                } else {
                    foundDeviceVersion = true;
                }
                if (foundDeviceVersion) {
                    loadUser();
                } else {
                    showUpgradeDialog(deviceVersion);
                }
            }


            @Override
            protected void onException(Exception er) {
                super.onException(er);
                Crashlytics.logException(er);
                // An UnknownHostException retries whatever the count; other errors retry while
                // fewer than 3 attempts have run. The counter is incremented before each request,
                // so after the third failed attempt retryCount is 3 and the activity finishes.
                if (er instanceof UnknownHostException || retryCount < 3) {
                    ToastUtils.show(WelcomeActivity.this, getString(R.string.no_internet_con));
                    checkAppVersion();
                } else {
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Gets a one-off device location; a null location or a failure opens the picker, and a fix
     * goes to server-side country lookup.
     */
    public void loadCurrentLocation() {
        LocationUtils locationUtils = new LocationUtils(this);
        Task<Location> locationTask = locationUtils.getLocation();

        locationTask.addOnSuccessListener(this, location -> {
            if (location != null) {
                loadCountryForLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            } else {
                showCountryPicker();
            }
        });
        // Listeners are registered with the activity, so the Task API drops them when the activity
        // stops.
        locationTask.addOnFailureListener(this, e -> showCountryPicker());
    }

    /**
     * OK restarts the launch from the version check and Cancel finishes the activity; like the
     * pickers, it is shown only while the window has focus.
     */
    public void showNoInternetDialog() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.title(R.string.oops);
        dialogBuilder.content(R.string.no_internet_con);
        dialogBuilder.onPositive((dialog, whichButton) -> {

            // The version check runs again, and it repeats the network check, which can open
            // NetworkActivity once more.
            checkAppVersion();
            dialog.dismiss();
        });
        dialogBuilder.onNegative((dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        dialogBuilder.autoDismiss(false);
        dialogBuilder.positiveText(R.string.ok);
        dialogBuilder.negativeText(android.R.string.cancel);
        MaterialDialog dialog = dialogBuilder.build();
        if (hasWindowFocus()) {
            dialog.show();
        }
    }

    /**
     * Only request code 1, from checkNetworkAvailable, is expected. A positive result resumes the
     * version check; any other result or request code finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    checkAppVersion();
                } else {
                    finish();
                }
                break;
            default:
                finish();
        }
    }

    /**
     * Entry point. The intro takes priority for first-time users, and a logged-in user with a
     * stored public marketplace id skips straight to dynamic links; everyone else loads
     * marketplaces first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // From Lollipop on, the window is allowed to lay out across the full screen, beyond the
        // usual limits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        if (PreferenceUtils.isNewFirstTime()) {
            openIntro();
        } else {
            // A public marketplace id of 0 means none has been chosen, so even logged-in users go
            // through marketplace selection.
            if (AccountUtils.isLoggedIn() && PreferenceUtils.getPublicMarketPlaceId() != 0) {
                handleDynamicLink();
            } else {
                marketPlaces = new ArrayList<>();
                loadMarketPlaces();
            }
        }
    }


}
