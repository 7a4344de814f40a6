/*
 * Reacts only to the result key and copies its text onto the update screen's status line.
 */
package com.example.tv_block;

import android.content.SharedPreferences;

/** Shows the install result that BoardUpdateInstallReceiver records while the update screen is open. */
public final class PreferenceResultListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final BoardUpdateActivity activity;

    public PreferenceResultListener(BoardUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("result".equals(key)) {
            // A missing key shows empty text; the value is read before posting, so the screen
            // shows this change's value.
            String result = prefs.getString("result", "");
            activity.runOnUiThread(() -> activity.statusText.setText(result));
        }
    }
}
