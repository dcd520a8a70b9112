/*
 * Stand-in for the installer framework: the Windows registry service, kept in the text file named
 * by system property win32.registry (unset: an empty registry). A line "KEY" is a key and
 * "KEY|NAME=DATA" one of its values (empty NAME: the default value). The root number is not used.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Win32RegistryService {
    private static final String SEPARATOR = System.getProperty("file.separator");

    /** True when a line names the key or a key below it. */
    public boolean keyExists(int root, String key) throws ServiceException {
        for (String line : lines()) {
            if (isAtOrBelow(keyOf(line), key)) {
                return true;
            }
        }
        return false;
    }

    public String getStringValue(int root, String key, String name, boolean expand) throws ServiceException {
        for (String line : lines()) {
            int bar = line.indexOf('|');
            int equals = line.indexOf('=', bar + 1);
            if (bar >= 0 && equals > bar && keyOf(line).equals(key) && line.substring(bar + 1, equals).equals(name)) {
                return line.substring(equals + 1);
            }
        }
        throw new ServiceException(1, "no registry value " + key + "|" + name);
    }

    /** Rewrites the file without the key and everything below it. */
    public void deleteKey(int root, String parentKey, String subKey, boolean recursive) throws ServiceException {
        String key = parentKey + SEPARATOR + subKey;
        if (!keyExists(root, key)) {
            throw new ServiceException(1, "no registry key " + key);
        }
        List<String> kept = new ArrayList<String>();
        for (String line : lines()) {
            if (!isAtOrBelow(keyOf(line), key)) {
                kept.add(line);
            }
        }
        try {
            Files.write(Paths.get(System.getProperty("win32.registry")), kept);
        } catch (IOException e) {
            throw new ServiceException(1, "cannot write the registry", e);
        }
    }

    private static String keyOf(String line) {
        int bar = line.indexOf('|');
        return bar < 0 ? line : line.substring(0, bar);
    }

    private static boolean isAtOrBelow(String lineKey, String key) {
        return lineKey.equals(key) || lineKey.startsWith(key + SEPARATOR);
    }

    private static List<String> lines() throws ServiceException {
        String file = System.getProperty("win32.registry");
        if (file == null) {
            return Collections.emptyList();
        }
        try {
            return Files.readAllLines(Paths.get(file));
        } catch (IOException e) {
            throw new ServiceException(1, "cannot read the registry " + file, e);
        }
    }
}
