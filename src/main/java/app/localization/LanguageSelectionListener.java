/*
 * Turns a spinner position into a UI language code, saves it as the "locale" preference and
 * re-translates the view tree given at construction. Positions 0, 1 and 2 map to "en", "hi" and
 * "hinglish", the order of the labels built in Localizer.addLanguageSpinner.
 */
package app.localization;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

public final class LanguageSelectionListener implements AdapterView.OnItemSelectedListener {
        public final Context context;
        public final View rootView;

        public LanguageSelectionListener(Context context, View rootView) {
            this.context = context;
            this.rootView = rootView;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String selected = (new String[]{"en", "hi", "hinglish"})[position];
            // Picking the language already saved writes nothing and walks nothing; this also
            // covers the spinner reporting its preselected item.
            if (selected.equals(Localizer.getUiLanguage(context))) return;
            if (!Arrays.asList(new String[]{"en", "hi", "hinglish"}).contains(selected))
                throw new IllegalArgumentException("Unsupported UI language");
            context.getSharedPreferences("obsarel_ui_language", Context.MODE_PRIVATE)
                    .edit().putString("locale", selected).apply();
            // The preference goes in first because translate and the spinner sync in translateView
            // both read the saved language, and apply updates the in-memory value at once.
            Localizer.translateView(rootView);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
