/*
 * Writes a per-user ini file that holds the web browser and telnet commands to launch, but only
 * when a product bean in product.xml is active. On Windows the commands come from App Paths
 * registry keys or from a telnet.exe in the lib directory, with quotes stripped and backslashes
 * doubled by SetWindowsValue. On other systems they come from the first line printed by the which
 * command. The file goes under the ATV_LOCATION system property, in swimview, and is named after
 * user.name. It is written only when at least one command was found.
 */
package com.ixvedor.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class WizActionSetUserIni extends WizardAction {
	
	private String strFileSeparator = System.getProperty("file.separator");
	String strWin = "window";
	String strOSName = System.getProperty("os.name");
	/**
	 * Compares the first six characters of os.name with window, ignoring case, so Windows XP
	 * matches. A shorter or different name takes the which branch.
	 */
	boolean bWin = strWin.regionMatches(true,0,strOSName,0,6);

	String strWebBrowserSetting = "";
	String strTelnetSetting = "";
	String strKeyName = "";

    String cmd = "";
    String strNetscapePresent = "";
    String strDTTermPresent = "";
    
	/**
	 * Lines of the ini file. execute gives it one of three layouts, depending on which settings
	 * are non-empty.
	 */
	String[] strDataValue;	
	
	
	public void execute(WizardBeanEvent event) {
		
	    Boolean isFeatureActive = null;

    	try{
        	ProductService prodServiceChecker = ((ProductService)getServices().getService("productService"));
        	// The bean's active property decides whether anything is done; the rest of the method
        	// runs inside this test.
        	isFeatureActive = (Boolean)prodServiceChecker.getProductBeanProperty("/product.xml","ATVAppReference_swimProduct","active");
     		if(isFeatureActive == true){
				if (bWin) {
					// Window OS
					strKeyName="Software"+strFileSeparator+"Microsoft"+strFileSeparator+"Windows"+strFileSeparator+"CurrentVersion"+strFileSeparator+"App Paths"+strFileSeparator+"IEXPLORE.EXE";
					// strApplySetting returns an empty string when the key is missing, and that
					// empty result triggers the fallback to the second browser key.
					strWebBrowserSetting = strApplySetting(strKeyName);
					if(strWebBrowserSetting.equals("")){
						strKeyName="Software"+strFileSeparator+"Microsoft"+strFileSeparator+"Windows"+strFileSeparator+"CurrentVersion"+strFileSeparator+"App Paths"+strFileSeparator+"Netscp.exe";
						strWebBrowserSetting = strApplySetting(strKeyName);
					}
					
					// Only these two exact os.name values read the registry key. Other Windows
					// names look for telnet.exe in the wizard's lib directory instead.
					if ((strOSName.equals("Windows 2000"))||(strOSName.equals("Windows XP"))){
						strKeyName="Software"+strFileSeparator+"Microsoft"+strFileSeparator+"Windows"+strFileSeparator+"CurrentVersion"+strFileSeparator+"App Paths"+strFileSeparator+"hypertrm.exe";
						strTelnetSetting = strApplySetting(strKeyName);
						if(!strTelnetSetting.equals("")){
							// The /t switch is added only when a path was found, so an empty
							// result stays empty and is not written.
							strTelnetSetting = strTelnetSetting + " /t";
						}						
					}else{
						// The wizard services resolve $D(lib) to a directory. The telnet path
						// found there is escaped by SetWindowsValue in the same way as the
						// registry values.
						String strLibraryLocation = getServices().resolveString("$D(lib)");
				        String strFileName = strLibraryLocation+strFileSeparator+"telnet.exe";
						try{
							File fileUserIni = new File(strFileName);
							if(fileUserIni.exists()){
								strTelnetSetting = SetWindowsValue(strFileName);
							}
						} catch(Exception e) {
		              		logEvent(this, "ERROR", e);          	
		       			}
					}					
				} else {
   					// USE WHICH TO GET ALTERNATE INTERNET BROWSER
		            try {
 		               cmd = "which netscape";
		               Process p = null;
		               //Input stream from the executable
		               try{
		        	      p = Runtime.getRuntime().exec(cmd);
		                  // Waits for the process to end before its output is read. If the wait is
		                  // interrupted, the output is still read.
		                  p.waitFor();
		               } catch (InterruptedException ie) {
		                  logEvent(this, "ERROR", ie);
		               }
		               //Get the input stream and reads from it
		               BufferedReader stdinBrowser = new BufferedReader(new InputStreamReader(p.getInputStream()));
		               strNetscapePresent = stdinBrowser.readLine();
		               stdinBrowser.close();
		               // which prints a path on success. Output that is null or starts with no
		               // counts as not found, and the setting stays empty.
		               if (strNetscapePresent != null && !strNetscapePresent.startsWith("no")) {
		                  strWebBrowserSetting = strNetscapePresent;
		               }
	  		            
		               cmd = "which dtterm";
		               //Input stream from the executable
		               p = null;
		               try{
		        	      p = Runtime.getRuntime().exec(cmd);
		                  p.waitFor();
		               } catch (InterruptedException ie) {
		                  logEvent(this, "ERROR", ie);
		               }
		               //Get the input stream and reads from it
		               final BufferedReader stdinTelnet = new BufferedReader(new InputStreamReader(p.getInputStream()));
		               strDTTermPresent = stdinTelnet.readLine();
		               stdinTelnet.close();
		               if (strDTTermPresent != null && !strDTTermPresent.startsWith("no")) {
		                  // The terminal program is given -e telnet, so it starts telnet directly.
		                  strTelnetSetting = strDTTermPresent+" -e telnet";
		               }               
		            } catch (Exception e) {
		        	    logEvent(this, "ERROR", e);
		            }
				}
				// End of OS Check
				
				// Create swimview\[username].ini
				String strATVPPath = System.getProperty("ATV_LOCATION");
				String strUserName = System.getProperty("user.name");
				// Example: ATV_LOCATION /opt/atv and user name admin give
				// /opt/atv/swimview/admin.ini.
				String strIniFileName = strATVPPath+strFileSeparator+"swimview"+strFileSeparator+strUserName+".ini";
			
				// When both settings are empty no file is created.
				if ((!strWebBrowserSetting.equals("")) || (!strTelnetSetting.equals(""))){
				try{
					WizardServices wizFileServices = getWizard().getServices();
	    			FileService fService = (FileService)wizFileServices.getService("fileService");
					// Given the outer test, exactly one of these three tests matches, so
					// strDataValue is always set before createAsciiFile.
					if ((!strWebBrowserSetting.equals("")) && (strTelnetSetting.equals(""))){
		    			strDataValue = new String[] {"# Copyright (C) 2003 by Example Vendor Co.  All rights reserved. ","#","","[option]", "WebBrowser="+strWebBrowserSetting};
					}
					if ((strWebBrowserSetting.equals("")) && (!strTelnetSetting.equals(""))) {
		    			strDataValue = new String[] {"# Copyright (C) 2003 by Example Vendor Co.  All rights reserved. ","#","","[option]", "Telnet="+strTelnetSetting};
					}
					if ((!strWebBrowserSetting.equals("")) && (!strTelnetSetting.equals(""))) {
		    			strDataValue = new String[] {"# Copyright (C) 2003 by Example Vendor Co.  All rights reserved. ","#","","[option]", "WebBrowser="+strWebBrowserSetting,"Telnet="+strTelnetSetting};
					}			    
	    			fService.createAsciiFile(strIniFileName,strDataValue);
				}catch(ServiceException se){
					logEvent(this, "ERROR", se);
	 			}
				}
                	}
			}catch(ServiceException se){
			logEvent(this, "ERROR", se);
			}
			    			
	}

	/**
	 * Reads a string value from the key and escapes it with SetWindowsValue. Returns an empty
	 * string when the key is missing or the registry service cannot be obtained.
	 */
	private String strApplySetting(String strTheKey){
		boolean boolRegKeyExist = false;
		String strOriginalValue = "";
		String strFinalSetting = "";
		try{
			WizardServices wizServices =getWizard().getServices();
		    	Win32RegistryService regService = (Win32RegistryService) wizServices.getService("win32RegistryService");
			boolRegKeyExist = regService.keyExists(4,strTheKey);
			if(boolRegKeyExist){
				strOriginalValue = regService.getStringValue(4,strTheKey,"",false);
				strFinalSetting = SetWindowsValue(strOriginalValue);						
			}
		}catch(ServiceException se){
			logEvent(this, "ERROR", se);
		}
		return strFinalSetting;
	}
	
	/**
	 * Strips one pair of surrounding double quotes, then doubles every backslash because the ini
	 * file needs them doubled. Example: "C:\Prog\x.exe" with its quotes becomes C:\\Prog\\x.exe. A
	 * value with no backslash is returned after quote stripping only.
	 */
	private String SetWindowsValue(String strSourceValue){
		String strTempHolder = "";
		String strValue = "";
		int intNextIndex = 0;
		int intBaseIndex = 0;
		if ((strSourceValue.startsWith("\"")) & (strSourceValue.endsWith("\""))){
			strTempHolder = strSourceValue.substring(1,strSourceValue.length()-1);
		}else{
			strTempHolder = strSourceValue; 
		}
		// backslashes have to be doubled in the [username].ini file
		intNextIndex = strTempHolder.indexOf("\\",intBaseIndex);
		if (intNextIndex == -1) {
			return strTempHolder;
		}
		// Each pass copies the text before the next backslash and adds two backslashes, then moves
		// past it. When no backslash remains, the tail is appended and the loop ends.
		do{
			strValue = strValue + strTempHolder.substring(intBaseIndex,intNextIndex);
			strValue = strValue +"\\\\";
			intBaseIndex = intNextIndex+1;
			intNextIndex = strTempHolder.indexOf("\\",intBaseIndex);
			if (intNextIndex == -1) {
				strValue = strValue + strTempHolder.substring(intBaseIndex);
			}
		}while (intNextIndex != -1);
		return strValue;
	}
}
