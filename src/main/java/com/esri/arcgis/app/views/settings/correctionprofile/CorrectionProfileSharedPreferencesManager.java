/*
 * Stores correction profiles as a string set of JSON texts in the preferences held by
 * PortalAccountManager, and records the selected profile by name under a second key. Every read
 * parses the whole set again and every write replaces it, so saving and deleting are
 * read-modify-write over the full list. A selection change also pushes the profile, or null for
 * the default, into PortalAccountManager.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import android.content.SharedPreferences;
import android.util.Log;

import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.PortalAccountManager;
import unnamed.JsonUtils;
import unnamed.StringUtils;

/**
 * Manages correction profiles and selected correction profile in shared preferences.
 */
public final class CorrectionProfileSharedPreferencesManager {

    public static final String TAG = CorrectionProfileSharedPreferencesManager.class
            .getSimpleName();

    public static final String CORRECTION_PROFILES_KEY = "correction_profiles";

    public static final String SELECTED_CORRECTION_PROFILE_KEY = "selected_correction_profile";

    private CorrectionProfileSharedPreferencesManager() {

    }

    private static SharedPreferences getSharedPreferences() {
        return PortalAccountManager.getInstance().getPreferences();
    }

    public static ArrayList<CorrectionProfile> getCorrectionProfileList() {
        // A missing key yields an empty set and so an empty list.
        Set<String> jsons = getSharedPreferences().getStringSet(CORRECTION_PROFILES_KEY,
                Collections.<String> emptySet());

        ArrayList<CorrectionProfile> profiles = new ArrayList<>(jsons.size());
        
        // A Set has no defined iteration order, so the list order can differ between calls.
        for (String json : jsons) {
            try {
                CorrectionProfile profile = CorrectionProfile.fromJson(JsonUtils.createParser(json));
                profiles.add(profile);
            } catch (IOException e) {
                Log.e(TAG, "Couldn't deserialize a profile", e);
            }
        }

        return profiles;
    }

    public static void selectDefaultCorrectionProfile() {

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // With the key removed, getSelectedCorrectionProfile returns null, which callers treat as
        // the default profile.
        editor.remove(SELECTED_CORRECTION_PROFILE_KEY);
        editor.apply();

        // Both the preference and the PortalAccountManager value are updated. Keep the two in step,
        // here and in selectCorrectionProfile.
        PortalAccountManager.getInstance().putValue(SELECTED_CORRECTION_PROFILE_KEY, (Object) null);
    }

    public static void selectCorrectionProfile(final CorrectionProfile profile) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Only the name is stored, and the profile is looked up again by name, so the selection
        // resolves only while a stored profile has that name.
        editor.putString(SELECTED_CORRECTION_PROFILE_KEY, profile.getName());
        editor.apply();

        PortalAccountManager.getInstance().putValue(SELECTED_CORRECTION_PROFILE_KEY, profile);
    }

    public static CorrectionProfile getSelectedCorrectionProfile() {
        SharedPreferences prefs = getSharedPreferences();

        CorrectionProfile result;
        String selectedProfileName = (prefs != null ? prefs.getString(
                SELECTED_CORRECTION_PROFILE_KEY, null) : null);
        result = getProfile(selectedProfileName);

        return result;
    }

    public static CorrectionProfile getProfile(final String name) {
        
        CorrectionProfile result = null;
        // A null or empty name returns null without reading the list; with duplicate names, the
        // first one found in iteration order wins.
        if (StringUtils.isNotEmpty(name)) {
            for (CorrectionProfile profile : getCorrectionProfileList()) {
                if (profile.getName().equals(name)) {
                    result = profile;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean saveProfile(final CorrectionProfile profile) {
        ArrayList<CorrectionProfile> profiles = getCorrectionProfileList();
        // Appended without checking for an existing profile of the same name; the method returns
        // true on every call.
        profiles.add(profile);
        saveProfiles(profiles);
        return true;
    }

    public static void deleteProfile(final CorrectionProfile selectedProfile) {

        ArrayList<CorrectionProfile> profiles = getCorrectionProfileList();

        // Only save if the profile was in the list
        if (profiles.remove(selectedProfile)) {
            saveProfiles(profiles);
        }
    }

    private static void saveProfiles(final ArrayList<CorrectionProfile> profiles) {

        SharedPreferences prefs = PortalAccountManager.getInstance().getPreferences();
        
        // In a HashSet, two profiles with identical JSON collapse into one stored entry.
        Set<String> profileJsons = new HashSet<>(profiles.size());

        for (CorrectionProfile profile : profiles) {
            profileJsons.add(profile.toJson());
        }

        SharedPreferences.Editor editor = prefs.edit();
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // set for the next read.
        editor.putStringSet(CORRECTION_PROFILES_KEY, profileJsons);
        editor.apply();
    }
}
