/* Stand-in for the installer framework: the constraints a component is added to a ColumnLayout with; that layout gives every component the full width, so it only keeps them. */
package com.installshield.wizard.awt;

public class ColumnConstraints {
    private final int alignment;
    private final int fill;

    public ColumnConstraints(int alignment, int fill) {
        this.alignment = alignment;
        this.fill = fill;
    }
}
