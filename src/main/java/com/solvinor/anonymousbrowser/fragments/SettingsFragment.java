package com.solvinor.anonymousbrowser.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.solvinor.anonymousbrowser.R;

/**
 * The preference list of the settings screen. AlbumWebView.applySettings reads what it saves.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_setting);
    }
}
