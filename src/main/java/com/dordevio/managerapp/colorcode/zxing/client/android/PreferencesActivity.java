/*
 * Shows the scanner settings screen built from the preferences XML and listens for changes to its
 * shared preferences. onCreate must run first: it registers this activity as the change listener
 * and looks up the 1D and QR checkboxes that the listener later toggles, so the two decode options
 * cannot both end up off.
 */
package com.dordevio.managerapp.colorcode.zxing.client.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.dordevio.managerapp.R;

/**
 * Class to represent the preferences screen of the application.
 */
public final class PreferencesActivity extends PreferenceActivity implements
    SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * The decode 1D and QR keys are passed to findPreference, so they must equal the keys in the
   * preferences XML or the checkbox fields stay null.
   */
  public static final String KEY_CUSTOM_PRODUCT_SEARCH = "preferences_custom_product_search";
  public static final String KEY_NOT_OUR_RESULTS_SHOWN = "preferences_not_out_results_shown";
  static final String KEY_PLAY_BEEP = "preferences_play_beep";
  static final String KEY_VIBRATE = "preferences_vibrate";
  static final String KEY_DECODE_1D = "preferences_decode_1D";
  static final String KEY_DECODE_QR = "preferences_decode_QR";
  static final String KEY_COPY_TO_CLIPBOARD = "preferences_copy_to_clipboard";
  static final String KEY_HELP_VERSION_SHOWN = "preferences_help_version_shown";

  private CheckBoxPreference decode1D;
  private CheckBoxPreference decodeQR;

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    addPreferencesFromResource(R.xml.preferences);

    PreferenceScreen preferences = getPreferenceScreen();
    preferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    decode1D = (CheckBoxPreference) preferences.findPreference(KEY_DECODE_1D);
    decodeQR = (CheckBoxPreference) preferences.findPreference(KEY_DECODE_QR);

  }

  // Prevent the user from turning off both decode 1D and decode QR, since that's not very useful.
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Unchecking one format disables the other and forces it checked; e.g. turning 1D off leaves
    // QR checked and locked, and turning 1D back on unlocks QR.
    if (key.equals(KEY_DECODE_1D)) {
      decodeQR.setEnabled(decode1D.isChecked());
      decodeQR.setChecked(true);
    } else if (key.equals(KEY_DECODE_QR)) {
      decode1D.setEnabled(decodeQR.isChecked());
      decode1D.setChecked(true);
    }
  }

}
