package com.installshield.wizard.platform.common.desktop.cde;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The CDEDesktopManager implements the DesktopManager
 * interface for the CDE desktop manager.
 *
 * @see DesktopManager
 */


public class CDEDesktopManager implements DesktopManager
{
    /**
     * Context flags are distinct bits so they can be ORed together and tested with &. SYSTEM_WIDE
     * | APP_MANAGER is 1 | 4 = 5 and USER_SPECIFIC | APP_MANAGER is 2 | 4 = 6;
     * resolveFolderContext only ever yields 0, 5 or 6.
     */
    private static final int SYSTEM_WIDE = 0x0001;
    private static final int USER_SPECIFIC = 0x0002;

    private static int APP_MANAGER = 0x0004;
    private static int WORK_SPACE_MENU = 0x0008;
    private static int FRONT_PANEL = 0x000a;
    private static int DATA_TYPES = 0x0010;

    public static String CDE = "CDE";
    /**
     * The System Wide Application Manager is the context
     * where desktop items can be added to the CDE application
     * manager as system-wide.
     */
    public static final String SYSTEM_WIDE_APPLICATION_MANAGER = "System Wide Application Manager";

    /**
     * The User Specific Application Manager is the context
     * where desktop items can be added to the CDE application
     * manager as user-specific.
     */
    public static final String USER_SPECIFIC_APPLICATION_MANAGER = "User Specific Application Manager";

    /**
     * System Wide Application Manager root folder
     */
    public static final String SYSTEM_WIDE_APPLICATION_MANAGER_DIR = "/etc/dt/appconfig/appmanager"; // locale = e.g. C or en et al

    /**
     * User Specific Application Manager
     */
    public static final String USER_SPECIFIC_APPLICATION_MANAGER_DIR = ".dt/appmanager";



    /**
     * Supplies "fileService", "systemUtilService" and the event log. Directory creation, deletion
     * and attribute changes go through the file service, while existence checks and listing use
     * java.io.File directly.
     */
    private WizardServices services;
    /**
     * Set by every create and delete operation; refreshDesktop reads it to decide whether dtaction
     * runs.
     */
    private boolean refreshRequired = false;




    /**
     * Constructor.
     *
     * @param services the services for a wizard; used to access file services
     */
    public CDEDesktopManager(WizardServices services)
    {
	this.services = services;
    }



    /**
     * Creates a new desktop item.
     *
     * Fully Qualified folder name: a String containing the path to a folder within a desktop context.
     *
     * i.e. "CDE/Games"
     *
     * @param folder        The folder name (i.e. "Multimedia")
     * @param appItem       The application item name  (i.e. "Audio Player")
     * @param title         The title
     * @param command       The executable command (i.e. "/usr/bin/X11/mplayer")
     * @param iconFile      The icon file for this item.  (i.e. "/usr/dt/appconfig/icons/C/mplayer.svc.m.pm")
     *                      The file name of this icon should match the name of the application item
     *                      with any spaces replaced by underscores.
     *
     * @param helpText      A string that will be displayed when the mouse is paused over the object.
     *
     * @return the created desktop item
     */
    public CDEDesktopItem createCDEDesktopItem(String folder, String appItem, String title,
						 String command, String iconFile, String helpText)
    {
	// The fully qualified name is split here into context and group. "CDE" as context resolves to
	// the user-specific application manager, because only the exact system-wide name selects the
	// system tree.
	return createCDEDesktopItem( parseFolderContext(folder), parseFolderAppGroup(folder), appItem, title, command, iconFile, helpText);
    }

    /**
     * Creates a new desktop item.
     *
     * @param context       The folder context (i.e. "CDE")
     * @param group         The folder group (i.e. "Utilities")
     * @param appItem       The application item name (i.e. "Audio Player")
     * @param title         The title of the item
     * @param command       The executable command (i.e. "/usr/bin/X11/mplayer")
     * @param iconFile      The icon file for this item.  (i.e. "/usr/dt/appconfig/icons/C/mplayer.svc.m.pm")
     *                      The file name of this icon should match the name of the application item
     *                      with any spaces replaced by underscores.
     *
     * @param helpText      A string that will be displayed when the mouse is paused over the object.
     *
     * @return the created desktop item
     */
    public CDEDesktopItem createCDEDesktopItem(String context, String group, String appItem, String title,
						 String command, String iconFile, String helpText)
    {
	return new CDEDesktopItem( context, group, appItem, title, command, iconFile, helpText);

    }


