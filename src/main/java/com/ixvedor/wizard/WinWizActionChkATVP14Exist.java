/*
 * Stops the installer when an earlier release is found in the Windows registry. execute runs two
 * lookups: one over version subkeys under the first vendor key and one over documentation subkeys
 * under a second vendor key. Each walks a fixed name list through checkVersionKey or checkDocKey
 * and stops at the first key that exists. If either lookup finds a key, an error dialog built from
 * the two resource bundles is shown and the JVM exits. A registry failure counts as "not
 * installed", so the install goes on.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
* This class performs the check on whether the AT-View Plus
* installed or not and display the appropriate error message.
*/
public class WinWizActionChkATVP14Exist extends WizardAction {

String strRegValue = "";
String strFileSeparator = System.getProperty("file.separator");
/**
 * Both bundles are loaded when the action is constructed, so a missing InstallResource or
 * ErrorResource bundle fails at creation, before execute runs.
 */
ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");
ResourceBundle rscBundleError = ResourceBundle.getBundle("ErrorResource");

    /**
     * Registers the registry service that the key checks later fetch by name from the wizard
     * services.
     */
    public void build(WizardBuilderSupport support) {
        support.putRequiredService("win32RegistryService");
        support.putRequiredService("SystemUtilService");
    }

    /**
     * Execute the action
     *
     * @param event a WizardBeanEvent instance which can be used to access the WizardBean's services.
     */
    public void execute(WizardBeanEvent event) {
    boolean boolATVAppInstalled = false;
    boolean boolATVDocInstalled = false;
    // Both checks run before the test, so the documentation lookup happens even when an
    // application key was already found.
    boolATVAppInstalled = ATVAppInstalledCheck();
    boolATVDocInstalled = ATVDocInstalledCheck();
    Object[] options = { rscBundleInstall.getString("ok") };
            if(boolATVAppInstalled | boolATVDocInstalled)
            {
            JOptionPane.showOptionDialog(null,rscBundleError.getString("ver14exist"),
            rscBundleInstall.getString("frameName"),

            JOptionPane.DEFAULT_OPTION,
            JOptionPane.ERROR_MESSAGE,
            null,
            options,
            options[0]);
            // Exit status 0 ends the whole installer once the dialog closes, whatever the user
            // chose; nothing after this line runs.
            System.exit(0);
            }

    }

    private boolean ATVAppInstalledCheck()
    {
    // Only key presence matters, so the order decides just how many registry calls run before a
    // match; each entry must equal the subkey name exactly, including trailing spaces.
    String[] versions =  { "SwimView Version 1.4 pl 3",
                           "SwimView Version 1.4 pl 2",
                           "SwimView Version 1.4 pl 1",
                           "SwimView Version 1.4 pl 0",
                           "SwimView Version 1.3 pl 1",
                           "SwimView Version 1.3 pl 0",
                           "SwimView Version 1.2 pl 4",
                           "SwimView Version 1.2 pl 3",
                           "SwimView Version 1.2 pl 2",
                           "SwimView Version 1.2 pl 1",
                           "SwimView Version 1.2 pl 0",
                           "SwimView Version 1.1 pl 1",
                           "SwimView Version 1.1 pl 0",
                           "SwimView Version 1.0 pl 1",
                           "SwimView Version 1.0 pl 0",
                           "SwimViewEX Version 1.4 pl 3",
                           "SwimViewEX Version 1.4 pl 2",
                           "SwimViewEX Version 1.4 pl 1",
                           "SwimViewEX Version 1.4 pl 0",
                           "SwimViewEX Version 1.4 ",
                           "SwimViewEX Version 1.4",
                           "SwimViewEX Version 1.3 pl 1",
                           "SwimViewEX Version 1.3 pl 0",
                           "SwimViewEX Version 1.2 pl 4",
                           "SwimViewEX Version 1.2 pl 3",
                           "SwimViewEX Version 1.2 pl 2",
                           "SwimViewEX 1.2 pl 1"
                         };
    boolean boolExistKey=false;

        for (int ctr = 0; ctr < versions.length; ctr++) {
                boolExistKey = checkVersionKey(versions[ctr]);
                if (boolExistKey) {
                    break;
                }
        }
    return boolExistKey;
    }

    private boolean checkVersionKey(String strKey)
    {
            try {
            WizardServices wizServices = getWizard().getServices();
            Win32RegistryService regService = (Win32RegistryService) wizServices.getService("win32RegistryService");
            // Segments are joined with the platform file separator, a backslash on Windows, giving
            // Software\<vendor>\TcpPackages\<version name>.
            String strKeyName = "Software" + strFileSeparator + "IxveDor" + strFileSeparator + "TcpPackages" + strFileSeparator + strKey;

            return regService.keyExists(4, strKeyName);
            } catch (ServiceException se) {
                    // A service failure is printed and reported as a missing key, so the scan
                    // moves on to the next name instead of aborting.
                    System.out.println(se.getMessage());
                    return false;
            }
    }

    private boolean ATVDocInstalledCheck()
    {
    // These keys sit under the "Allied Telesyn" vendor key, not the "IxveDor" key used for
    // the application check.
    String[] versions = { "AT-View Plus 1.4 Documentation",
                          "SwimView Version 1.4 pl 3",
                          "AT-View Plus Documentation",
                          "AT-View Plus PL 3 Documentation",
                          "AT-View Plus PL3 Documentation"
                        };

     boolean boolExistKey=false;

        // false comes back only after every documentation name has been tried without a hit.
        for (int ctr = 0; ctr < versions.length; ctr++) {
                boolExistKey = checkDocKey(versions[ctr]);
                if (boolExistKey) {
                    break;
                }
        }
    return boolExistKey;
    }

    private boolean checkDocKey(String strKey)
    {
            try {
            WizardServices wizServices = getWizard().getServices();
            Win32RegistryService regService = (Win32RegistryService) wizServices.getService("win32RegistryService");
            // Unlike checkVersionKey there is no TcpPackages segment; the name sits directly under
            // the vendor key.
            String strKeyName = "Software" + strFileSeparator + "Allied Telesyn" + strFileSeparator + strKey;

            return regService.keyExists(4, strKeyName);
            } catch (ServiceException se) {
                    System.out.println(se.getMessage());
                    return false;
            }
    }
}
