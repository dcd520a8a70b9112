/*
 * Exercises CDEDesktopManager against a temporary home folder. Each test points user.home at a
 * fresh folder and builds a new manager, so the files it writes land under home/.dt. Items are
 * driven either through the launcher, with a "class:verb" step followed by key=value settings, or
 * through direct calls to the manager. The checks cover the created files, their contents and
 * modes, removal of emptied folders, folder naming rules, owner and mode changes, and refusal of
 * items not made by createCDEDesktopItem.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.platform.common.desktop.cde.CDEDesktopManager;
import com.installshield.wizard.platform.common.desktop.cde.DesktopItem;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class CDEDesktopManagerTest extends InstallerTestCase {
    /**
     * Prefix of each launcher step; a verb such as create or remove follows it after a colon.
     */
    private static final String MANAGER = CDEDesktopManager.class.getName();

    private File home;
    private CDEDesktopManager manager;

    @Before
    public void userHome() throws Exception {
        home = temp.newFolder("home");
        // Set before the manager is built and before any run, so paths derived from user.home
        // point into the temporary folder.
        System.setProperty("user.home", home.getPath());
        manager = new CDEDesktopManager(new WizardServices());
    }

    /**
     * The folder's first segment names the context and the rest names the group. The item name "AT
     * View Plus" shows up as AT_View_Plus in the file names the tests check.
     */
    private String[] item(String verb, String folder) {
        return new String[] {MANAGER + ":" + verb, "folder=" + folder, "item=AT View Plus", "title=AT-View Plus",
                "command=/opt/atv/bin/atview", "icon=" + path("atview.pm"), "help=Manages Allied Telesis devices"};
    }

    /**
     * The mode in nine-letter form, e.g. rwxr-xr-x for 0755.
     */
    private static String permissions(File file) throws Exception {
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
    }

    @Test
    public void createAddsTheFolderTheActionFileAndItsDefinition() throws Exception {
        File icon = write("atview.pm", "/* XPM */");
        // The icon starts owner-only, so the later rw-r--r-- check shows that create widens it.
        Files.setPosixFilePermissions(icon.toPath(), PosixFilePermissions.fromString("rw-------"));
        String printed = run(item("create", "CDE/Network Tools"));
        assertEquals(0, status);
        // Status 0 even though this message is printed: create still succeeds when the current
        // session cannot be updated.
        assertTrue(printed, printed.contains("Unable to update desktop manager during the current log-in session."));
        // "CDE/Network Tools" maps to .dt/appmanager/Network Tools. The folder keeps its space,
        // while the item name's spaces become underscores.
        File action = new File(home, ".dt/appmanager/Network Tools/AT_View_Plus");
        assertEquals("#!/bin/sh", lines(action).get(0));
        assertEquals("rwxr-xr-x", permissions(action));
        File definition = new File(home, ".dt/types/AT_View_Plus.dt");
        // The icon line carries the icon file's full path as written.
        assertEquals(Arrays.asList("ACTION AT_View_Plus", "{", "    LABEL        AT-View Plus", "    TYPE         COMMAND",
                "    EXEC_STRING  /opt/atv/bin/atview", "    ICON         " + icon,
                "    DESCRIPTION  Manages Allied Telesis devices", "}"), lines(definition));
        assertEquals("rw-r--r--", permissions(icon));
        // All three read bits must be set and others must not write; the remaining bits may be
        // either way.
        assertTrue(permissions(definition).matches("r..r..r-."));
    }

    @Test
    public void removeDeletesTheFilesAndTheEmptyFoldersUpToTheAppManagerRoot() throws Exception {
        // A nested group: removal must delete Network and then the emptied Tools, but stop at
        // appmanager.
        run(item("create", "CDE/Tools/Network"));
        run(item("remove", "CDE/Tools/Network"));
        assertEquals(0, status);
        assertFalse(new File(home, ".dt/types/AT_View_Plus.dt").exists());
        assertFalse(new File(home, ".dt/appmanager/Tools").exists());
        assertTrue(new File(home, ".dt/appmanager").isDirectory());

        // Second round: a file the manager did not create must keep its group folder, and only the
        // item's own file is removed.
        run(item("create", "CDE/Tools"));
        write("home/.dt/appmanager/Tools/Other_Tool", "#!/bin/sh");
        run(item("remove", "CDE/Tools"));
        assertEquals(Arrays.asList("Other_Tool"), Arrays.asList(new File(home, ".dt/appmanager/Tools").list()));
    }

    @Test
    public void foldersAreMadeAndDeletedByContextAndGroup() throws Exception {
        // The "CDE" and "User Specific Application Manager" contexts both map to .dt/appmanager in
        // the home folder.
        manager.createDesktopFolder("CDE/Games");
        assertTrue(new File(home, ".dt/appmanager/Games").isDirectory());
        manager.deleteDesktopFolder("User Specific Application Manager/Games");
        assertFalse(new File(home, ".dt/appmanager/Games").exists());
        // Deleting a folder that is already gone does not throw and leaves the appmanager root in
        // place.
        manager.deleteDesktopFolder("CDE/Games");
        assertTrue(new File(home, ".dt/appmanager").isDirectory());
        // A blank group, a path with no context and a path starting with '/' are each refused with
        // error data starting "2: ".
        for (String folder : new String[] {"CDE/ ", "Games", "/Games"}) {
            try {
                manager.createDesktopFolder(folder);
                fail(folder);
            } catch (ServiceException expected) {
                assertTrue(expected.getData().startsWith("2: "));
            }
        }
    }

    @Test
    public void theSystemWideContextIsUnderEtcDt() {
        // Falls back to C when LANG is unset; this is the language folder the assertion expects in
        // the system-wide path.
        String language = System.getenv("LANG") == null ? "C" : System.getenv("LANG");
        try {
            // That folder is absent here, so the owner lookup fails and its message names the path
            // it tried.
            manager.getDesktopFolderOwner(CDEDesktopManager.SYSTEM_WIDE_APPLICATION_MANAGER + "/Games");
            fail();
        } catch (ServiceException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("/etc/dt/appconfig/appmanager/" + language + "/Games:"));
        }
    }

    @Test
    public void ownersAndAttributesGoThroughTheFileService() throws Exception {
        // Creates the Games group and the Chess_Board file as the current user, so the manager's
        // owner and group reads can be compared with the file system's own view.
        manager.createDesktopItem(manager.createCDEDesktopItem("CDE/Games", "Chess Board", "Chess", "/usr/games/chess", null, "A game"));
        String user = Files.getOwner(new File(home, ".dt/appmanager/Games").toPath()).getName();
        // The item's group is expected to equal the home folder's group.
        String group = Files.readAttributes(home.toPath(), PosixFileAttributes.class).group().getName();
        assertEquals(user, manager.getDesktopFolderOwner("CDE/Games"));
        assertEquals(user, manager.getDesktopItemOwner("CDE/Games", "Chess Board"));
        assertEquals(group, manager.getDesktopItemOwnerGroup("CDE/Games", "Chess Board"));
        // Re-applying the current owner and group exercises both setters without needing the
        // rights to hand the files to someone else.
        manager.setDesktopItemOwner("CDE/Games", "Chess Board", user);
        manager.setDesktopFolderOwnerGroup("CDE/Games", group);

        // Octal 0640 is rw-r-----.
        manager.setDesktopItemAttributes("CDE/Games", "Chess Board", new FileAttributes(0640));
        assertEquals("rw-r-----", permissions(new File(home, ".dt/appmanager/Games/Chess_Board")));
        manager.setDesktopFolderAttributes("CDE/Games", new FileAttributes(0775));
        FileAttributes attributes = manager.getDesktopFolderAttributes("CDE/Games");
        // 0007 covers the three bits for others; clearing it turns 0775 into 0770, i.e. rwxrwx---.
        attributes.setAttributeState(0007, false);
        manager.setDesktopFolderAttributes("CDE/Games", attributes);
        assertEquals("rwxrwx---", permissions(new File(home, ".dt/appmanager/Games")));
        try {
            // An unknown user name makes the change fail with a message starting "cannot set the
            // owner of ".
            manager.setDesktopFolderOwner("CDE/Games", "no-such-user-here");
            fail();
        } catch (ServiceException expected) {
            assertTrue(expected.getMessage().startsWith("cannot set the owner of "));
        }
    }

    @Test
    public void onlyCdeItemsAreTaken() throws Exception {
        // A plain DesktopItem rather than one from createCDEDesktopItem. It is refused with data
        // "315: " before anything is written, so .dt must not appear.
        DesktopItem plain = new DesktopItem("CDE", "Games", "Chess", "Chess", "/usr/games/chess", null, null);
        try {
            manager.createDesktopItem(plain);
            fail();
        } catch (ServiceException expected) {
            assertTrue(expected.getData().startsWith("315: "));
        }
        assertFalse(new File(home, ".dt").exists());
    }
}
