package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
* This class checks if NetView is running.
*
*/
public class WinWizConditionNVRunning extends WizardBeanCondition {

    private String strFileSeparator = System.getProperty("file.separator");
    private String strBinFolder;
    protected Vector vecLines;


     /**
     * Return the default name for this bean.
     *
     * @return NetView Running Condition
     */
    public String defaultName()
    {
        return "NetView Running Condition";
    }
    /**
     * Return a description of this install condition.
     */
    public String describe()
    {
        if(getEvaluate() == 1)
        {
        return "NetView must be Running";
        }
        else
        {
        return "NetView must not be Running";
        }
    }

    /**
     * Evaluate install condition to determine if this condition is true.
     *
     * @return boolean.
     */
    public boolean evaluateTrueCondition()
    {

        try
        {

        return isNVrunning();

        }
        catch(Exception e)
        {
        //something failed, so report the condition as false
        return false;
        }

    }

   /**
   * This class function checks the NetView Object Manager service called ovwdb
   * to check if the service is running, returns true if service ovwdb is running.
   *
   */
    public boolean isNVrunning() throws IOException
    {

    //define local variables
    String cmd="";
    vecLines = new Vector();

        // This depends on NV_MAIN_PATH having been set by WinWizConditionNVExist; without it the
        // path begins with "null".
        strBinFolder = System.getProperty("NV_MAIN_PATH") + strFileSeparator + "bin";

        cmd = strBinFolder + strFileSeparator + "ovstatus";

        Process process = Runtime.getRuntime().exec(new String[] {cmd});

        BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));

        String strData = "";
        // Reading stops at a "Done" line, and blank lines are skipped so the line holding the
        // state directly follows the manager name.
        while ((strData = br.readLine()) != null)
        {
            strData = strData.trim();

        //stop when Done occurs
        if (strData.equals("Done"))
        {
            break;
        }
        //check if the line contains any text and add it to vector and keep searching
        if (strData.length() != 0 )
        {
            vecLines.addElement(strData);
        }
        }
        br.close();

        int iCounter = 0;

        while(iCounter < vecLines.size())
        {
            String strCurrentLine = (String)vecLines.elementAt(iCounter);

            if (strCurrentLine.equals("object manager name: ovwdb"))
            {
                //The following line contains status of object manager
                String strTestLine = (String)vecLines.elementAt(iCounter+1);
                // The state line must match exactly, including its run of spaces; a line that is
                // missing makes elementAt throw, and evaluateTrueCondition() reports that as
                // false.
                if (strTestLine.equals("state:               RUNNING"))
                {
                //Object Manager is still running. Exit now!
                return true;
                }
                else
                {
                break;
                }
            }
            else
            {
                iCounter++;
            }
        }

        //Object manager is not running
        return false;

    }


}
