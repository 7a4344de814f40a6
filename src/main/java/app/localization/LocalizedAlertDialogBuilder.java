/*
 * Dialog builder that runs titles, messages, button labels and list items through
 * Localizer.translate, with the context given at construction, before AlertDialog.Builder stores
 * them. The overrides send the usual chained CharSequence setters through that translation. The
 * setTranslated methods call the parent directly, so neither side calls back into the other.
 */
package app.localization;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class LocalizedAlertDialogBuilder extends AlertDialog.Builder {
    public final Context context;

    public LocalizedAlertDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    public void setTranslatedMessage(CharSequence message) {
        super.setMessage(Localizer.translate(context, message));
    }

    public void setTranslatedNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(Localizer.translate(context, text), listener);
    }

    public void setTranslatedPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(Localizer.translate(context, text), listener);
    }

    public void setTranslatedTitle(CharSequence title) {
        super.setTitle(Localizer.translate(context, title));
    }

    /**
     * Returns this same builder, so later chained calls keep reaching these overrides; only the
     * CharSequence overloads are covered.
     */
    @Override public AlertDialog.Builder setTitle(CharSequence title) {
        setTranslatedTitle(title);
        return this;
    }
    @Override public AlertDialog.Builder setMessage(CharSequence message) {
        setTranslatedMessage(message);
        return this;
    }
    @Override public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setTranslatedPositiveButton(text, listener);
        return this;
    }
    @Override public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setTranslatedNegativeButton(text, listener);
        return this;
    }
    @Override public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(Localizer.translate(context, text), listener);
        return this;
    }
    /**
     * Items are translated into a new array of the same length and order, so the index the
     * listener receives still points at the picked item; a null array throws at items.length.
     */
    @Override public AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        CharSequence[] localizedItems = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) localizedItems[i] = Localizer.translate(context, items[i]);
        super.setItems(localizedItems, listener);
        return this;
    }
}
