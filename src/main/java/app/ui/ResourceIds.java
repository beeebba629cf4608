package app.ui;

/**
 * Ids are plain constants here, so they must match the app's compiled resources.
 */
public abstract class ResourceIds {
    // Attribute resource id
    public static final int defaultStyle = 2130968862;
}