    /**
     * Creates the specified desktop folder.
     *
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     * @exception ServiceException thrown if an error occurs while creating the folder
     */
    public void createDesktopFolder(String folder) throws ServiceException
    {
	createDesktopFolder( parseFolderContext(folder), parseFolderAppGroup(folder));

    }

    /**
     * Creates the specified desktop folder if it does not exist yet.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     * @exception ServiceException thrown if an error occurs while creating the folder
     */
    public void createDesktopFolder(String context, String appGroup) throws ServiceException
    {
	File folderObj = getFolderContextAsFile(context, appGroup);
	if ( folderObj != null && !folderObj.exists() )
	{
	    ((FileService)services.getService("fileService")).createDirectory(folderObj.getAbsolutePath());

	}
	// The flag is set even when the folder already existed, so a later refreshDesktop still
	// reloads.
	refreshRequired = true; // always refresh

    }


    /**
     * A desktop item is created in the specified context and folder. The
     * action file and the .dt script for the command are written
     * (creating the folder if necessary).
     *
     * @param desktopItem   The desktop item to create
     *
     * @exception ServiceException thrown if an error occurs while creating the desktop item
     */
    public void createDesktopItem(DesktopItem desktopItem) throws ServiceException
    {
	if( desktopItem instanceof CDEDesktopItem )
	{
	    CDEDesktopItem item =  (CDEDesktopItem)desktopItem;
	    // The app group folder must exist before writeActionScript opens its file there;
	    // writeDtScript creates the types folder on its own.
	    createDesktopFolder(item.getContext(), item.getAppGroup());
	    writeActionScript(item);
	    writeDtScript(item);
	    refreshRequired = true;
	}
	else
	    throw new ServiceException( 315, "Incorrect desktop item type:  Expected CDEDesktopItem.");
    }


    /**
     * The action file that executes the command is removed from the app group folder.
     *
     * @exception ServiceException thrown if an error occurs while deleting the desktop item
     */
    private void deleteActionScript(DesktopItem item) throws ServiceException
    {
	// An empty item name is rejected with code 2 before any path is built, the same check as in
	// deleteDtScript and writeActionScript.
	if ( item.getAppItem().length() > 0 )
	{
	    File dirObj = getFolderContextAsFile( item.getContext(), item.getAppGroup() );
	    File actionFile = new File(dirObj, item.getAppItem().replace(' ', '_'));
	    ((FileService)services.getService("fileService")).deleteFile(actionFile.getAbsolutePath());
	}
	else
	    throw new ServiceException( 2, "Desktop Item not specified.");
    }

    /**
     * The specified desktop folder is removed if it is empty, along with any
     * empty parent folders below the application manager root.
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     *
     * @exception ServiceException thrown if an error occurs while deleting the desktop folder
     */
    public void deleteDesktopFolder(String folder) throws ServiceException
    {

	deleteDesktopFolder( parseFolderContext(folder), parseFolderAppGroup(folder));

    }

    /**
     * The specified desktop folder is removed if it is empty, along with any
     * empty parent folders below the application manager root.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     *
     * @exception ServiceException thrown if an error occurs while deleting the desktop folder
     */
    public void deleteDesktopFolder(String context, String appGroup) throws ServiceException
    {
	// Removes the app group folder only if it is empty, then its empty parents up to, but not
	// including, the application manager root from getAppManagerRootFolder.
	File folderObj = getFolderContextAsFile(context, appGroup);
	deleteFolder( folderObj.getAbsolutePath(), getAppManagerRootFolder(context));
	refreshRequired = true; // always refresh

    }


    /**
     * The DesktopItem file that executes the command is removed from the specified path.
     *
     * /etc/dt/appconfig/types/C/xpaint.dt ------- Remove this
     *
     * @exception ServiceException thrown if an error occurs while deleting the desktop item
     */
    private void deleteDtScript(DesktopItem item) throws ServiceException
    {
	if ( item.getAppItem().length() > 0 )
	{
	    // Uses the same name mapping as writeDtScript. "Audio Player" in the system-wide context
	    // with LANG unset is /etc/dt/appconfig/types/C/Audio_Player.dt.
	    File file = new File( getTypesFolder(item.getContext()),item.getAppItem().replace(' ', '_')+".dt");
	    ((FileService)services.getService("fileService")).deleteFile(file.getAbsolutePath());
	}
	else
	    throw new ServiceException( 2, "Desktop Item not specified.");
    }

