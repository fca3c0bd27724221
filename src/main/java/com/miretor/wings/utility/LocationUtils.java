/*
 * Answers at once with a completed Play services Task built from the LocationManager's cached
 * fixes, and it never requests a new fix.
 */
package com.miretor.wings.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LocationUtils {

    private final Activity activity;

    public LocationUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The newest last known location of the enabled providers, null when there is none. Without
     * the location permission the task fails.
     */
    public Task<Location> getLocation() {
        // Only the coarse permission is checked, and without it a failed task is returned, so the
        // loop below never runs unpermitted.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("No location permission"));
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) lists only enabled providers, so with none enabled, or none holding a
        // fix, the result is null.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Picks by fix time alone, whatever the accuracy, so a fix at time 2000 wins over one
            // at time 1000.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }
}
