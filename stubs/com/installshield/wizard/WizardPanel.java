/* Stand-in for the installer framework: a wizard bean shown as one page of the wizard. */
package com.installshield.wizard;

public class WizardPanel extends WizardBean {
    private String description = "";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        propertyChanged("description");
    }

    /** Tells a shown page that a property changed; the stand-in's window reads them when it shows the page. */
    public void propertyChanged(String name) {
    }

    public boolean queryEnter(WizardBeanEvent event) {
        return true;
    }

    public boolean queryExit(WizardBeanEvent event) {
        return true;
    }

    public boolean entered(WizardBeanEvent event) {
        return true;
    }

    public void exited(WizardBeanEvent event) {
    }

    /** Runs in place of the page when the wizard runs silently. */
    public void execute(WizardBeanEvent event) {
    }

    /** The placeholder an options file template shows for a value. */
    public String getOptionsFileTemplateValueStr() {
        return "\"<value>\"";
    }

    public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType) {
        return new OptionsTemplateEntry[0];
    }
}
