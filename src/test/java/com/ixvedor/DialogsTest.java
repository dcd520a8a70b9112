/*
 * Runs each message-showing action in a new JVM under DialogWatcher, which prints "DIALOG title:
 * message" and then presses the dialog's first button. The test compares the whole output.
 * Expected messages come from ErrorResource and titles from InstallResource, so the tests follow
 * those texts. A run that goes on also prints GOES_ON's result, so WENT_ON alone means no dialog
 * appeared.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.Test;

/** The wizard actions that show a message, each run in a JVM of its own since most end the run. */
public class DialogsTest extends InstallerTestCase {
    private static final ResourceBundle ERRORS = ResourceBundle.getBundle("ErrorResource");
    /**
     * The title the tests expect on most dialogs.
     */
    private static final String INSTALLER = ResourceBundle.getBundle("InstallResource").getString("frameName");
    /** A step that prints when the run goes on. */
    private static final String GOES_ON = "com.ixvedor.wizard.WizConditionNMSIntegrationCheck";
    /**
     * Expected output when the run reaches GOES_ON.
     */
    private static final String WENT_ON = GOES_ON + ": NMS Integration Exist. -> false\n";

    /** Runs the steps under a DialogWatcher in a new JVM; the -D settings among the arguments go before it. */
    private String runWatched(String... args) throws Exception {
        // JVM options must come before the main class, so -D arguments move ahead of DialogWatcher
        // while the steps keep their order after it.
        List<String> command = new ArrayList<String>();
        for (String arg : args) {
            if (arg.startsWith("-D")) {
                command.add(arg);
            }
        }
        command.add(DialogWatcher.class.getName());
        for (String arg : args) {
            if (!arg.startsWith("-D")) {
                command.add(arg);
            }
        }
        // No extra environment; the child's exit status lands in status.
        return runJava(Collections.<String, String>emptyMap(), command.toArray(new String[0]));
    }

    private static String dialog(String title, String errorKey) {
        // Matches one printed DIALOG line, newline included.
        return "DIALOG " + title + ": " + ERRORS.getString(errorKey) + "\n";
    }

    @Test
    public void chkATVP14ExistStopsOnAnOldVersionAndGoesOnWithout() throws Exception {
        String windows = "-Dos.name=Windows XP";
        // With this key the action shows ver14exist and the run ends before GOES_ON, yet with
        // status 0.
        String registry = "-Dwin32.registry=" + write("registry", "Software/IxveDor/TcpPackages/SwimViewEX Version 1.4 /Setup");
        assertEquals(dialog(INSTALLER, "ver14exist"), runWatched(windows, registry, "com.ixvedor.wizard.WinWizActionChkATVP14Exist", GOES_ON));
        assertEquals(0, status);
        String documentation = "-Dwin32.registry=" + write("docs", "Software/Allied Telesyn/AT-View Plus PL3 Documentation");
        assertEquals(dialog(INSTALLER, "ver14exist"), runWatched(windows, documentation, "com.ixvedor.wizard.WinWizActionChkATVP14Exist", GOES_ON));
        // A key the action does not match: no dialog, and the run goes on to GOES_ON.
        String other = "-Dwin32.registry=" + write("other", "Software/IxveDor/TcpPackages/SwimView Version 1.5 pl 0");
        assertEquals(WENT_ON, runWatched(windows, other, "com.ixvedor.wizard.WinWizActionChkATVP14Exist", GOES_ON));
    }

