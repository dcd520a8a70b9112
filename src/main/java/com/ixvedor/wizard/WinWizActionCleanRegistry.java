package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/**
* This class removes any SwimView registry entry.
*/
public class WinWizActionCleanRegistry extends WizardAction {

String strRegValue = "";
String strFileSeparator = System.getProperty("file.separator");

    /**
     * Execute the action
     *
     * @param event a WizardBeanEvent instance which can be used to access the WizardBean's services.
     */
    public void execute(WizardBeanEvent event) {

            try {
            WizardServices wizServices = getWizard().getServices();
            Win32RegistryService regService = (Win32RegistryService) wizServices.getService("win32RegistryService");
            String strKeyName = "Software" + strFileSeparator + "IxveDor";
            String strCheckKeyName = strKeyName + strFileSeparator + "SwimView";

            if (regService.keyExists(4, strCheckKeyName)) {
                    // Only the SwimView subkey is deleted; the parent IxveDor key is kept.
                    regService.deleteKey(4, strKeyName, "SwimView", false);
            }

            } catch (ServiceException se) {
                    System.out.println(se.getMessage());
            }

    }

    public void build(WizardBuilderSupport support) {
        support.putRequiredService("win32RegistryService");
        support.putRequiredService("SystemUtilService");
    }

}
