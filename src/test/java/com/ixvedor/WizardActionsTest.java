/*
 * Runs the wizard actions that prune a registry key, set a flag read by a condition, and write or
 * delete a per-user ini, feeding each one files named through system properties. In the registry
 * files each line is a key, optionally followed by | and name=value. Each vendor registry line
 * holds a feature id, an instance number and a location separated by |. The ini tests fix the
 * header, the [option] section, and how the browser and telnet commands are found on each
 * platform.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class WizardActionsTest extends InstallerTestCase {
    /**
     * Prefix of the registry keys that give program locations; an empty name after | stands for
     * the key's unnamed value.
     */
    private static final String APP_PATHS = "Software/Microsoft/Windows/CurrentVersion/App Paths/";
    /**
     * Expected first line of the written ini, compared exactly, trailing space included.
     */
    private static final String COPYRIGHT = "# Copyright (C) 2003 by Example Vendor Co.  All rights reserved. ";

    @Test
    public void cleanRegistryDeletesTheSwimViewKeyAndKeepsItsParent() throws Exception {
        // Only SwimView and its subkeys go. The parent stays, and so does SwimViewer, which shares
        // the name prefix, so the match must cover whole path parts.
        File registry = write("registry", "Software/IxveDor", "Software/IxveDor/SwimView|Folder=AT-View Plus",
                "Software/IxveDor/SwimView/Settings|Browser=x", "Software/IxveDor/SwimViewer");
        System.setProperty("win32.registry", registry.getPath());
        run("com.ixvedor.wizard.WinWizActionCleanRegistry");
        assertEquals(Arrays.asList("Software/IxveDor", "Software/IxveDor/SwimViewer"), lines(registry));
    }

    @Test
    public void forSnmpcSetsTheFlagThatTheSnmpcConditionReads() {
        // The condition prints false with no setting, true after Yes, and false again after
        // lowercase yes, so only the exact Yes counts. evaluate=2 asks for the flag to be false,
        // so the last check prints its negated description as true.
        String printed = run("com.ixvedor.product.WinProdConditionForSNMPc",
                "com.ixvedor.wizard.WinWizActionForSNMPc", "ForSnmpc=Yes",
                "com.ixvedor.product.WinProdConditionForSNMPc",
                "com.ixvedor.wizard.WinWizActionForSNMPc", "ForSnmpc=yes",
                "com.ixvedor.product.WinProdConditionForSNMPc",
                "com.ixvedor.product.WinProdConditionForSNMPc", "evaluate=2");
        assertEquals("com.ixvedor.product.WinProdConditionForSNMPc: For SNMPC -> false\n"
                + "com.ixvedor.product.WinProdConditionForSNMPc: For SNMPC -> true\n"
                + "com.ixvedor.product.WinProdConditionForSNMPc: For SNMPC -> false\n"
                + "com.ixvedor.product.WinProdConditionForSNMPc: Not For SNMPC -> true\n", printed);
        // The flag lives in the FOR_SNMPC system property, left at FALSE by the last setting.
        assertEquals("FALSE", System.getProperty("FOR_SNMPC"));
    }

    /**
     * Makes the swimProduct application reference active or not, points ATV_LOCATION at the atv
     * directory and fixes the user name, which names the ini file.
     */
    private void userIniSettings(boolean active) throws Exception {
        System.setProperty("product.properties", write("product.properties",
                "ATVAppReference_swimProduct.active=" + active).getPath());
        System.setProperty("ATV_LOCATION", path("atv"));
        System.setProperty("user.name", "alice");
    }

    @Test
    public void setUserIniOnUnixTakesTheBrowserAndTerminalFromWhich() throws Exception {
        // A fake which on PATH echoes /opt/bin/ plus its argument, so the ini shows which program
        // names the action looked up.
        File which = write("bin/which", "#!/bin/sh", "echo /opt/bin/$1");
        assertTrue(which.setExecutable(true));
        // A separate JVM is needed because PATH can only be given to a new process. The same
        // settings are passed as -D options, with os.name set to Linux.
        String printed = runJava(Collections.singletonMap("PATH", path("bin") + ":" + System.getenv("PATH")),
                "-Dproduct.properties=" + write("product.properties", "ATVAppReference_swimProduct.active=true"),
                "-DATV_LOCATION=" + path("atv"), "-Duser.name=alice", "-Dos.name=Linux",
                "com.installshield.wizard.Wizard", "com.ixvedor.wizard.WizActionSetUserIni");
        // The printed output is the failure message, so a nonzero exit shows what the child
        // process wrote.
        assertEquals(printed, 0, status);
        // Both program names go through the fake which, so each command starts with /opt/bin/; the
        // terminal command carries -e telnet.
        assertEquals(Arrays.asList(COPYRIGHT, "#", "", "[option]", "WebBrowser=/opt/bin/netscape",
                "Telnet=/opt/bin/dtterm -e telnet"), lines(new File(path("atv/swimview/alice.ini"))));
    }

    @Test
    public void setUserIniOnWindowsDropsQuotesAndDoublesBackslashes() throws Exception {
        userIniSettings(true);
        System.setProperty("os.name", "Windows XP");
        System.setProperty("win32.registry", write("registry",
                APP_PATHS + "IEXPLORE.EXE|=\"C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE\"",
                APP_PATHS + "hypertrm.exe|=C:\\Program Files\\Windows NT\\hypertrm.exe").getPath());
        run("com.ixvedor.wizard.WizActionSetUserIni");
        // Quotes are dropped, each backslash is doubled, and the terminal command gets a /t
        // argument.
        assertEquals(Arrays.asList(COPYRIGHT, "#", "", "[option]",
                "WebBrowser=C:\\\\Program Files\\\\Internet Explorer\\\\IEXPLORE.EXE",
                "Telnet=C:\\\\Program Files\\\\Windows NT\\\\hypertrm.exe /t"), lines(new File(path("atv/swimview/alice.ini"))));
    }

    @Test
    public void setUserIniFallsBackToNetscapeAndTheLibraryTelnet() throws Exception {
        userIniSettings(true);
        System.setProperty("os.name", "Windows 98");
        System.setProperty("lib.dir", path("lib"));
        write("lib/telnet.exe", "x");
        // With no entry for the first browser or for the terminal, the browser falls back to the
        // other listed key. The terminal falls back to telnet.exe under lib.dir, joined with a
        // forward slash.
        System.setProperty("win32.registry", write("registry", APP_PATHS + "Netscp.exe|=C:\\Netscape\\netscp.exe").getPath());
        run("com.ixvedor.wizard.WizActionSetUserIni");
        assertEquals(Arrays.asList(COPYRIGHT, "#", "", "[option]", "WebBrowser=C:\\\\Netscape\\\\netscp.exe",
                "Telnet=" + path("lib") + "/telnet.exe"), lines(new File(path("atv/swimview/alice.ini"))));
    }

    @Test
    public void setUserIniWritesNothingWithoutASettingOrAnActiveApplication() throws Exception {
        userIniSettings(true);
        System.setProperty("os.name", "Windows XP");
        // First run: the application is active but this test gives no registry entry.
        run("com.ixvedor.wizard.WizActionSetUserIni");
        userIniSettings(false);
        System.setProperty("win32.registry", write("registry", APP_PATHS + "IEXPLORE.EXE|=C:\\ie.exe").getPath());
        // Second run: a browser entry exists but the application is inactive, and neither run may
        // create the ini.
        run("com.ixvedor.wizard.WizActionSetUserIni");
        assertFalse(new File(path("atv/swimview/alice.ini")).exists());
    }

    @Test
    public void unSetUserIniDeletesTheIniOfTheNewestInstance() throws Exception {
        File older = write("old/swimview/alice.ini", "[option]");
        File newest = write("new/swimview/alice.ini", "[option]");
        // Two instances of the same feature, numbered 1 and 3, each with its own location. The ini
        // under instance 3 is deleted and the other is kept.
        System.setProperty("vpd.registry", write("vpd",
                "FeatureATViewPlusApplicationV22AlliedTelesyn|1|" + path("old"),
                "FeatureATViewPlusApplicationV22AlliedTelesyn|3|" + path("new")).getPath());
        System.setProperty("user.name", "alice");
        run("com.ixvedor.wizard.WizActionUnSetUserIni");
        assertFalse(newest.exists());
        assertTrue(older.exists());
    }

    @Test
    public void unSetUserIniLogsAnErrorWithoutAnInstance() throws Exception {
        // Only a different feature is registered, so no location is found; the action logs an
        // ERROR line yet still ends with zero status.
        System.setProperty("vpd.registry", write("vpd", "FeatureSNMPcIntegrationV31AlliedTelesyn|0|/opt/atv").getPath());
        String printed = run("com.ixvedor.wizard.WizActionUnSetUserIni");
        assertTrue(printed, printed.startsWith("ERROR com.ixvedor.wizard.WizActionUnSetUserIni: Error occured"));
        assertEquals(0, status);
    }
}