    @Test
    public void chkATVPExistNamesTheReleaseItFound() throws Exception {
        String documentation = "-Dvpd.registry=" + write("vpd", "ProductATViewPlusDocumentationV23AlliedTelesyn|0|/opt/atv");
        assertEquals(dialog(INSTALLER, "ver23exist"), runWatched(documentation, "com.ixvedor.wizard.WizActionChkATVPExist", GOES_ON));
        assertEquals(0, status);
        // The first entry's key is used exactly as written. With these two lines the action shows
        // ver20exist, not ver23exist.
        String application = "-Dvpd.registry=" + write("app", "49cbc6318cb248cfceaa372fd2623612|0|/opt/atv",
                "ProductATViewPlusDocumentationV30AlliedTelesyn|0|/opt/atv");
        assertEquals(dialog(INSTALLER, "ver20exist"), runWatched(application, "com.ixvedor.wizard.WizActionChkATVPExist", GOES_ON));
        // A V31 application entry alone raises no dialog, so the run goes on.
        String newer = "-Dvpd.registry=" + write("newer", "ProductATViewPlusApplicationV31AlliedTelesyn|0|/opt/atv");
        assertEquals(WENT_ON, runWatched(newer, "com.ixvedor.wizard.WizActionChkATVPExist", GOES_ON));
    }

    @Test
    public void dispATVPExistShowsTheMessageForItsValue() throws Exception {
        // MessageFor chooses the message: SNMPc gives verSNMPc and no value gives AppDocInstalled.
        // The lower-case snmpc matches nothing, so the run goes on with no dialog.
        assertEquals(dialog(INSTALLER, "verSNMPc"), runWatched("com.ixvedor.wizard.WizActionDispATVPExist", "MessageFor=SNMPc", GOES_ON));
        assertEquals(0, status);
        assertEquals(dialog(INSTALLER, "AppDocInstalled"), runWatched("com.ixvedor.wizard.WizActionDispATVPExist", GOES_ON));
        assertEquals(WENT_ON, runWatched("com.ixvedor.wizard.WizActionDispATVPExist", "MessageFor=snmpc", GOES_ON));
    }

    @Test
    public void dispNotAdminShowsItsResolvedMessageAndEndsTheRun() throws Exception {
        // $J(PRODUCT) in the title resolves from the PRODUCT property, passed with -D ahead of the
        // watcher.
        assertEquals(dialog("Setup of " + INSTALLER, "msgMustBeAdmin"), runWatched("-DPRODUCT=" + INSTALLER,
                "com.ixvedor.wizard.WizActionDispNotAdmin", "TitleMessage=Setup of $J(PRODUCT)", GOES_ON));
        assertEquals(0, status);
    }

    @Test
    public void nmsDispUninstShowsTheServiceMessageAndAnEmptyTypeCancelsTheBuild() throws Exception {
        String uninstaller = ResourceBundle.getBundle("InstallResource").getString("uninstframeName");
        assertEquals(dialog(uninstaller, "msgUninstOVService"), runWatched("com.ixvedor.wizard.WizActionNMSDispUninst", "MessageType=OV", GOES_ON));
        assertEquals(0, status);
        // With "ov" nothing at all is printed, not even GOES_ON's line, yet the status is 0.
        assertEquals("", runWatched("com.ixvedor.wizard.WizActionNMSDispUninst", "MessageType=ov", GOES_ON));
        assertEquals(0, status);
        // Without MessageType the build is canceled: status 1, and an error line in place of any
        // dialog.
        String canceled = runWatched("com.ixvedor.wizard.WizActionNMSDispUninst", GOES_ON);
        assertEquals(1, status);
        assertEquals("ERROR com.ixvedor.wizard.WizActionNMSDispUninst: MessageType must be specified\n"
                + "The build of com.ixvedor.wizard.WizActionNMSDispUninst was canceled.\n", canceled);
    }

    @Test
    public void popupMessageShowsTheResolvedMessageAndGoesOn() throws Exception {
        // This action lets the run continue after its dialog, so WENT_ON follows the DIALOG line.
        assertEquals("DIALOG " + INSTALLER + ": Alice Smith\n" + WENT_ON,
                runWatched("-DREG_OWNER=Alice Smith", "com.ixvedor.wizard.WizPopupMessage", "ShowMessage=$J(REG_OWNER)", GOES_ON));
        assertEquals(0, status);
    }
}
