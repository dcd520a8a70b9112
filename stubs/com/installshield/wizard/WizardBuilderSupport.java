/* Stand-in for the installer framework: what a bean's build step records for the installer. */
package com.installshield.wizard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WizardBuilderSupport {
    private final Wizard wizard;
    private final List<String> required = new ArrayList<String>();
    private boolean buildCanceled;

    public WizardBuilderSupport(Wizard wizard) {
        this.wizard = wizard;
    }

    public void putRequiredService(String name) {
        required.add(name);
    }

    public void putClass(String name) throws IOException {
        try {
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IOException("class not found: " + name, e);
        }
    }

    public void putResourceBundles(String name) throws IOException {
        try {
            ResourceBundle.getBundle(name);
        } catch (MissingResourceException e) {
            throw new IOException("resource bundle not found: " + name, e);
        }
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.getServices().logEvent(source, type, message);
    }

    public void setBuildCanceled(boolean buildCanceled) {
        this.buildCanceled = buildCanceled;
    }

    public boolean isBuildCanceled() {
        return buildCanceled;
    }
}
