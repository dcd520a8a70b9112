/*
 * Supplies the same wizard strings as InstallResource, row for row, as the English member of that
 * ListResourceBundle family. ResourceBundle.getBundle selects it for an English requested or
 * default locale and sets InstallResource as its parent, so a key missing here is looked up there
 * before getString fails. Because both tables are identical, English users and users served by the
 * base bundle see the same text unless one file is changed without the other.
 */
import java.util.ListResourceBundle;

/***************************************************/
/*     English subclass of Resource information    */
/***************************************************/
public class InstallResource_en extends ListResourceBundle {

//Key, Value定義
    static final Object[][] contents={
        {"name"                 ,"AT-View Plus Version 3.1"},
        {"view"                 ,"AT-View Plus"},
        {"devman"               ,"Device Manager"},
        {"vlanman"              ,"VLAN Manager"},
        {"browser"              ,"AMIGO"},
        {"mibcom"               ,"MIB Compiler"},
        {"releasenote"          ,"Release Notes"},
        {"document"             ,"Documentation"},
        {"frameName"            ,"AT-View Plus 3.1 Installer"},
        {"uninstframeName"      ,"AT-View Plus 3.1 Uninstaller"},
        {"serial"               ,"Enter your serial number and authentication key. "},
        {"serial1"              ,""},
        {"serial2"              ,"If you do not enter a serial number and authentication key, "},
        {"serial3"              ,"AT-View Plus 3.1 will be installed as a trial version."},
        {"serialKey"            ,"Serial Number : "},
        {"authenticationKey"    ,"Authentication Key : "},
        {"closeMessage"         ,"Click \"Close\" button."},
        {"convertButton"        ,"Convert"},
        {"convertDescr"         ,""},
        {"convertDescr1"        ,"Enter your AT-View Plus 1.4 serial number and authentication key."},
        {"convertExcecute"      ,"Convert"},
        {"information"          ,"Information"},
        {"trialperiod"          ,"This will install a 30-day trial version of AT-View Plus 3.1.\nIf you want to continue to use AT-View Plus 3.1 after the\ntrial period expires, enter the license in Help > License\nRegistration of AT-View Plus 3.1 Application."},
        {"at"                   , "AT License"},
        {"programFolder"        ,"Program Folder: "},
        {"destinationFolder"    ,"Directory Name: "},
        {"existingFolder"       ,"Existing Folders: "},
        {"features"             ,"Features: "},
        {"withDocu"             ," with Documentation"},
        {"folderDescription"    ,"Setup will add Program Icons to the Program Folder listed below. You may type a new folder name, or select one from the existing folder list. Click Next to continue."},
        {"yes"                  ,"Yes"},
        {"no"                   ,"No"},
        {"next"                 ,"Next"},
        {"continue"             ,"Continue"},
        {"cancel"               ,"Cancel"},
        {"ok"                   ,"OK"},
        {"back"                 ,"Back"},
        {"ignore"               ,"Ignore"},
        {"close"                ,"Close"},
        {"browse"               ,"Browse"},
        {"none"				    ,"NONE"},
        {"destinationDesc"      ,"Setup will install AT-View Plus 3.1 in the following folder. To install to this folder, click Next. To install to a different folder, click Browse and select another folder."},
        {"destinationDescDoc"   ,"Setup will install AT-View Plus 3.1 documentation in the following folder. To install to this folder, click Next. To install to a different folder, click Browse and select another folder."},
        {"selectFeature"        ,"Select the features you want to install."},
        {"selectCountry"        ,"Please select your location.\n"},
        {"setupAppDocName"      ,"AT-View Plus Application with Documentation"},
        {"setupAppDocDesc"      ,"The program will install AT-View Plus application \nwith AT-View Plus documentation."},
        {"setupAppDocOnly"      ,"No NMS integration."},
        {"setupAppName"         ,"AT-View Plus Application"},
        {"setupAppDesc"         ,"The program will install AT-View Plus \napplication only."},
        {"setupDocName"         ,"AT-View Plus Documentation"},
        {"setupDocDesc"         ,"The program will install AT-View Plus \ndocumentation only."},
        {"setupNMS"             ,"NMS Integration."},
        {"setupSNMPName"        ,"SNMPc Integration"},
        {"setupSNMPDesc"        ,"The program will install AT-View Plus application \nand documentation with SNMPc integration."},
        {"setupSNMPApp"         ,"The program will install AT-View Plus application \nwith SNMPc integration."},
        {"setupOVName"          ,"OpenView Integration"},
        {"setupOVDesc"          ,"The program will install AT-View Plus application \nand documentation with OpenView integration."},
        {"setupOVApp"           ,"The program will install AT-View Plus application \nwith OpenView integration."},
        {"setupNVName"          ,"NetView Integration"},
        {"setupNVDesc"          ,"The program will install AT-View Plus application \nand documentation with NetView integration."},
        {"setupNVApp"           ,"The program will install AT-View Plus application \nwith NetView integration."},
        {"SNMPcRunning"         ,"SNMPc services running. \n\nFor AT-View Plus to integrate with SNMPc, SNMPc services must be stopped. \n\nDo you want to continue and install AT-View Plus without SNMPc integration? \n"},
        {"OVRunning"            ,"OpenView services running. \n\nFor AT-View Plus to integrate with OpenView, OpenView services must be stopped. \n\nDo you want to continue and install AT-View Plus without OpenView integration?\n"},
        {"NVRunning"            ,"NetView services not running. \n\nFor AT-View Plus to integrate with NetView, NetView services must be started. \n\nDo you want to continue and install AT-View Plus without NetView integration?\n"},
        {"NVWarning"            ,"NetView services will be restarted \nduring NMS integration.\n\nDo not use the NetView console until \nAT-View Plus 3.1 installation is complete.\n"},
        {"preinstalldir"        , "AT-View Plus Application is installed into the indicated directory." 
        						  + System.getProperty("line.separator")
        						  + " Click [Back] button, and indicate another directory."
        						  + System.getProperty("line.separator")
        						  + "If you wish to stop installation, click [Cancel] button."},
        {"ATVExistCondition"  	,"AT-View Plus Exist Condition"},
        {"ATVPresent"			,"AT-View Plus must be Present"},
        {"ATVNotPresent"		,"AT-View Plus must not be Present"},
        {"summaryStart"		    ,"AT-View Plus 3.1 will be installed with the following configuration:"},
        {"summaryUninstall"	    ,"AT-View Plus 3.1 will be uninstalled from the following location:"},
        {"withTheFeature" 	   	,"with the following features:"},
        {"captionUserName" 		,"Name:"},
        {"captionCompany"  		,"Company:"},
        {"queryUserInfo"   		,"Please enter your name and the name of the company for whom you work."},

        //フォルダ名
        {"FolderStartMenu"      ,"Start Menu"},
        {"FolderPrograms"       ,"Programs"},
        {"FolderProfiles"       ,"Profiles"},
        {"FolderAdministrator"  ,"Administrator"},

};
    
    /**
     * Read lazily by ListResourceBundle into a lookup map the first time the bundle needs it.
     * Every key must be a non-null String with a non-null value or the load fails. When a key
     * repeats, the last row wins. The preinstalldir value was already built at class
     * initialization, so its line breaks follow the JVM running the installer, not the machine the
     * table was written on. The static table itself is returned rather than a copy.
     */
    public Object[][] getContents(){
        // Keys here shadow the same keys in the parent InstallResource. To change English text
        // only, edit this table; to add a key for every locale, add it to the base table too.
        return contents;
    }
}
