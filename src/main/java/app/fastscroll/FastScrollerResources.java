package app.fastscroll;

import com.evnolor.R;

public abstract class FastScrollerResources {

  /**
   * Drawable resource id loaded by FastScrollerDecoration for the thumb.
   */
  public static final int THUMB_RES_ID = R.drawable.fastscroll_thumb;

}
