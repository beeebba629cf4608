package data;

/**
 * The editor's tools, in the order EditPhotoFragment adds them to its strip.
 */
public enum EditTool {
    /**
     * Declaration order is the strip order, so reordering the constants reorders the tools.
     */
    Crop, Filter, Rotate, Saturation, Brightness, Contrast
}
