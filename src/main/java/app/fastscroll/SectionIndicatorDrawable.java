/*
 * Draws a rounded pill holding one line of bold text, sized from the text's measured bounds plus
 * padding on every side. The decoration passes it ellipsized text, reads its intrinsic size to
 * place it, sets its bounds and fades it through setAlpha. Sizes and corner radius come from the
 * system display metrics when the object is built.
 */
package app.fastscroll;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

class SectionIndicatorDrawable extends Drawable {

  private final static int BACKGROUND_COLOR = Color.parseColor("#ddFFFFFF");
  private final static int TEXT_COLOR = Color.parseColor("#dd000000");
  private float cornerRadius = dpToPx(50);
  private int padding = dpToPx(14);
  private int textSize = spToPx(12);
  private RectF bounds;
  private Paint bgPaint;
  private TextPaint textPaint;
  private String text;
  private Rect textBounds;
  private int bgAlpha;

  public SectionIndicatorDrawable() {
    // Background paint.
    bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bgPaint.setColor(BACKGROUND_COLOR);
    // Read after setColor, so setAlpha scales against the color's own alpha.
    bgAlpha = bgPaint.getAlpha();
    // Text paint.
    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    textPaint.setColor(TEXT_COLOR);
    textPaint.setTextSize(textSize);
    textBounds = new Rect();
    bounds = new RectF();
  }

  private static int dpToPx(int dp) {
    return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
  }

  private static int spToPx(int sp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources
        .getSystem().getDisplayMetrics());
  }

  public String ellipsizeText(float width, String text) {
    // Padding on both sides comes off first: 990px with 42px padding leaves 906px, and longer text
    // is cut at the end with an ellipsis.
    float availableWidth = width - padding * 2;
    return TextUtils.ellipsize(text, textPaint, availableWidth, TextUtils.TruncateAt.END)
        .toString();
  }

  public void setText(String text) {
    this.text = text;
    // Tight glyph bounds are measured once here; null empties them, so the intrinsic size is just
    // the padding.
    if (text != null) {
      textPaint.getTextBounds(text, 0, text.length(), textBounds);
    } else {
      textBounds.setEmpty();
    }
  }

  @Override public void draw(Canvas canvas) {
    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgPaint);
    if (text == null) {
      return;
    }
    canvas.save();
    canvas.clipRect(bounds);
    // Subtracting the glyph bounds' left and top puts the glyph box at the padding corner: with
    // top -30 and padding 42 the baseline lands 72px below the pill's top.
    canvas.drawText(text,
        bounds.left + padding - textBounds.left,
        bounds.top + padding - textBounds.top,
        textPaint);
    canvas.restore();
  }

  @Override public int getIntrinsicHeight() {
    // Measured text height plus padding above and below.
    return textBounds.height() + 2 * padding;
  }

  @Override public int getIntrinsicWidth() {
    return textBounds.width() + 2 * padding;
  }

  @Override public void setAlpha(int alpha) {
    // Example: alpha 255 with bgAlpha 0xdd gives the color's own 0xdd. The text takes alpha
    // directly.
    bgPaint.setAlpha((int) (alpha / 255f * bgAlpha));
    textPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override public void setColorFilter(ColorFilter cf) {
    bgPaint.setColorFilter(cf);
    textPaint.setColorFilter(cf);
    invalidateSelf();
  }

  @Override protected void onBoundsChange(Rect bounds) {
    // Copies the integer bounds into the float rect that draw uses.
    this.bounds.set(bounds);
  }

  @Override public int getOpacity() {
    // Both colors carry their own alpha, and setAlpha can lower it further.
    return PixelFormat.TRANSLUCENT;
  }
}
