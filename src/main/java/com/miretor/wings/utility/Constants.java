package com.miretor.wings.utility;

/**
 * Shared constants of the app; PreferenceUtils implements it.
 */
public interface Constants {
}
