package app.ui;

/**
 * Something that redraws when a delegated property changes.
 */
public interface Invalidatable {
    void invalidate();
}
