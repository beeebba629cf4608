package lettertile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws tiles: a square of one colour with an icon centred on it.
 */
public class LetterTileProvider {

    public LetterTileProvider(Context context) {
    }

    /** A w x h tile of the given colour with the icon scaled to fit its middle (none if null). */
    public Bitmap createTileBitmap(int width, int height, int color, Bitmap icon) {
        Bitmap tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        canvas.drawColor(color);
        // Icons with zero width or height are skipped, since they would make the scale divide by
        // zero.
        if (icon != null && icon.getWidth() > 0 && icon.getHeight() > 0) {
            // The icon fits in 60% of the tile with its aspect kept. A 200x100 icon on a 100x100
            // tile scales by 0.3 and is drawn 60x30 at (20, 35).
            float scale = Math.min(width * 0.6f / icon.getWidth(), height * 0.6f / icon.getHeight());
            int iconWidth = Math.round(icon.getWidth() * scale);
            int iconHeight = Math.round(icon.getHeight() * scale);
            int left = (width - iconWidth) / 2;
            int top = (height - iconHeight) / 2;
            // The filter flag smooths the scaled icon.
            canvas.drawBitmap(icon, null, new Rect(left, top, left + iconWidth, top + iconHeight),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return tile;
    }
}
