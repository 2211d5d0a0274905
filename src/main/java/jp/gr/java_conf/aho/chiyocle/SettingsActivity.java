/*
 * Shows the area checkboxes declared in the preferences XML resource on the framework's list-based
 * preference screen, which saves each change by itself.
 */
package jp.gr.java_conf.aho.chiyocle;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: which areas' ports are shown on the map. The checkboxes are stored in the
 * default preferences, where MainActivity.setPortMarker reads them.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
