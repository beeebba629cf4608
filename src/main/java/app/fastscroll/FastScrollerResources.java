package app.fastscroll;

public abstract class FastScrollerResources {

  /**
   * Drawable resource id loaded by FastScroller2 for the thumb.
   */
  public static final int THUMB_RES_ID = 2131230940;

}
