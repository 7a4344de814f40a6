/*
 * Holds the shared state for UI translation: a phrase table read once from the asset i18n/ui.json,
 * and weak per-view maps of untranslated texts and hints. translate looks a label up in that table
 * for the language saved in preferences. translateView walks a view tree and re-translates each
 * text from its stored source. addLanguageSpinner adds a language picker whose listener saves the
 * choice and calls translateView on a root view; the picker labels and the code lists share the
 * order en, hi, hinglish.
 */
package app.localization;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import translation.TranslationTable;

public abstract class Localizer {
    /**
     * Null until the first translate call, and left null when loading fails.
     */
    public static TranslationTable translations;
    /**
     * Set once a load has been tried, whether or not it worked, so a failed load is not retried.
     */
    public static boolean loaded;
    // Untranslated text per view; weak keys let discarded views be collected.
    public static final Map<View, CharSequence> originalTexts = Collections.synchronizedMap(new WeakHashMap<>());
    // Untranslated hint per view.
    public static final Map<View, CharSequence> originalHints = Collections.synchronizedMap(new WeakHashMap<>());
    // Text last shown on a plain view by translateView, to tell text the app set since.
    public static final Map<View, String> shownTexts = Collections.synchronizedMap(new WeakHashMap<>());
    // Views whose text is left untranslated.
    public static final Set<View> excludedViews = Collections.newSetFromMap(new WeakHashMap<>());

    // Returns the saved UI language, falling back to English for unknown values.
    public static String getUiLanguage(Context context) {
        String saved = context.getSharedPreferences("obsarel_ui_language", Context.MODE_PRIVATE)
                .getString("locale", "en");
        return Arrays.asList("en", "hi", "hinglish").contains(saved) ? saved : "en";
    }

    // Re-translates the text and hints of a view tree and syncs the language spinner.
    public static void translateView(View view) {
        if (view == null) return;
        // The tagged language spinner is only synced to the saved language. Returning here also
        // keeps its item views, which show the language names, from being translated.
        if (view instanceof Spinner && LANGUAGE_TAG.equals(view.getTag())) {
            Spinner spinner = (Spinner) view;
            int position = Arrays.asList("en", "hi", "hinglish").indexOf(getUiLanguage(view.getContext()));
            // setSelection fires the listener, which finds the language already saved and returns,
            // so syncing does not start another walk.
            if (spinner.getSelectedItemPosition() != position) spinner.setSelection(position);
            return;
        }
        if (view instanceof android.widget.TextView tv) {
            // An EditText's text is user input, so only its hint is translated.
            if (!(view instanceof EditText) && !excludedViews.contains(tv)) {
                // Always translates from the stored source, never the displayed text, so switching
                // hi to en works. On first visit, or when the app has set other text on a plain view
                // since, the current text is taken as the source.
                CharSequence text = originalTexts.get(tv);
                // Reads as: text is null, or (a plain view and its text differs from what was last
                // shown). Localized views record their own source in setText, so only plain views
                // need the shown-text check. Example: a plain TextView last showed the hi
                // translation of "Save", then the app set "Cancel"; the mismatch makes "Cancel"
                // the new source.
                if (text == null || !(view instanceof LocalizedTextView || view instanceof LocalizedButton)
                        && !tv.getText().toString().equals(shownTexts.get(tv))) {
                    text = tv.getText();
                    originalTexts.put(tv, text);
                }
                if (view instanceof LocalizedTextView) {
                    ((LocalizedTextView) view).setTranslatedText(text);
                } else if (view instanceof LocalizedButton) {
                    ((LocalizedButton) view).setTranslatedText(text);
                } else {
                    tv.setText(translate(tv.getContext(), text));
                    // Stores the text as actually displayed, so the next pass can tell it apart
                    // from text the app sets later.
                    shownTexts.put(tv, tv.getText().toString());
                }
            }
            // Hints are handled for every TextView, EditText and excluded views included. Once
            // stored, the source hint is reused on each later pass, even if the view's hint has
            // changed since.
            CharSequence hint = originalHints.get(tv);
            if (hint == null && tv.getHint() != null) {
                hint = tv.getHint();
                originalHints.put(tv, hint);
            }
            if (hint != null) tv.setHint(translate(tv.getContext(), hint));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked depth first, so one call on a root re-translates the whole
            // screen below it.
            for (int i = 0; i < group.getChildCount(); i++) translateView(group.getChildAt(i));
        }
    }

