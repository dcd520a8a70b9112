package com.ixvedor.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

/*************************************************************
  This class is used to remove a file from the target system
*************************************************************/

public class ProdActionDeleteFile extends ProductAction
{
    /*--------------------*/
    /* Directory of file  */
    /*--------------------*/
    private String directory = "";

    public String getDirectory(){ return directory; }
    public void setdirectory(String mydir){ directory = mydir; }
    
    /*--------------------*/
    /* File name to delete */
    /*--------------------*/
    private String fileName = "";

    public String getFileName(){ return fileName; }
    public void setFileName(String fileName){ this.fileName = fileName; }

    public void install(ProductActionSupport support)
    throws ProductException
    {        
        String strFileSeparator = System.getProperty("file.separator");
        String strDir = checkDirectoryName(getDirectory());
        // An empty directory produces a name beginning with the separator, so the path is taken
        // from the root of the drive or filesystem rather than as a relative path.
        String strFName = strDir + strFileSeparator + getFileName();

         try
         {
            FileService fs = (FileService)getService("fileService");

            fs.deleteFile(strFName);
         }
         catch (ServiceException se)
         {
             // log the exception
             logEvent(this, "ERROR", se);
         }
    }

    public void build(ProductBuilderSupport support)
    {
        support.putRequiredService("fileService");
    }

    /*---------------------------------------------------------------*/
    /* The data input can have environmental variables. Need to      */
    /* convert this to variables of the target system running this   */
    /* installation.                                                 */
    /* The software assumes any input with '/' to mean relative      */
    /* path (not environmental variable). Need to change char '/'    */
    /* to the one for the target system.                             */
    /*---------------------------------------------------------------*/
    private String checkDirectoryName(String strDir)
    {
        String strFileSeparator = System.getProperty("file.separator");

        // Only a leading "$" sends the text through resolveString. A "$" that appears anywhere
        // else is kept as literal text, and its slashes are converted like any other path.
        if(strDir.startsWith("$")) // Environment variable
        {
            strDir = resolveString(strDir);
        }
        else // need to determine "/" character
        {
            int fromIndex = 0;
            StringBuffer sBuff = new StringBuffer(strDir);

            while(fromIndex != -1)
            {
                fromIndex = sBuff.toString().indexOf("/",fromIndex);
                if(fromIndex != -1)
                {
                    sBuff = sBuff.replace(fromIndex,fromIndex + 1,strFileSeparator);
                    // Moving forward by the length of the separator makes the next search begin
                    // just past the inserted text. On Unix, where the separator is itself "/",
                    // starting the search at the same index again would find the same character
                    // forever.
                    fromIndex += strFileSeparator.length();
                }
            }
            strDir = sBuff.toString();
        }

        // take out the last character if it is '\' or '/'
        if(strDir.endsWith(strFileSeparator) || strDir.endsWith("/"))
            strDir = strDir.substring(0,(strDir.length() -1));

        return(strDir);
    }
}
