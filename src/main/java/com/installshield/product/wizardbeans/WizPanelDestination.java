package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.StringUtils;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

/**
 * The Install Location panel is used to prompt the user for the destination
 * directory in which the product is to be installed.  When the panel is left,
 * the target bean in the product tree is updated with the destination directory.
 */
public class WizPanelDestination extends WizardPanel {

    /**
     * The bundle is loaded when the object is built. If it is missing, construction fails.
     */
    ResourceBundle rscBundle = ResourceBundle.getBundle("atum");

    private static final String CREATE_DIR = "createDirectoryResponse";
    private static final String YES_RESPONSE = "yes";
    private static final String NO_RESPONSE = "no";
    // the url of the root node
    private final String productURL = "/product.xml";

    // the ID of the ProductBeanCollector with which this panel
    // communicates for property retrieval
    private String bd_targetBeanId = "";
    private String bd_destinationCaption = "";
    private String bd_browseCaption = "";
    private String bd_destination = "";

    /**
     * The product default is loaded only on the first entry, so a value the user typed survives
     * going back and forth.
     */
    private boolean destinationSet = false;

    /**
     * Creates a WizPanelDestination object.
     */
    public WizPanelDestination() {
	setDescription("$L(com.installshield.product.i18n.ProductResources,DestinationPanel.description,$P(displayName))");
	setDestinationCaption(
	    "$L(com.installshield.wizardx.i18n.WizardXResources,DirectoryInputComponent.DirectoryName)");
	setBrowseCaption("$L(com.installshield.wizard.i18n.WizardResources,browseWithMn)");
    }


    /**
     * Set the destination caption.
     *
     * @param destinationCaption The caption.
     */
    public void setDestinationCaption(String destinationCaption) {
	bd_destinationCaption = destinationCaption;

	propertyChanged("destinationCaption");
    }

    /**
     * Get the destination caption.
     *
     * @return The caption.
     */
    public String getDestinationCaption() {
	return bd_destinationCaption;
    }

    /**
     * Set the browse caption.
     *
     * @param browseCaption The caption.
     */
    public void setBrowseCaption(String browseCaption) {
	/* Replace the old default "browse" caption with the one carrying a mnemonic.
	   Custom captions are left unchanged.
	 */
	if (browseCaption.equals("$L(com.installshield.wizard.i18n.WizardResources,browse)")) {
	    browseCaption = "$L(com.installshield.wizard.i18n.WizardResources,browseWithMn)";
	}

	bd_browseCaption = browseCaption;

	propertyChanged("browseCaption");
    }

    /**
     * Get the browser caption.
     *
     * @return The caption.
     */
    public String getBrowseCaption() {
	return bd_browseCaption;
    }

    /**
     * Set the ID of ProductBeanCollector with which to
     * communicate for getting property values.
     *
     * @param targetBeanId The ID of the ProductBeanCollector
     */
    public void setTargetBeanId(String targetBeanId) {
	bd_targetBeanId = targetBeanId;
    }

    /**
     * Get the ID of the ProductBeanCollector with which to
     * communicate for getting property values.
     *
     * @return The ID of the ProductBeanCollector.
     */
    public String getTargetBeanId() {
	return bd_targetBeanId;
    }

    /**
     * Set the destination.
     *
     * @param destination The destination.
     */
    public void setDestination(String destination) {
	bd_destination = destination;
    }

    /**
     * Get the destination.
     *
     * @return The destination.
     */
    public String getDestination() {
	return bd_destination;
    }

    private String getProductInstallLocation() {
	try {
	    ProductService pservice = (ProductService) getService("productService");
	    return (String) pservice.getProductBeanProperty(this.productURL, null, "absoluteInstallLocation");
	} catch (ServiceException se) {
	    logEvent(this, "ERROR", se);
	    // If the service fails, the current destination is kept unchanged.
	    return getDestination();
	}
    }

    public boolean queryEnter(WizardBeanEvent event) {
	// Default the destination directory to whatever was gotten from the
	// product bean if we haven't already done so
	if (!this.destinationSet) {
	    try {
		setDestination(getProductInstallLocation());
		this.destinationSet = true;
	    } catch (Exception e) {
		// shouldn't happen
		logEvent(this, "ERROR", e);
	    }
	}
	return true;
    }

    /**
     * Leaving the panel is blocked while validation fails. Validation may also rewrite
     * bd_destination.
     */
    public boolean queryExit(WizardBeanEvent event) {
	return validateDestination();
    }

    public void exited(WizardBeanEvent event) {
	updateProductTree();
    }

