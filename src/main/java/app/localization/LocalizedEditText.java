/*
 * EditText whose hint is translated on attach and whose error messages are translated as they are
 * set; typed text is left alone, because translateView skips EditText text.
 */
package app.localization;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LocalizedEditText extends EditText {
    public LocalizedEditText(Context context) {
        super(context);
    }

    public LocalizedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Translate the hint once the view is attached.
        Localizer.translateView(this);
    }

    @Override
    public void setError(CharSequence error) {
        // A null error still clears the message, whereas translate would turn it into "".
        super.setError(error == null ? null : Localizer.translate(getContext(), error));
    }
}
