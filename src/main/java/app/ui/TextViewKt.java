/*
 * Copies a TextForm onto a TextView: the text, the size in scaled pixels, the color, and either
 * the typeface or a style.
 */
package app.ui;

import android.util.TypedValue;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public abstract class TextViewKt {
    public static final void applyTextForm(TextView textView, TextForm textForm) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(textForm, "textForm");
        textView.setText(textForm.getText());
        // The size is read as sp, so 12.0 gives 12sp, which changes with the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textForm.getTextSize());
        textView.setTextColor(textForm.getTextColor());
        // A typeface, when set, replaces the current one and textStyle is ignored. Otherwise the
        // view keeps its current typeface and only the style is applied, for example
        // Typeface.BOLD.
        if (textForm.getTypeface() != null) {
            textView.setTypeface(textForm.getTypeface());
        } else {
            textView.setTypeface(textView.getTypeface(), textForm.getTextStyle());
        }
    }
}