    private boolean validateDestination() {
	String dirName = this.bd_destination;

	// folder path validation

	String strWin = "window";

	String strOSName = System.getProperty("os.name");

	// This is a case-insensitive match on the first six characters of os.name. For example,
	// "Windows 10" counts as Windows.
	boolean bWin = strWin.regionMatches(true, 0, strOSName, 0, 6);

	// These characters are rejected on every OS. The first one found ends the check.
	final String[] strInvalidList = {";","+","!","@","#","$","%","^","&","(",")","=","{","}","[","]","\'",",","*","?","\"","<",">","|","`"};

	for ( int ctr=0; ctr<strInvalidList.length; ctr++ ) {
	    if ( dirName.indexOf( strInvalidList[ctr] ) > -1 ) {

		if (bWin) {
		    // return false for Windows
		    showErrorMsg(rscBundle.getString("DestinationPanel.winInvalidFilename"));
		}
		else
		    // return false for Unix
		    showErrorMsg(rscBundle.getString("DestinationPanel.unixInvalidFilenameinvalidCharacters"));

		return false;
	    }
	}

	// The property is cleared on each validation and is set only when a trailing separator is
	// removed below.
	System.setProperty("ATUM_FOLDER_SLASH", "");

	if ( bWin ) {
		if ( dirName.indexOf(":") != -1 ) {
		    // A colon is allowed only as a drive letter followed by a backslash, as in "C:\app".
		    // "C:app" fails here.
		    if ( !dirName.startsWith(":\\",1) ) {
	    		showErrorMsg(rscBundle.getString("DestinationPanel.winInvalidFolderName"));
			return false;
		    }
		    // A path such as "::\x" passes the check above and is caught here.
		    if ( dirName.startsWith(":") ) {
	    		showErrorMsg(rscBundle.getString("DestinationPanel.winInvalidFolderName"));
			return false;
		    }

		    // check if more than one colons
		    if ( dirName.indexOf(":", 3)!= -1) {
			showErrorMsg(rscBundle.getString("DestinationPanel.winInvalidFolderName"));
			return false;
		    }
		}

		// A trailing separator is removed, so "C:\app\" becomes "C:\app". A drive root ending in
		// ":\" is handled separately so that it never shrinks to a bare "C:".
		if (dirName.endsWith( System.getProperty("file.separator")) ) {
		    System.setProperty("ATUM_FOLDER_SLASH", dirName );
		    if (dirName.endsWith( ":"+System.getProperty("file.separator")) )
			bd_destination = dirName+System.getProperty("file.separator");
		    else
			bd_destination = dirName.substring( 0, dirName.length() - 1);
		}
	} else {
		// Outside Windows, any colon is rejected.
		if ( dirName.indexOf(":") != -1 ) {
	    		showErrorMsg(rscBundle.getString("DestinationPanel.unixInvalidFilenameinvalidCharacters"));
			return false;
		}
	}

	// folder path validation end


	// Check if the destination is specified
	if (StringUtils.isWhitespace(this.bd_destination)) {
	    // Destination not specified
	    this.showLocalizedErrorMsg("com.installshield.product.i18n.ProductResources", "DestinationPanel.destinationDirectory",
				       "DestinationPanel.specifyDirectory");
	    return false;
	} else {
	    try {
		// validateFileName reports an invalid name by throwing ServiceException, whose message is
		// shown below.
		FileService fileService = (FileService) this.getService("fileService");
		// Check if the file name (if it is) is valid
		fileService.validateFileName(this.bd_destination);
		// It is valid, now check that the directory is writable
		if (isDirectoryWritable(fileService, this.bd_destination))
		    // The directory is writable
		    return true;
		else {
		    // Destination not writable
		    String[] tokenValues = new String[1];
		    tokenValues[0] = this.bd_destination;
		    this.showLocalizedErrorMsg("com.installshield.product.i18n.ProductResources", "DestinationPanel.destinationDirectory",
					       "notWritable", tokenValues);
		    return false;
		}
	    } catch (ServiceException se) {
		// The file name is invalid
		this.showErrorMsg(se.getMessage());
		return false;
	    }
	}
    }

    private void showErrorMsg(String s) {
	try {
	    String s1 = rscBundle.getString("installTitle");
	    // Any failure to load the title or to show the message is rethrown as an Error.
	    getWizard().getServices().displayUserMessage(s1, s, 4);
	} catch (Exception e) {
	    throw new Error();
	}
    }

    private void showLocalizedErrorMsg(String resourceBase, String title, String message) {
	try {
	    String s1 = rscBundle.getString("installTitle");
	    String s2 = LocalizedStringResolver.resolve(resourceBase, message);
	    getWizard().getServices().displayUserMessage(s1, s2, 4);
	} catch (Exception e) {
	    throw new Error();
	}
    }

    private void showLocalizedErrorMsg(String resourceBase, String title, String message, String[] tokenValues) {
	try {
	    String s1 = rscBundle.getString("installTitle");
	    String s2 = LocalizedStringResolver.resolve(resourceBase, message, tokenValues);
	    getWizard().getServices().displayUserMessage(s1, s2, 4);
	} catch (Exception e) {
	    throw new Error();
	}
    }

