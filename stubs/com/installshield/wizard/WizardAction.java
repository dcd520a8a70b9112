/* Stand-in for the installer framework: a wizard bean that does its work in execute. */
package com.installshield.wizard;

public abstract class WizardAction extends WizardBean {
    public abstract void execute(WizardBeanEvent event);
}
