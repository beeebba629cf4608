/*
 * Turns a scrollbar ratio into bubble text: the subclass maps the ratio to a position, which is
 * clamped to 0 to itemCount - 1, or to 0 for an empty list.
 */
package app.fastscroll2;

import app.fastscroll.FastScroller;

public abstract class TextBubbleProvider extends FastScroller.ScrollProvider {

    @Override
    public String getTextForRatio(float scrollBarRatio)
    {
        int position = Math.max( 0, Math.min( getPositionForFraction(scrollBarRatio), getItemCount() - 1));

        return getBubbleText(position);
    }

    public abstract String getBubbleText(int position);

    protected abstract int getPositionForFraction(float fraction);
}
