/*
 * Tests Localizer with a four-entry translation table installed before each test and removed after
 * it, choosing the UI language by writing the locale preference. It checks whole-label translation
 * with surrounding whitespace kept, phrase replacement inside longer messages, language fallback,
 * pass-through without a table, and that the language spinner, the Localized widgets and the
 * dialog builder retranslate their text.
 */
package app.localization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.widget.*;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import translation.TranslationTable;

@RunWith(RobolectricTestRunner.class)
public class LocalizerTest {
    /**
     * A fresh activity per test, since JUnit creates a new instance for each test method.
     */
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    static Map<String, String> e(String en, String hi, String hinglish) {
        return Map.of("en", en, "hi", hi, "hinglish", hinglish);
    }

    @Before
    public void setUp() {
        Localizer.translations = new TranslationTable(Map.of("Back", e("Back", "वापस", "Wapas"),
                "Ok", e("OK", "ठीक", "Theek"), "Price", e("Price", "$1 दाम", "Daam"),
                "Update install nahi hua", e("Update not installed", "अपडेट इंस्टॉल नहीं हुआ", "Update install nahi hua")));
        Localizer.loaded = true;
    }

    // Other test classes load the real asset.
    @After
    public void tearDown() {
        Localizer.loaded = false;
        Localizer.translations = null;
    }

    void lang(String language) {
        // commit writes synchronously, so the next translate sees the new language.
        a.getSharedPreferences("obsarel_ui_language", 0).edit().putString("locale", language).commit();
    }

    String t(String text) {
        return Localizer.translate(a, text);
    }

    @Test
    public void labelTranslatesAsWhole() {
        // Before any language is saved the label comes back untouched; after choosing hi only the
        // word is replaced, and the leading space and newline stay.
        assertEquals(" BACK\n", t(" BACK\n"));
        lang("hi");
        assertEquals(" वापस\n", t(" BACK\n"));
    }

    @Test
    public void phraseInsideMessageReplaced() {
        // The phrase matches case-insensitively inside the message, and with no language saved its
        // English value replaces it while the rest stays.
        assertEquals("Update not installed: disk full", t("update INSTALL nahi hua: disk full"));
    }

    @Test
    public void withoutTablePassesThrough() {
        Localizer.translations = null;
        lang("hi");
        assertEquals("Back", t("Back"));
    }

    @Test
    public void rules() {
        lang("hi");
        // "ok" translates as a whole label but, below, not inside a sentence; "Back" does not
        // match inside "Backup" because a word character follows it.
        assertEquals("ठीक", t("ok"));
        assertEquals("Ok then, Backup", t("Ok then, Backup"));
        // The "$1" in the value must come out literally, not be read as a group reference during
        // replacement.
        assertEquals("$1 दाम: 5", t("price: 5"));
        // A language the table lacks falls back to the English value.
        lang("fr");
        assertEquals("Update not installed", t("Update install nahi hua"));
    }

    @Test
    public void spinnerSwitchesScreen() {
        LinearLayout root = new LinearLayout(a), row = new LinearLayout(a);
        LocalizedTextView label = new LocalizedTextView(a);
        label.setText("Back");
        root.addView(label);
        TextView plain = new TextView(a);
        plain.setText("Back");
        root.addView(plain);
        Localizer.addLanguageSpinner(a, row, root);
        root.addView(row);
        // The spinner is the second child of the first view the helper adds to row.
        Spinner spinner = (Spinner) ((LinearLayout) row.getChildAt(0)).getChildAt(1);
        String[] codes = {"en", "hi", "hinglish"}, shown = {"Back", "वापस", "Wapas"};
        // Visiting hi, hinglish and then en shows each view is retranslated from its source text,
        // not from the previous translation.
        for (int p : new int[]{1, 2, 0}) {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, p, p);
            assertEquals(codes[p], Localizer.getUiLanguage(a));
            assertEquals(shown[p], label.getText().toString());
            assertEquals(shown[p], plain.getText().toString());
        }
        // Text the app sets on a plain view later is the source for the next switch.
        plain.setText("Ok");
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        assertEquals("ठीक", plain.getText().toString());
    }

    @Test
    public void localizedViewsAndDialog() {
        lang("hinglish");
        LocalizedButton button = new LocalizedButton(a);
        button.setText("Back");
        LocalizedEditText edit = new LocalizedEditText(a);
        edit.setHint("Back");
        edit.setError("Ok");
        a.setContentView(edit);
        assertEquals("Wapas Wapas Theek", button.getText() + " " + edit.getHint() + " " + edit.getError());
        new LocalizedAlertDialogBuilder(a).setTitle("Back").setMessage("Price").setItems(new CharSequence[]{"Ok"}, null)
                .setPositiveButton("Ok", null).setNegativeButton("Back", null).show();
        // Buttons -1 and -2 are the dialog's positive and negative buttons.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Wapas Daam Theek Theek Wapas", shadow.getTitle() + " " + shadow.getMessage() + " "
                + shadow.getItems()[0] + " " + dialog.getButton(-1).getText() + " " + dialog.getButton(-2).getText());
    }
}
