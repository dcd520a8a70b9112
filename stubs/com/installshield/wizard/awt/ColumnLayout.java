/* Stand-in for the installer framework: stacks components top to bottom, each the full width, a gap apart. */
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class ColumnLayout implements LayoutManager {
    private final int gap;

    public ColumnLayout(int gap) {
        this.gap = gap;
    }

    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int y = insets.top;
        for (Component component : parent.getComponents()) {
            component.setSize(width, component.getPreferredSize().height);
            int height = component.getPreferredSize().height;
            component.setBounds(insets.left, y, width, height);
            y += height + gap;
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for (Component component : parent.getComponents()) {
            Dimension size = component.getPreferredSize();
            width = Math.max(width, size.width);
            height += size.height + (height > 0 ? gap : 0);
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
}