    /**
     * Marks the picker, so translateView syncs it instead of translating it.
     */
    private static final String LANGUAGE_TAG = "obsarel.ui.language";
    /**
     * Builds a right-aligned row with a translated "Language" label and the picker, and inserts it
     * as the first child of buttonRow. Only views under rootView change when a language is picked.
     */
    public static void addLanguageSpinner(Context context, LinearLayout buttonRow, View rootView) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Sizes are dp scaled by density: at density 2.0 the 12 dp padding is 24 px and the picker
        // is 308 by 96 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, 0, padding, 0);
        TextView label = new LocalizedTextView(context);
        label.setText("Language");
        label.setTextSize(12);
        row.addView(label);
        Spinner spinner = new Spinner(context);
        spinner.setTag(LANGUAGE_TAG);
        spinner.setContentDescription("Language");
        // Labels must stay in the order en, hi, hinglish, since both the listener and
        // translateView map positions to codes by index.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, new String[]{"English", "हिन्दी", "Hinglish"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Preselects the saved language without animation before the listener is attached.
        spinner.setSelection(Arrays.asList("en", "hi", "hinglish").indexOf(getUiLanguage(context)), false);
        row.addView(spinner, new LinearLayout.LayoutParams((int) (154 * context.getResources().getDisplayMetrics().density), (int) (48 * context.getResources().getDisplayMetrics().density)));
        spinner.setOnItemSelectedListener(new LanguageSelectionListener(context, rootView));
        buttonRow.addView(row, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    // Translates text into the current UI language; without a loaded table the text is returned as is.
    public static String translate(Context context, CharSequence text) {
        // Null becomes "" rather than null, so the result can go straight to setText.
        if (text == null) return "";
        // The lock covers only the one-time load, so concurrent first calls read the asset once.
        synchronized (Localizer.class) {
            if (!loaded) {
                // Expects an "entries" object whose keys map to objects holding en, hi and
                // hinglish texts.
                try (InputStream in = context.getAssets().open("i18n/ui.json");
                     ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                    byte[] chunk = new byte[8192];
                    // Copies the asset in 8 KB chunks until read reports end of stream with -1.
                    for (int read; (read = in.read(chunk)) != -1; ) out.write(chunk, 0, read);
                    JSONObject entries = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONObject("entries");
                    Map<String, Map<String, String>> loaded = new LinkedHashMap<>();
                    Iterator<String> keys = entries.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject languages = entries.getJSONObject(key);
                        Map<String, String> translations = new LinkedHashMap<>();
                        for (String language : new String[]{"en", "hi", "hinglish"}) {
                            // A language missing from an entry falls back to the key itself.
                            translations.put(language, languages.optString(language, key));
                        }
                        loaded.put(key, translations);
                    }
                    // Here translations is the static field, since the loop's local of that name
                    // is out of scope, while loaded is the local map that shadows the static flag.
                    translations = new TranslationTable(loaded);
                } catch (Exception ignored) {
                    // A failure such as a missing asset, malformed JSON or no "entries" object
                    // leaves the table null, and translate then returns texts unchanged.
                    translations = null;
                }
                // Set even after a failure, so later calls skip the load.
                Localizer.loaded = true;
            }
        }
        // Read once into a local, so the rest of the call uses a single table.
        TranslationTable table = translations;
        if (table == null) return text.toString();
        String language = getUiLanguage(context);
        if (!Arrays.asList("en", "hi", "hinglish").contains(language)) language = "en";
        String original = text.toString();
        String trimmed = original.trim();
        HashMap entriesByKey = table.entries;
        // The lookup key is the trimmed text lower-cased with Locale.ROOT, so only a lower-case
        // key matches, whatever the label's casing.
        Map entry = (Map) entriesByKey.get(trimmed.toLowerCase(Locale.ROOT));
        if (entry != null) {
            // Whole label matches an entry: replace it and keep the surrounding whitespace.
            int start = original.indexOf(trimmed);
            // Example: "  Save " trims to "Save", found at index 2, so the result is the two
            // spaces, the translation and the trailing space. For en, if the entry's en text
            // equals the label ignoring case, the label keeps its own casing, so "SAVE" stays
            // "SAVE".
            return new StringBuilder().append(original.substring(0, start))
                    .append(language.equals("en") && ((String) entry.get("en")).equalsIgnoreCase(trimmed) ? trimmed
                    : (String) entry.getOrDefault(language, trimmed)).append(original.substring(trimmed.length() + start)).toString();
        }
        Pattern pattern = table.pattern;
        // Without a phrase pattern, a label that is not a whole entry is returned untouched.
        if (pattern == null) return original;
        // Otherwise replace every known phrase found inside the text.
        Matcher matcher = pattern.matcher(original);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            Map match = (Map) entriesByKey.get(matcher.group().toLowerCase(Locale.ROOT));
            // Each match is looked up lower-cased; unknown matches, and en texts equal to the
            // match ignoring case, are kept as written. quoteReplacement makes $ and \ in a
            // translation literal instead of group references.
            matcher.appendReplacement(buffer,
                    Matcher.quoteReplacement(match == null
                    || language.equals("en") && ((String) match.get("en")).equalsIgnoreCase(matcher.group())
                    ? matcher.group() : (String) match.getOrDefault(language, matcher.group())));
        }
        // Adds the text after the last match; with no matches the buffer ends up equal to the
        // input.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

}
