/*
 * Stand-in for the installer framework: the panel choosing a setup type. The types are the ids in
 * product property setupTypes (comma-separated), each with ID.displayName and ID.description; the
 * first is selected until another is chosen.
 */
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;

public class SetupTypePanel extends WizardPanel {
    /** 32 x 32 pixels, blank. */
    public static int[] typicalImage = new int[32 * 32];
    public static int[] customImage = new int[32 * 32];

    private SetupType[] setupTypes;
    private String selectedSetupTypeId;

    public SetupType[] getSetupTypes() {
        if (setupTypes == null) {
            try {
                ProductService product = (ProductService) getService("productService");
                Object ids = product.getProductBeanProperty("/product.xml", null, "setupTypes");
                String[] list = ids == null ? new String[0] : ids.toString().split("\\s*,\\s*");
                setupTypes = new SetupType[list.length];
                for (int i = 0; i < list.length; i++) {
                    setupTypes[i] = new SetupType(list[i],
                            (String) product.getProductBeanProperty("/product.xml", list[i], "displayName"),
                            (String) product.getProductBeanProperty("/product.xml", list[i], "description"));
                }
            } catch (ServiceException e) {
                logEvent(this, "ERROR", e);
                setupTypes = new SetupType[0];
            }
        }
        return setupTypes;
    }

    /** The chosen type, at first the first one; null when there is none. */
    public SetupType getSelectedSetupType() {
        for (SetupType type : getSetupTypes()) {
            if (selectedSetupTypeId == null || type.getId().equals(selectedSetupTypeId)) {
                return type;
            }
        }
        return null;
    }

    public void setSelectedSetupTypeId(String selectedSetupTypeId) {
        this.selectedSetupTypeId = selectedSetupTypeId;
    }

    public void exited(WizardBeanEvent event) {
        SetupType selected = getSelectedSetupType();
        logEvent(this, "INFO", "setup type: " + (selected == null ? "none" : selected.getId()));
    }
}
