package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/**
* This class checks if NetView is installed
*/
public class WinWizConditionNVExist extends WizardBeanCondition
{
    //store separator to build directory path
    private String strFileSeparator = System.getProperty("file.separator");


    public void build(WizardBuilderSupport support)
    {
        support.putRequiredService("win32RegistryService");
        support.putRequiredService("fileService");
    }

    /**
     * Return the default name for this bean.
     *
     * @return NetView Installed Check
     */
    public String defaultName()
    {
        return "NetView Installed Check";
    }
    /**
     * Return a description of this install condition.
     *
     */
    public String describe()
    {
        return "NetView Installed Check";
    }


    /**
     * Evaluate install condition to determine if this condition is true.
     *
     * @return boolean.
     */
    public boolean evaluateTrueCondition()
    {
        // NetView Installed Check
        return NetViewCheck();
    }

   /**
   * This class function checks if NetView is installed, by looking at the registry and if found
   * will update the installer with the registry values.
   *
   */
    private boolean NetViewCheck()
    {
        String win = "window";
        String osName = System.getProperty("os.name");
        String strRegPathValue = "";
        String strRegValue = "";
        String strNvConf = "";

        //check if Windows is the OS
        boolean bWin = win.regionMatches(true, 0, osName, 0, 6);

        //if Window then proceed
        if (bWin)
        {
            try
            {
                //get access to registry value
                WizardServices wizServices = getWizardBean().getWizard().getServices();
                Win32RegistryService regService = (Win32RegistryService) wizServices.getService("win32RegistryService");
                //specify NetView service key in registry to look at
                String strKeyName = "SYSTEM" + strFileSeparator + "ControlSet001" + strFileSeparator + "Services" + strFileSeparator + "NetView";
                //check if NetView service is defined
                boolean boolRegKeyExist = regService.keyExists(4, strKeyName);
                //if NetView service key is found, then NetView installed
                if (boolRegKeyExist)
                {
                    //get path where netview is installed and store it in a system property
                    strRegPathValue = regService.getStringValue(4, strKeyName, "ImagePath", false);

                    // The search starts at the separator before a trailing "\bin\nvservice.exe "
                    // (19 characters), so it finds the one before the bin folder. For example,
                    // "C:\NV\bin\nvservice.exe " gives "C:\NV".
                    int myIndex = strRegPathValue.lastIndexOf (strFileSeparator,
                                        strRegPathValue.length () - "\\bin\\nvservice.exe ".length ());
                    // lastIndexOf returns -1 if there is no separator, and then substring throws
                    // StringIndexOutOfBoundsException, which the ServiceException handler does not
                    // catch.
                    strRegValue =  strRegPathValue.substring(0, myIndex);

                    System.setProperty("NV_MAIN_PATH",strRegValue);

                    strNvConf = strRegValue +"\\conf";
                    //store netview conf directory location
                    System.setProperty("NV_OID2SYM_FILE", strNvConf);
                    // Both properties point to the same conf directory, not to individual files.
                    System.setProperty("NV_OID2TYPE_FILE", strNvConf);

                }

            return boolRegKeyExist;

            }
            catch (ServiceException se)
            {
                return false;
            }

        }

         return false;

    }

}
