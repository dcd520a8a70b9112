/* Stand-in for the installer framework: an action of the product tree, run at install and uninstall time. */
package com.installshield.product;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class ProductAction {
    private WizardServices services;

    /** Called by the launcher before the action's first step. */
    public void setServices(WizardServices services) {
        this.services = services;
    }

    public WizardServices getServices() {
        return services;
    }

    public Object getService(String name) throws ServiceException {
        return services.getService(name);
    }

    public String resolveString(String s) {
        return services.resolveString(s);
    }

    public void logEvent(Object source, String type, Object message) {
        services.logEvent(source, type, message);
    }

    /** An action without install work does nothing at install time. */
    public void install(ProductActionSupport support) throws ProductException {
    }

    /** An action without uninstall work does nothing at uninstall time. */
    public void uninstall(ProductActionSupport support) throws ProductException {
    }

    public void build(ProductBuilderSupport support) {
    }
}
