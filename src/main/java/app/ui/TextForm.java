/*
 * Holds text styling that cannot be changed once built: the text, size, color, style and typeface.
 * The Builder's public fields are set directly and then passed to build. The values are copied
 * once in the constructor.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

public final class TextForm {
    private final CharSequence text;
    private final int textColor;
    private final float textSize;
    private final int textStyle;
    private final Typeface typeface;

    /**
     * Field values are copied here, so later changes to the builder's fields do not affect a
     * TextForm that has already been built.
     */
    public TextForm(Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.text = builder.text;
        this.textSize = builder.textSize;
        this.textColor = builder.textColor;
        this.textStyle = builder.textStyle;
        this.typeface = builder.typeface;
    }

    public final CharSequence getText() {
        return this.text;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public final int getTextStyle() {
        return this.textStyle;
    }

    public final Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * Its fields are public and have no setters, so callers assign them directly before calling
     * build.
     */
    public static final class Builder {
        private final Context context;
        public CharSequence text;
        public int textColor;
        public int textStyle;
        public float textSize;
        public Typeface typeface;

        /**
         * Defaults are empty text, size 12 (applied as sp), opaque white, style 0 and no typeface.
         */
        public Builder(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
            this.text = "";
            this.textSize = 12.0f;
            this.textColor = Color.WHITE;
        }

        public final TextForm build() {
            return new TextForm(this);
        }
    }
}
