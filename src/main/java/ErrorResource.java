/*
 * Supplies the default table of installer messages, keyed by short identifiers, for lookup through
 * java.util.ResourceBundle under the base name ErrorResource. ListResourceBundle reads the
 * key/value rows from getContents and answers getString and getObject from them, so callers reach
 * this class only through a bundle lookup. It is the fallback for any locale with no closer match
 * and the parent of ErrorResource_en. The entries cover license-key errors, already-installed
 * checks, checks on running or stopped services, administrator-rights checks and invalid folder or
 * directory names.
 */
import java.util.ListResourceBundle;

/**
 * Loaded when no locale-specific variant matches the requested or default locale, and consulted by
 * ErrorResource_en for any key that class lacks; both tables hold the same keys, so that only
 * happens for a key added here alone.
 */
public class ErrorResource extends ListResourceBundle {

  /**
   * Each row is {key, message}, and keys are case-sensitive, so preinstalledforunix and
   * preInstalledForApp are distinct keys. A key absent from every bundle in the chain makes
   * getString throw MissingResourceException. invalidFormat, invalidNumber and allInputedError map
   * to identical text, so callers keep separate keys while showing one message. Messages carry
   * embedded \n line breaks, with \n\n leaving a blank line. The character lists in the
   * folder-name rows are display text only and nothing here enforces them. invalidCharactersUnix
   * is the invalidCharacters list plus a colon.
   */
  static final Object[][] contents = {
	{ "convertFailed", "Conversion failed." },
	{ "inputRigthNum", "Please input the right serial number and authentication key" },
	{ "invalidFormat", "Serial number and/or authentication key is invalid!" },
	{ "trialOver", "The trial period of the given key was ended." },
	{ "invalidNumber", "Serial number and/or authentication key is invalid!" },
	{ "unknownError", "Unknown Error" },
	{ "productError", "This serial number is wrong for SwimView." },
	{ "licenseError1", "Please ask the Example Corp for upgrading to Ver.2.0 license." },
	{ "trialError", "The given serial number or authentication key is trial version." },
	{ "allInputedError", "Serial number and/or authentication key is invalid!" },
	{ "preinstalledforunix", "If old version AT-View was installed, click [Cancel] button and stop installation. After uninstall old version AT-View, restart installation. When old version AT-View was not installed, click [Next]."},
    { "preInstalledForApp", "AT-View Plus application is already installed on this system. \n\nPlease uninstall AT-View Plus application prior to installing AT-View Plus setupSNMPApp.\nAT-View Plus setupSNMPApp Installer will now terminate." },
    { "preInstalledForDoc", "AT-View Plus documentation is already installed on this system. \n\nPlease uninstall AT-View Plus documentation prior to installing AT-View Plus setupSNMPApp.\nAT-View Plus setupSNMPApp Installer will now terminate." },
    { "AppDocInstalled", "AT-View Plus application and documentation are already installed on this system. \n\nPlease uninstall AT-View Plus application and documentation prior to installing AT-View Plus setupSNMPApp.\nAT-View Plus setupSNMPApp Installer will now terminate." },
	{ "ver14exist", "AT-View Plus 1.4 is already installed on this system. \n\nPlease uninstall AT-View Plus 1.4 prior to installing AT-View Plus 3.1.\nAT-View Plus 3.1 Installer will now terminate." },
	{ "ver20exist", "AT-View Plus 2.0 is already installed on this system. \n\nPlease uninstall AT-View Plus 2.0 prior to installing AT-View Plus 3.1.\nAT-View Plus 3.1 Installer will now terminate." },
	{ "ver21exist", "AT-View Plus 2.1 is already installed on this system. \n\nPlease uninstall AT-View Plus 2.1 prior to installing AT-View Plus 3.1.\nAT-View Plus 3.1 Installer will now terminate." },
	{ "ver22exist", "AT-View Plus 2.2 is already installed on this system. \n\nPlease uninstall AT-View Plus 2.2 prior to installing AT-View Plus 3.1.\nAT-View Plus 3.1 Installer will now terminate." },
	{ "ver23exist", "AT-View Plus 2.3 is already installed on this system. \n\nPlease uninstall AT-View Plus 2.3 prior to installing AT-View Plus 3.1.\nAT-View Plus 3.1 Installer will now terminate." },
	{ "ver24exist", "AT-View Plus 2.4 is already installed on this system. \n\nPlease uninstall AT-View Plus 2.4 prior to installing AT-View Plus 3.1.\nAT-View Plus 3.1 Installer will now terminate." },
	{ "ver30exist", "AT-View Plus 3.0 is already installed on this system. \n\nPlease uninstall AT-View Plus 3.0 prior to installing AT-View Plus 3.1.\nAT-View Plus 3.1 Installer will now terminate." },
	 { "verSNMPc", "You have previously installed an AT-View Plus feature using \nthe SNMPc Plug-in version of the AT-View Plus installer.\n\nPlease use the same version of the installer, or remove \nthe AT-View Plus feature that is already installed.\n\nAT-View Plus setupSNMPApp Installer will now terminate." },
    { "verFull", "You have previously installed an AT-View Plus feature using \nthe FULL version of the AT-View Plus installer.\n\nPlease use the same version of the installer, or remove \nthe AT-View Plus feature that is already installed.\n\nAT-View Plus setupSNMPApp Installer will now terminate." },

	{ "msgInstSNMPcService", "SNMPc services running. \nFor AT-View Plus to integrate with SNMPc, SNMPc services must be stopped. \nDo you want to continue and install AT-View Plus without SNMPc integration? \n" },
	{ "msgUninstSNMPcService", "SNMPc services running. To uninstall AT-View \nPlus setupSNMPApp, please stop SNMPc services. \n\nAT-View Plus setupSNMPApp Uninstaller will now terminate." },
	{ "msgInstOVService", "OpenView services running. \n\nFor AT-View Plus to integrate with OpenView, OpenView services must be stopped. \n\nDo you want to continue and install AT-View Plus without OpenView integration? \n" },
	{ "msgUninstOVService", "OpenView services running. To uninstall AT-View \nPlus setupSNMPApp, please stop OpenView services.\n\nAT-View Plus setupSNMPApp Uninstaller will now terminate." },
	{ "msgInstNVService", "NetView services not running. \n\nFor AT-View Plus to integrate with NetView, NetView services must be started. \n\nDo you want to continue and install AT-View Plus without NetView integration? \n" },
	{ "msgUninstNVService", "NetView services not running. To uninstall AT-View \nPlus setupSNMPApp, please start NetView services.\n\nAT-View Plus setupSNMPApp Uninstaller will now terminate." },
	{ "msgMustBeAdmin", "You must have administrator rights \nto install the AT-View Plus setupSNMPApp package. \nAT-View Plus setupSNMPApp Installer will now terminate." },
	{ "msgUninstMustBeAdmin", "You must have administrator rights \nto uninstall the AT-View Plus setupSNMPApp package. \nAT-View Plus setupSNMPApp Uninstaller will now terminate." },

	{ "error", "Error!" },
	{ "addAT", "Please ask Example Corp how to purchase additional AT license." },
	{ "invalidProgramFolder",
     "A program folder name cannot contain any of the following characters " +
     "; + ! @ # $ % ^ & ( ) = { } [ ] ' , * ? \" < > | \\ : . / ` ~"
    },
	{ "invalidCharacters",
     "A directory name cannot contain any of the following characters " +
     "; + ! @ # $ % ^ & ( ) = { } [ ] ' , * ? \" < > | `"
    },
    { "invalidCharactersUnix",
     "A directory name cannot contain any of the following characters " +
     "; + ! @ # $ % ^ & ( ) = { } [ ] ' , * ? \" < > | ` :"
    },
	{ "invalidDestination", "Invalid format for the directory name."},
  };

  /**
   * Returns the static array itself, not a copy; ListResourceBundle builds its own lookup map from
   * these rows when it first needs a value.
   */
  public Object[][] getContents() {
    return contents;
  }
}
