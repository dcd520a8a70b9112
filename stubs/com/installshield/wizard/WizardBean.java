/* Stand-in for the installer framework: a bean of the wizard, reaching the run's services through its wizard. */
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class WizardBean {
    private Wizard wizard;

    public Wizard getWizard() {
        return wizard;
    }

    /** Called by the launcher before the bean's first step. */
    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    public WizardServices getServices() {
        return wizard.getServices();
    }

    public Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public String resolveString(String s) {
        return getServices().resolveString(s);
    }

    public void logEvent(Object source, String type, Object message) {
        getServices().logEvent(source, type, message);
    }

    public boolean isEventLogged(String type) {
        return true;
    }

    public void build(WizardBuilderSupport support) {
    }
}
