/*
 * Two alignment choices, one for the progress and one for the container.
 */
package app.ui;

public enum AlignMode {
    ALIGN_PROGRESS,
    ALIGN_CONTAINER;
}
