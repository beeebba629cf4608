package app.ui;

import android.util.TypedValue;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public abstract class TextViewKt {
    /**
     * Size is always applied in sp. A non-null typeface replaces the view's typeface and textStyle
     * is ignored. Otherwise textStyle is applied on top of the view's current typeface.
     */
    public static final void applyTextForm(TextView $this$applyTextForm, TextForm textForm) {
        Unit unit;
        Intrinsics.checkNotNullParameter($this$applyTextForm, "<this>");
        Intrinsics.checkNotNullParameter(textForm, "textForm");
        $this$applyTextForm.setText(textForm.getText());
        $this$applyTextForm.setTextSize(TypedValue.COMPLEX_UNIT_SP, textForm.getTextSize());
        $this$applyTextForm.setTextColor(textForm.getTextColor());
        if (textForm.getTypeface() == null) {
            unit = null;
        } else {
            $this$applyTextForm.setTypeface(textForm.getTypeface());
            unit = Unit.INSTANCE;
        }
        // unit is null only when the form carries no typeface.
        if (unit == null) {
            $this$applyTextForm.setTypeface($this$applyTextForm.getTypeface(), textForm.getTextStyle());
        }
    }
}
