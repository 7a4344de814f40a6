/*
 * Button that records each text set on it as its untranslated source in Localizer.originalTexts,
 * and shows the translation unless the view is in Localizer.excludedViews.
 */
package app.localization;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LocalizedButton extends Button {
    public LocalizedButton(Context context) { super(context); }
    public LocalizedButton(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        Localizer.originalTexts.put(this, text == null ? "" : text);
        super.setText(Localizer.excludedViews.contains(this) ? text : Localizer.translate(getContext(), text), type);
    }

    /**
     * Shows a translation without touching the recorded source, so translateView can switch
     * languages from the stored text.
     */
    public final void setTranslatedText(CharSequence text) {
        super.setText(Localizer.translate(getContext(), text), BufferType.NORMAL);
    }
}