    /*
     * Delete the folder if it is empty, then its empty parents.
     * Stop at the root.
     */
    private void deleteFolder( String folderPath, String stopFolderPath  )
    {
	File file = new File(folderPath);

	// A folder that does not exist ends the walk, as a non-empty one does. The emptiness test comes
	// before the root test, so a non-empty folder ends the walk at any level, and the root itself
	// is never deleted even when empty.
	String[] files = file.list();
	if ( files == null || files.length > 0 )
	    return; // Stop if this is a not an empty folder

 	// delete this folder...
	if ( file.getAbsolutePath().equals( stopFolderPath ) ) // the root?
	    return;

	file.delete();
	// Each call climbs one level, deleting every newly emptied parent until the path equals
	// stopFolderPath.
	deleteFolder(file.getParent(), stopFolderPath); // delete the parent if needed
	return;
    }

    /**
     * Returns the application manager root without the app group; deleteFolder stops climbing
     * there. It builds the path from the same parts as getFolderContextAsFile (LANG defaulting to
     * "C", or user.home), because deleteFolder compares the two as plain strings.
     */
    private String getAppManagerRootFolder(String folderContext) throws ServiceException
    {
	if (  !isValidContext( folderContext ))
	{
	    throw new ServiceException(1, "Unable to resolve folder context");
	}
	else
	{
	    int resolvedContext = resolveFolderContext(folderContext);
	    File folderObj = null; // folder context path
	    if (resolvedContext == (SYSTEM_WIDE | APP_MANAGER))
	    {
		String value = ((SystemUtilService)services.getService("systemUtilService")).getEnvironmentVariable("LANG");
		if ( value == null )
		{
		    value = "C";
		}
		folderObj = new File(SYSTEM_WIDE_APPLICATION_MANAGER_DIR, value);
	    }
	    else if (resolvedContext == (USER_SPECIFIC | APP_MANAGER))
	    {
		// User specific folder path
		folderObj = new File(System.getProperty("user.home"), USER_SPECIFIC_APPLICATION_MANAGER_DIR);
	    }
	    else
	    {
		throw new ServiceException(1, "Unable to resolve folder context");
	    }
	    return folderObj.getAbsolutePath();
	}
    }



    /**
     * Returns the desktop folder attributes.
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     *
     * @exception ServiceException thrown if an error occurs while getting the desktop folder attributes
     */
    public FileAttributes getDesktopFolderAttributes(String folder) throws ServiceException
    {

	return getDesktopFolderAttributes( parseFolderContext(folder), parseFolderAppGroup(folder) );
    }


