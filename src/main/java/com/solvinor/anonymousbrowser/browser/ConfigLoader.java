package com.solvinor.anonymousbrowser.browser;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solvinor.anonymousbrowser.R;

/**
 * Loads the settings' default values, so that a first run reads them.
 */
public class ConfigLoader {

    public ConfigLoader(Context context) {
        PreferenceManager.setDefaultValues(context, R.xml.preference_setting, false);
    }
}
