package translation;

import app.localization.ShortWordPredicate;
import app.localization.SortOrderComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/** The loaded ui.json: entries for whole labels, and one pattern for known phrases inside longer text. */
public final class TranslationTable {
    // Keyed by the lower-cased source text, as Localizer.translate looks it up.
    public final HashMap<String, Map<String, String>> entries = new HashMap<>();
    // Null when every key is a short word.
    public final Pattern pattern;

    public TranslationTable(Map<String, Map<String, String>> table) {
        List<String> phrases = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> entry : table.entrySet()) {
            entries.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue());
            // Short keys like "ok" would hit inside too many messages; they only translate as a whole label.
            if (!new ShortWordPredicate().test(entry.getKey())) phrases.add(entry.getKey());
        }
        // Longest first, so a phrase wins over a shorter phrase it contains.
        phrases.sort(new SortOrderComparator(0));
        StringBuilder alternation = new StringBuilder();
        for (String phrase : phrases) {
            if (alternation.length() > 0) alternation.append('|');
            alternation.append(Pattern.quote(phrase));
        }
        // Lookarounds instead of \b, so keys that start or end with punctuation still match.
        pattern = phrases.isEmpty() ? null : Pattern.compile("(?<!\\w)(?:" + alternation + ")(?!\\w)",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }
}
