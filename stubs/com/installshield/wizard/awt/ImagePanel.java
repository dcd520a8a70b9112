/* Stand-in for the installer framework: a component that shows one image at its own size. */
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImagePanel extends Component {
    private final Image image;

    public ImagePanel(Image image) {
        this.image = image;
    }

    public Dimension getPreferredSize() {
        return new Dimension(Math.max(image.getWidth(this), 0), Math.max(image.getHeight(this), 0));
    }

    public void paint(Graphics g) {
        g.drawImage(image, 0, 0, this);
    }
}
