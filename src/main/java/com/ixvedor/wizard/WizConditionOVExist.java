package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

//----------------------------------------------------------------------------
/*
 * Description of the class WizConditionOVExist
 * 
 * //START_DESC 
 * This condition determines whether OpenView is installed in the machine.
 * //END_DESC
 * 
 */ 
 
public class WizConditionOVExist extends WizardBeanCondition
{
	/* Private fields */
	//Use a private field if you don't need it persisted or if you don't need
	//to display it in the UI
	//Use Public Field instead if you prefer to persist it in the .ser file
	//or if you need to display it in the Graphical Editor

	private String strFileSeparator   = System.getProperty("file.separator");
	/**
	 * Absolute path of the OpenView environment script built from the platform separator, e.g.
	 * "/opt/OV/bin/ov.envvars.sh" on UNIX; it is only read on non-Windows systems.
	 */
	private final String strEnvFile = strFileSeparator+"opt"+strFileSeparator+"OV"+strFileSeparator+"bin"+strFileSeparator+"ov.envvars.sh";


	/**
	* build() is called when the class is created by the wizard builder
	* use this space as an opportunity to request services at build-time
	*/
	public void build(WizardBuilderSupport support) {
		//remove this call if you aren't using a service
		support.putRequiredService("fileService");
	}

	/**
	* Returns the display name of the bean
	*/
	public String defaultName() {
		return "OpenView Installed Check";
	}
		
	/**
	* Returns the description of the bean
	*/
	
	public String describe() {
		return "OpenView Installed Check";
	}
		
	/**
	* Evaluates the condition
	* return true if OpenView is installed
	* return false otherwise
	*/
	public boolean evaluateTrueCondition() {
		return openViewCheck();
	}


	private boolean openViewCheck(){
		//Check the Operating system
		String strWin = "window";
		String strOSName = System.getProperty("os.name");
		String strRegValue = "";
		String strOVConf = "";
		
		// Case-insensitive match of the first six characters of os.name against "window", so
		// "Windows XP" matches; an os.name shorter than six characters never matches.
		boolean bWin = strWin.regionMatches(true, 0, strOSName, 0, 6 );
		if (bWin) {
			try {
				//Read the registry value of OpenView.
				WizardServices wizServices =
					getWizardBean().getWizard().getServices();
				Win32RegistryService regService =
					(Win32RegistryService) wizServices.getService(
						"win32RegistryService");
				
				String strKeyName = 
					"Software"+strFileSeparator+"Hewlett-Packard"+strFileSeparator+"OpenView";
				
				//Check whether the required registry key exists or not.			  
				boolean boolRegKeyExist = regService.keyExists (4, strKeyName);
				// Only when the OpenView key exists are the path properties published, so later
				// beans that read OV_MAIN_PATH depend on this branch having run.
				if (boolRegKeyExist) {
					//if the key exist then read the value of the key.
					strRegValue = regService.getStringValue(4, strKeyName, "OV_PATH", false);
					
					//Set that registry value to the system property to be used by other beans.
					System.setProperty("OV_MAIN_PATH", strRegValue);
					// Both the OID2SYM and OID2TYPE properties point at the same "conf" directory
					// under the registry path, with a Windows backslash.
					strOVConf = strRegValue+"\\conf";
					System.setProperty("OV_OID2SYM_FILE", strOVConf);
					System.setProperty("OV_OID2TYPE_FILE", strOVConf);
				}
				// The result depends only on whether the key exists, not on whether OV_PATH held a
				// value.
				return boolRegKeyExist;
			}
			catch (ServiceException se) {
				return false;
			}
		}
		else {//Assertion for UNIX
			 try {
				  WizardServices wizServices = getWizardBean().getWizard().getServices();
				  FileService fServiceOV = (FileService)wizServices.getService("fileService");
				  // A missing or unreadable environment script surfaces as ServiceException, which
				  // is reported as "not installed".
				  String[] sArray = fServiceOV.readAsciiFile(strEnvFile);
				  //Call private method for parsing.
				  setEnvPath(sArray);
				  // Reaching here means the script was read, which alone counts as installed, even
				  // if no known variable was found in it.
				  return true;
			 }
			 catch (ServiceException se) {
				return false;
			 }
		}
	}	
	
	private void setEnvPath(String[] sArray)throws ServiceException {
				
		String strEnvName = "";
		String path = "";
		int index1 = -1;
		int index2 = -1;
				
		// An empty array sets no properties; lines without "=", or without a ";" at least three
		// characters after it, are skipped.
		for(int iCounter = 0;iCounter < sArray.length;iCounter++){//loop for the size of string[].
			index1 = (sArray[iCounter]).indexOf("=");
			if(index1!=-1){//If "=" is present extract the String upto "=" into strEnvName.
				strEnvName = ((sArray[iCounter]).substring(0,index1));
				index2     = (sArray[iCounter]).indexOf(";", index1);
				if(index2 > index1+2){//Extract the String upto ";" into path.
					// Skips "=" plus one character and drops the character before ";", stripping
					// surrounding quotes: for X="/a"; index1 is 1 and index2 is 6, so
					// substring(3,5) gives /a.
					path   = (sArray[iCounter]).substring(index1+2, index2-1);
					setSystemProperty(strEnvName, path);//call private method to set system properties.
				}
			}
		}
	}//End private method setEnvPath
		
		
	/**
	 * Maps script variable names to the property names later beans read; unknown names are
	 * ignored, and most targets append the "C" subdirectory.
	 */
	private void setSystemProperty(String envName, String path){//This method is used to set the system property.
		if(envName.equals("OV_MAIN_PATH")){
			System.setProperty("OV_MAIN_PATH", path);
		}
		else if(envName.equals("OV_REGISTRATION")){
			System.setProperty("OV_APP_DIR", path+strFileSeparator+"C");
		}
		else if(envName.equals("OV_SYMBOLS")){
			System.setProperty("OV_SYM_DIR", path+strFileSeparator+"C");
		}
		else if(envName.equals("OV_FIELDS")){
			System.setProperty("OV_FIELD_DIR", path+strFileSeparator+"C");
		}else if(envName.equals("OV_BITMAPS")){
			System.setProperty("OV_ICON_DIR", path+strFileSeparator+"C");
		}
		else if(envName.equals("OV_CONF")){
			System.setProperty("OV_OID2SYM_FILE", path+strFileSeparator );
			System.setProperty("OV_OID2TYPE_FILE", path+strFileSeparator);
		}
		else if(envName.equals("OV_WWW")){
			System.setProperty("OV_GIF_FILE",path+strFileSeparator+"htdocs"+strFileSeparator+"bitmaps"+strFileSeparator+"C"+strFileSeparator+"connector");
		}

	}

}//End class