    /**
     * Returns the desktop folder attributes.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     *
     * @exception ServiceException thrown if an error occurs while getting the desktop folder attributes
     */
    public FileAttributes getDesktopFolderAttributes(String context, String appGroup) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	return fileServices.getFileAttributes(folderObj.getAbsolutePath());

    }

    /**
     * Returns the desktop folder owner
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     *
     * @exception ServiceException thrown if an error occurs while getting the desktop folder owner
     */
    public String getDesktopFolderOwner(String folder) throws ServiceException
    {
	return getDesktopFolderOwner( parseFolderContext(folder), parseFolderAppGroup(folder));
    }


    /**
     * Returns the desktop folder owner.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     *
     * @exception ServiceException thrown if an error occurs while getting the desktop folder owner
     */
    public String getDesktopFolderOwner(String context, String appGroup) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	return fileServices.getFileOwner(folderObj.getAbsolutePath());
    }


    /**
     * Returns the desktop folder group owner
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     *
     * @exception ServiceException thrown if an error occurs while getting the desktop folder group owner
     */
    public String getDesktopFolderOwnerGroup(String folder) throws ServiceException
    {
	return getDesktopFolderOwnerGroup( parseFolderContext(folder), parseFolderAppGroup(folder));
    }

    /**
     * Returns the desktop folder group owner.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     *
     * @exception ServiceException thrown if an error occurs while getting the desktop folder group owner
     */
    public String getDesktopFolderOwnerGroup(String context, String appGroup) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	return fileServices.getFileOwnerGroup(folderObj.getAbsolutePath());
    }


    /**
     * Returns the desktop item attributes.
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     * @param appItem       An app item name (i.e. "Acrobat")
     *
     * @exception ServiceException thrown if an error occurs while getting the desktop folder attributes
     */
    public FileAttributes getDesktopItemAttributes(String folder, String appItem) throws ServiceException
    {
	// Parse the fully qualified folder name and call the context version of this method:

	String context = parseFolderContext(folder);
	String appGroup = parseFolderAppGroup(folder);

	// Call context
	return getDesktopItemAttributes( context, appGroup, appItem );
    }

    /**
     * Returns the desktop item attributes.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     *
     * @exception ServiceException thrown if an error occurs while getting the desktop folder attributes
     */
    public FileAttributes getDesktopItemAttributes(String context, String appGroup, String appItem) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	File fileObj = new File(folderObj, appItem.replace(' ', '_'));
	return fileServices.getFileAttributes(fileObj.getAbsolutePath());


    }


    /**
     * Returns the desktop item owner.
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     * @param appItem       An app item name (i.e. "Acrobat")
     *
     * @exception ServiceException thrown if an error occurs while getting the desktop folder owner
     */
    public String getDesktopItemOwner(String folder, String appItem) throws ServiceException
    {
	return getDesktopItemOwner( parseFolderContext(folder), parseFolderAppGroup(folder), appItem);
    }

    /**
     * Returns the desktop item owner.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app-group (i.e. "Productivity")
     * @param appItem        An app item  (i.e. "Acrobat")
     * @exception ServiceException thrown if an error occurs while getting the desktop folder attributes
     */
    public String getDesktopItemOwner(String context, String appGroup, String appItem) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	File fileObj = new File(folderObj, appItem.replace(' ', '_'));
	return fileServices.getFileOwner(fileObj.getAbsolutePath());
    }

    /**
     * Returns the desktop item group owner.
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     * @param appItem       An app item name (i.e. "Acrobat")
     *
     * @exception ServiceException thrown if an error occurs while getting the desktop folder group owner
     */
    public String getDesktopItemOwnerGroup(String folder, String appItem) throws ServiceException
    {

	return getDesktopItemOwnerGroup( parseFolderContext(folder), parseFolderAppGroup(folder), appItem);
    }

    /**
     * Returns the desktop item group owner.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app-group (i.e. "Productivity")
     * @param appItem        An app item  (i.e. "Acrobat")
     * @exception ServiceException thrown if an error occurs while getting the desktop folder attributes
     */
    public String getDesktopItemOwnerGroup(String context, String appGroup, String appItem) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	File fileObj = new File(folderObj, appItem.replace(' ', '_'));
	return fileServices.getFileOwnerGroup(fileObj.getAbsolutePath());
    }

    /**
     * Method getFolderContextAsFile
     *
     * @param   folderContext a String
     * @param   appGroup      a String
     *
     * @return  a File
     *
     * @exception ServiceException
     *
     */
    private File getFolderContextAsFile(String  folderContext , String appGroup) throws ServiceException
    {

	// The app group is checked before the context, so a blank group is reported even when the
	// context is also invalid. A path is always returned or an exception thrown, never null.
	// System-wide gives /etc/dt/appconfig/appmanager/<LANG>/<appGroup>, e.g. LANG unset and
	// "Demos" give /etc/dt/appconfig/appmanager/C/Demos. User-specific gives
	// <user.home>/.dt/appmanager/Demos.
	if ( ( appGroup == null ) || ( appGroup.trim().length() <= 0) )
	{
	    throw new ServiceException(2, "Desktop app group not specified");
	}
        // Actual folder path
	if ( !isValidContext( folderContext ) )
	{
	    throw new ServiceException(2, "Unable to resolve folder context");
	}
	else
	{
	    int resolvedContext = resolveFolderContext(folderContext);
	    File folderObj = null; // folder context path
	    if (resolvedContext == (SYSTEM_WIDE | APP_MANAGER))
	    {
		String value = ((SystemUtilService)services.getService("systemUtilService")).getEnvironmentVariable("LANG");
		if ( value == null )
		{
		    value = "C";
		}
		folderObj = new File(SYSTEM_WIDE_APPLICATION_MANAGER_DIR, value+File.separator+appGroup);
	    }
	    else if (resolvedContext == (USER_SPECIFIC | APP_MANAGER))
	    {
		// User specific folder path
		folderObj = new File(System.getProperty("user.home"), USER_SPECIFIC_APPLICATION_MANAGER_DIR+File.separator+appGroup);
	    }
	    else
	    {
		throw new ServiceException(2, "Unable to resolve folder context");
	    }
	    return folderObj;
	}
    }

    /**
     *
     * @param folderContext a String
     *
     * @return  a File
     *
     * @exception ServiceException
     */
    private File getTypesFolder(String  folderContext) throws ServiceException
    {

	// Actual folder path
	if ( !isValidContext( folderContext ) )
	{
	    throw new ServiceException(2, "Unable to resolve types folder");
	}
	else
	{
	    int resolvedContext = resolveFolderContext(folderContext);
	    File folderObj = null; // folder context path
	    // This test uses & rather than equality, so any value with the SYSTEM_WIDE bit maps to
	    // /etc/dt/appconfig/types/<LANG> and any with USER_SPECIFIC maps to <user.home>/.dt/types.
	    // With LANG unset the system folder is /etc/dt/appconfig/types/C.
	    if (( resolvedContext & SYSTEM_WIDE) == SYSTEM_WIDE)
	    {
		String value = ((SystemUtilService)services.getService("systemUtilService")).getEnvironmentVariable("LANG");
		if ( value == null )
		{
		    value = "C";
		}
		folderObj = new File("/etc/dt/appconfig/types/"+value);
	    }
	    else if (( resolvedContext & USER_SPECIFIC) == USER_SPECIFIC )
	    {
		// User specific folder path
		folderObj = new File(System.getProperty("user.home")+"/.dt/types");
	    }
	    else
	    {
		throw new ServiceException(2, "Unable to resolve types folder");
	    }
	    return folderObj;
	}

    }


    /**
     * Method hasProcessEnded
     *
     *
     * @param p
     *
     * @return true if the process has terminated
     *
     */
    private boolean hasProcessEnded(Process p)
    {
        boolean processTerminated=false;
        try
        {
            // exitValue() throws IllegalThreadStateException while the process is still running,
            // so a normal return means it has terminated.
            p.exitValue();
            processTerminated=true;
        }
        catch (IllegalThreadStateException ex)
        {
            processTerminated=false;
        }
        return processTerminated;
    }

    /**
     *
     *
     * @param    folderContext a String
     *
     * @return   a boolean
     *
     * @exception ServiceException
     *
     */
    public boolean isContextOwnershipSupported( String folderContext ) throws ServiceException
    {
	// Reports ownership as supported for exactly the contexts isValidContext accepts, i.e. any
	// non-blank string.
	if ( isValidContext(folderContext) )
	    return true;
	else
	    return false;
    }

    /**
     *
     * @param    folderContext a String
     *
     * @return   a boolean
     *
     */
    private boolean isValidContext(String folderContext)
    {

	boolean contextOK = false;
	// Accepts only 5 or 6 from resolveFolderContext, so any non-blank string is valid and only
	// null or blank is rejected.
	int resolvedContext = resolveFolderContext(folderContext);

	if (resolvedContext == (SYSTEM_WIDE | APP_MANAGER))
	{
	    contextOK = true;
	}
	else if (resolvedContext == (USER_SPECIFIC | APP_MANAGER))
	{
	    contextOK = true;
	}
	return contextOK;

    }

    /**
     *
     * @param    p a Process
     * @param    timeout a long
     *
     * @return   a boolean
     *
     */

    final synchronized boolean monitorProcess(Process p,long timeout)
    {

        long currentTime;
        boolean ended=true;

        if (System.getProperty("is.debug")!=null)
        {
            System.out.println("process timeout set to = "+timeout+ " milliseconds.");
        }
        // currentTime holds the deadline, not the present time: a 30000 ms timeout started at time
        // t ends the loop at t + 30000.
        currentTime=System.currentTimeMillis()+timeout;
        while (!hasProcessEnded(p) && currentTime>System.currentTimeMillis())
        {
            try
            {
                // wait() needs this object's monitor, which is why the method is synchronized.
                // Here it acts as a 100 ms pause between polls, about 300 polls for a 30 s
                // timeout. An interrupt is swallowed and polling continues until the deadline.
                wait(100);
            }
            catch (InterruptedException e)
            {
            }
        }

        // A process still running at the deadline is destroyed and false is returned. True means
        // only that the process ended in time, whatever its exit code.
        if ( !hasProcessEnded(p))
        {
            p.destroy();
            if (System.getProperty("is.debug")!=null)
            {
                System.out.println("process terminated after timeout.");
            }
            ended = false;
        }
        return ended;
    }

    /**
     *
     *@param folder a String
     *@return a String
     */
    private String parseFolderAppGroup(String folder)
    {

	// Splits at the first separator only, and only when it is not the first character. "CDE/Games"
	// gives "Games", "CDE/A/B" gives "A/B", and "Games" or "/Games" come back unchanged.
	int sep = folder.indexOf(File.separator);
	String appGroup = folder;
	if (sep > 0)
	{
	    appGroup = folder.substring(sep+1);
	}
	return appGroup;
    }

    /**
     *
     *@param folder a String
     *@return a String
     */
    private String parseFolderContext(String folder)
    {
	// Pairs with parseFolderAppGroup: "CDE/Games" gives "CDE". With no separator, or one at index
	// 0, the context is "", which resolves to 0 and makes the later path lookup throw
	// ServiceException.
	int sep = folder.indexOf(File.separator);
	String context = "";
	if (sep > 0)
	{
	    context = folder.substring(0, sep);
	}
	return context;
    }

    /**
     * Reloads the CDE actions and the application manager with dtaction
     * so that changes show in the current log-in session.
     * @throws ServiceException
     */

    public void refreshDesktop() throws ServiceException
    {
	if( refreshRequired )
	{
	    try
	    {
		// The timeout comes from the system property cde.desktop.timeout, in seconds: the default
		// of 30 gives 30000 ms. Long.getLong falls back to 30 when the property is absent or not a
		// number. Nothing runs unless a create or delete call has set refreshRequired.
		if ( monitorProcess(Runtime.getRuntime().exec( new String[] {"/usr/dt/bin/dtaction", "ReloadActions"}),Long.getLong("cde.desktop.timeout",30L).longValue()*1000L)) {
		    // ReloadApps only runs after ReloadActions has finished in time
		    monitorProcess(Runtime.getRuntime().exec( new String[] { "/usr/dt/bin/dtaction", "ReloadApps"}),Long.getLong("cde.desktop.timeout",30L).longValue()*1000L);
		}
	    }catch( Exception e )
	    {
		// Failure to start or run dtaction, such as an IOException from exec, is only logged as a
		// warning; this method never throws it to the caller.
		services.logEvent("wrn", "Unable to update desktop manager during the current log-in session."+
		    "The desktop manager will be updated when you log-in the next time. Exception: "+ e,
		    new ServiceException(1).fillInStackTrace());
	    }
	}
    }

    /**
     * The specified desktop item is removed.
     *
     * @param desktopItem The desktop item to delete
     *
     * @exception ServiceException thrown if an error occurs while deleting the desktop folder item
     */
    public void removeDesktopItem(DesktopItem desktopItem) throws ServiceException
    {
	if( desktopItem instanceof CDEDesktopItem )
	{
	    CDEDesktopItem item =  (CDEDesktopItem)desktopItem;
	    // Both item files are removed before the folder, because deleteDesktopFolder only removes
	    // a folder that is empty. The .dt file lives in the types folder and the action file in
	    // the app group folder.
	    deleteDtScript( item );
	    deleteActionScript( item );
	    deleteDesktopFolder( item.getContext(), item.getAppGroup() );
	    refreshRequired = true;
	}
	else
	    throw new ServiceException( 315, "Incorrect desktop item type:  Expected CDEDesktopItem.");
    }

    /**
     *
     * @param   folderContext a String
     *
     * @return   a int
     *
     */
    private int resolveFolderContext(String folderContext)
    {
	/*
	return a resolved context as an int; 0 for a null or empty context.
	*/
	int context = 0;
	// Only an exact, case-sensitive match with SYSTEM_WIDE_APPLICATION_MANAGER selects the
	// system-wide tree. Every other non-blank string resolves to USER_SPECIFIC | APP_MANAGER (2 |
	// 4 = 6), including "CDE" and "User Specific Application Manager". Null or blank gives 0,
	// which isValidContext rejects. Trimming is used only for the blank test, so " System Wide
	// Application Manager" with a leading space resolves to user-specific.
	if ( (folderContext != null ) && (folderContext.trim().length() > 0) )
	{
	    if (folderContext.equals(SYSTEM_WIDE_APPLICATION_MANAGER))
	    {

		context = (SYSTEM_WIDE | APP_MANAGER);
	    }
	    else
	    {
		context = ( USER_SPECIFIC | APP_MANAGER);
	    }
	}
	return context;

    }

    /**
     * Sets the specified desktop folder attributes.
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     * @param attrs         A FileAttributes object
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop folder attributes
     */
    public void setDesktopFolderAttributes(String folder, FileAttributes attrs ) throws ServiceException
    {
	setDesktopFolderAttributes( parseFolderContext(folder), parseFolderAppGroup(folder),attrs );
    }

    /**
     * Sets the specified desktop folder attributes.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     * @param attrs         A FileAttributes object
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop folder attributes
     */
    public void setDesktopFolderAttributes(String context, String appGroup, FileAttributes attrs ) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	fileServices.setFileAttributes(folderObj.getAbsolutePath(), attrs );

    }

    /**
     * Sets the specified desktop folder owner.
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     * @param owner         A String
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop folder owner
     */
    public void setDesktopFolderOwner(String folder, String owner) throws ServiceException
    {
	setDesktopFolderOwner( parseFolderContext(folder), parseFolderAppGroup(folder),owner );
    }

    /**
     * Sets the specified desktop folder owner.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     * @param owner          A String
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop folder owner
     */
    public void setDesktopFolderOwner(String context, String appGroup, String owner ) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	fileServices.setFileOwner(folderObj.getAbsolutePath(), owner );
    }

    /**
     * Sets the specified desktop folder group owner.
     *
     * @param folder          A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     * @param ownerGroup      A String
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop folder group owner
     */
    public void setDesktopFolderOwnerGroup(String folder, String ownerGroup) throws ServiceException
    {
	setDesktopFolderOwnerGroup( parseFolderContext(folder), parseFolderAppGroup(folder),ownerGroup );
    }

    /**
     * Sets the specified desktop folder owner group
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     * @param ownerGroup     A String
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop folder owner group
     */
    public void setDesktopFolderOwnerGroup(String context, String appGroup, String ownerGroup ) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	fileServices.setFileOwnerGroup(folderObj.getAbsolutePath(), ownerGroup );
    }



    /**
     * Sets the specified desktop item attributes.
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     * @param appItem       An app item by name (i.e. "Acrobat")
     * @param attrs         A FileAttributes object
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop folder attributes
     */
    public void setDesktopItemAttributes(String folder, String appItem, FileAttributes attrs ) throws ServiceException
    {
	setDesktopItemAttributes( parseFolderContext(folder), parseFolderAppGroup(folder),appItem, attrs );
    }

    /**
     * Sets the specified desktop item attributes.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     * @param appItem        An app item  (i.e. "Acrobat")
     * @param attrs          A FileAttributes object
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop item attributes
     */
    public void setDesktopItemAttributes(String context, String appGroup, String appItem, FileAttributes attrs ) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	File fileObj = new File(folderObj, appItem.replace(' ', '_'));
	fileServices.setFileAttributes( fileObj.getAbsolutePath(), attrs );
    }


    /**
     * Sets the specified desktop item owner.
     *
     * @param folder        A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     * @param appItem       An app item by name (i.e. "Acrobat")
     * @param owner         A String
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop folder owner
     */
    public void setDesktopItemOwner(String folder, String appItem, String owner) throws ServiceException
    {
	setDesktopItemOwner( parseFolderContext(folder), parseFolderAppGroup(folder),appItem,owner );
    }

    /**
     * Sets the specified desktop item owner.
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     * @param appItem        An app item ( i.e. "Acrobat")
     * @param owner          A String
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop item owner
     */
    public void setDesktopItemOwner(String context, String appGroup, String appItem, String owner ) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	File fileObj = new File(folderObj, appItem.replace(' ', '_'));
	fileServices.setFileOwner(fileObj.getAbsolutePath(), owner );
    }


    /**
     * Sets the specified desktop item group owner.
     *
     * @param folder          A fully qualified folder name (i.e. "CDE/Games") contining zero or more folders
     * @param appItem         An app item item by name (i.e. "Acrobat")
     * @param ownerGroup      A String
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop folder group owner
     */
    public void setDesktopItemOwnerGroup(String folder, String appItem, String ownerGroup) throws ServiceException
    {
	setDesktopItemOwnerGroup( parseFolderContext(folder), parseFolderAppGroup(folder),appItem, ownerGroup );
    }

    /**
     * Sets the specified desktop item group owner
     *
     * @param context        A folder context (i.e. "CDE")
     * @param appGroup       An app group (i.e. "Demos")
     * @param appItem        An app item ( i.e. "Acrobat")
     * @param ownerGroup     A String
     *
     * @exception ServiceException thrown if an error occurs while setting the desktop item group owner
     */
    public void setDesktopItemOwnerGroup(String context, String appGroup, String appItem, String ownerGroup ) throws ServiceException
    {
	FileService fileServices = (FileService) services.getService("fileService");
	File folderObj = getFolderContextAsFile(context, appGroup);
	File fileObj = new File(folderObj, appItem.replace(' ', '_'));
	fileServices.setFileOwnerGroup(fileObj.getAbsolutePath(), ownerGroup );
    }

    /**
     *
     * @param path a String
     *
     * @exception ServiceException
     *
     */
    private void setExecutable(String path)  throws ServiceException
    {
	// Reads the current attributes, turns one state on and writes them back, so every other
	// attribute state keeps its value; setReadable follows the same pattern.
	FileService fileService = (FileService)services.getService("fileService");
	FileAttributes attr = fileService.getFileAttributes(path);
	attr.setAttributeState(73, true);
	fileService.setFileAttributes(path, attr);
    }

    /**
     *
     * @param path a String
     *
     * @exception ServiceException
     *
     */
    private void setReadable(String path)  throws ServiceException
    {

	FileService fileService = (FileService)services.getService("fileService");
	FileAttributes attr = fileService.getFileAttributes(path);
	attr.setAttributeState(292, true);
	fileService.setFileAttributes(path, attr);
    }

    /**
     * The action file that executes the command is created for the specified application item name.
     * An action is like a shortcut.
     *
     * @exception ServiceException thrown if an error occurs while writing the desktop item command file
     */
    private void writeActionScript(DesktopItem item) throws ServiceException
    {
	if ( item.getAppItem().length() > 0 )
	{
	    FileOutputStream out = null;
	    try
	    {
		File dirObj = getFolderContextAsFile( item.getContext(), item.getAppGroup() );
		// Spaces in the item name become underscores, so "Audio Player" is written as
		// "Audio_Player". deleteActionScript builds the same name to remove it.
		File actionFile = new File(dirObj, item.getAppItem().replace(' ', '_'));
		out = new FileOutputStream(actionFile.getAbsolutePath());
		ActionFile.store(out, null );
		out.flush();
		out.close();
		// Attributes are changed only after the stream is closed. Each setter reads the current
		// attributes and turns on one more state, so the two calls add to each other.
		setExecutable(actionFile.getAbsolutePath());
		setReadable(actionFile.getAbsolutePath());
	    }
	    catch (IOException e)
	    {
		throw new ServiceException(2, "error deleting desktop action file", e);
	    }
	}
	else
	    throw new ServiceException( 2, "Desktop Item not specified.");
    }

    /**
     *
     * @param folderContext a String
     * @param appGroup      a String
     *
     */
    private void writeDeskTopWorkSpaceMenuItem(String folderContext, String appGroup)
    {
	// not supported
    }

    /**
     *
     *
     * @param item a DesktopItem
     *
     * @exception ServiceException
     */
    private void writeDtScript(DesktopItem item) throws ServiceException
    {
	FileOutputStream out = null;
	File dtScriptFolder = getTypesFolder( item.getContext() ); // Folder where the .dt script will be stored
	try
	{
	    if ( (dtScriptFolder != null ) && !dtScriptFolder.exists() )
	    {
		((FileService)services.getService("fileService")).createDirectory(dtScriptFolder.getAbsolutePath());
	    }
	    // The types folder is made readable on every call, whether it was just created or already
	    // existed.
	    setReadable(dtScriptFolder.getPath());

	    // The empty-name check comes after folder creation, so an empty item name still leaves the
	    // types folder in place before the exception.
	    if ( item.getAppItem().length() <= 0 )
		throw new ServiceException( 2, "Desktop Item not specified.");
	    File dtScriptFile = new File(dtScriptFolder, item.getAppItem().replace(' ', '_')+".dt");


	    out = new FileOutputStream(dtScriptFile.getAbsolutePath());
	    Action action = new Action(item);
	    action.store(out, null );
	    out.flush();
	    out.close();
	    setReadable(dtScriptFile.getAbsolutePath());

	    // set icon file to readable:

	    String icon = item.getIconFile();
	    // A null icon only logs a warning. A named icon file that does not exist is skipped
	    // without a message; only an existing one is made readable.
	    if (icon != null)
		{
		    File iconFile = new File(icon);
		    if (iconFile.exists() )
			{
			    setReadable(icon);
			}
		}
	    else
		{
		    services.logEvent( this, "wrn", "desktop icon file missing or not specified");
		}
	}
	catch (IOException e)
	{
	    throw new ServiceException(2, "error creating desktop dt script file", e);
	}
    }
}
