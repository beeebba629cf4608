/*
 * Two orientations, each tied to an int code: 0 for HORIZONTAL and 1 for VERTICAL.
 */
package app.ui;

public enum Orientation {
    HORIZONTAL(0),
    VERTICAL(1);

    private final int value;

    Orientation(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
