/*
 * TextView that, like LocalizedButton, records every setText in Localizer.originalTexts and
 * displays its translation unless excluded. Later language switches therefore re-translate from
 * the source rather than from the shown words.
 */
package app.localization;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LocalizedTextView extends TextView {
    public LocalizedTextView(Context context) { super(context); }
    public LocalizedTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public final void setText(CharSequence text, android.widget.TextView.BufferType type) {
        Localizer.originalTexts.put(this, text == null ? "" : text);
        super.setText(Localizer.excludedViews.contains(this) ? text : Localizer.translate(getContext(), text), type);
    }

    /**
     * Called by translateView; going around the setText override keeps the recorded source from
     * being replaced by translated text.
     */
    public final void setTranslatedText(CharSequence text) {
        super.setText(Localizer.translate(getContext(), text), android.widget.TextView.BufferType.NORMAL);
    }
}