    // update the installLocation property for the given node in the Product Tree.
    private void updateProductTree() {
	// A failure here is only logged, and the panel still exits.
	try {
	    // get the service
	    ProductService service = (ProductService) getService("productService");
	    // set the value in the tree
	    service.setProductBeanProperty(this.productURL, this.bd_targetBeanId, "installLocation",
					   resolveString(this.bd_destination));
	} catch (ServiceException se) {
	    logEvent(this, "ERROR", se);
	}
    }

    /**
     * The directory is created only when it does not exist and the stored response is exactly
     * "yes". A null location resolves to "" and is skipped.
     */
    public void execute(WizardBeanEvent event) {
	// Get the destination from the product tree
	try {
	    String productInstallLocation = "";
	    ProductService pservice = (ProductService) getService("productService");
	    productInstallLocation = (String) pservice.getProductBeanProperty(this.productURL, null, "absoluteInstallLocation");

	    FileService fileService = (FileService) getService("fileService");
	    boolean dirExists = false;
	    String resolvedDestination = "";
	    if (productInstallLocation != null) {
		resolvedDestination = resolveString(productInstallLocation);
	    }

	    if (resolvedDestination.trim().length() > 0 && !resolvedDestination.equals("")) {
		dirExists = fileService.fileExists(resolvedDestination);
		if (!dirExists && getWizard().getServices().getValue(CREATE_DIR) != null) {
		    String response = (String) getWizard().getServices().getValue(CREATE_DIR);
		    if (response.equals(YES_RESPONSE)) {
			fileService.createDirectory(resolvedDestination);
		    }
		}
	    }
	} catch (ServiceException se) {
	    logEvent(this, "ERROR", se);
	}
    }

    public void build(WizardBuilderSupport support) {
	super.build(support);

	// add required services
	support.putRequiredService("productService");
	support.putRequiredService("fileService");

	// add resource bundles
	try {
	    support.putResourceBundles("com.installshield.product.i18n.ProductResources");
	    support.putClass("com.installshield.product.wizardbeans.WizPanelDestinationSwingImpl$1");
	} catch (IOException e) {
	    support.logEvent(this, "ERROR", e);
	}
    }

    /**
     * Writability is tested by actually creating the missing directories and then deleting them.
     * Take "/opt/a/b" where only "/opt" exists: "/opt/a/b" and "/opt/a" are pushed, "/opt/a" and
     * then "/opt/a/b" are created, and the deletes run in reverse order.
     */
    private boolean isDirectoryWritable(FileService fserv, String dir) {
	try {
	    // Maybe dir already exist, just check if we can write
	    if (fserv.fileExists(dir)) {
		if (fserv.isDirectoryWritable(dir)) {
		    return true;
		} else {
		    // An existing read-only directory ends up in the catch block below, so the method
		    // returns false.
		    throw new IOException("Directory exists and its read-only");
		}
	    }

	    // OK, there isn't a destination, maybe we can create it

	    // find which directories can be created
	    Stack toCreateDirs = new Stack();
	    String currentDir = dir;

	    // The walk stops at the first existing ancestor, or when getParent returns null.
	    while (currentDir != null) {
		if (fserv.fileExists(currentDir)) {
		    break;
		} else {
		    toCreateDirs.push(currentDir);
		}

		currentDir = fserv.getParent(currentDir);
	    }

	    Vector createdDirs = new Vector();

	    while (!toCreateDirs.isEmpty()) {
		currentDir = (String) toCreateDirs.pop();
		fserv.createDirectory(currentDir);
		createdDirs.addElement(currentDir);
	    }

	    // Clean stuff that we created
	    for (int i = createdDirs.size() - 1; i >= 0; --i) {
		fserv.deleteDirectory((String) createdDirs.elementAt(i));
	    }

	    return true;
	} catch (Exception fe) {
	    logEvent(this, "WARNING", fe.getMessage());

	    return false;
	}
    }

    /**
    * Returns a set of options that are to be supported for this component
    * OTEs are entries that have a title, a doc string, and a option to run the installer on the command line 
    */
    public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType) {
	String product = resolveString("$P(displayName)");
	
	String title = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "DestinationPanel.ote1Title", new String[] { product });
	String doc = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "DestinationPanel.ote1Doc");

	String option = "-P installLocation=";
	// Value type 1 writes the template placeholder. Any other type writes the current install
	// location in quotes.
	if (valueType == 1)
	    option += getOptionsFileTemplateValueStr();
	else
	    option += "\"" + getProductInstallLocation() + "\"";
	
	OptionsTemplateEntry[] entries = new OptionsTemplateEntry[1];
	entries[0] = new OptionsTemplateEntry(title, doc, option);
	return entries;
    }
	
}
