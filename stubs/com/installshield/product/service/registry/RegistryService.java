/*
 * Stand-in for the installer framework: the registry of installed products, kept in the text file
 * named by system property vpd.registry (unset: nothing installed), one line a product:
 * UID|INSTANCE|INSTALL_LOCATION.
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class RegistryService {
    public SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException {
        List<SoftwareObject> found = new ArrayList<SoftwareObject>();
        for (SoftwareObject object : installed()) {
            if (object.getKey().getUID().equals(uid)) {
                found.add(object);
            }
        }
        return found.toArray(new SoftwareObject[0]);
    }

    /** The highest instance registered for the key's UID, or -1 when there is none. */
    public int getNewestInstance(SoftwareObjectKey key) throws ServiceException {
        int newest = -1;
        for (SoftwareObject object : getSoftwareObjects(key.getUID())) {
            newest = Math.max(newest, object.getKey().getInstance());
        }
        return newest;
    }

    /** The object of the key's UID and instance, or null. */
    public SoftwareObject getSoftwareObject(SoftwareObjectKey key) throws ServiceException {
        for (SoftwareObject object : getSoftwareObjects(key.getUID())) {
            if (object.getKey().getInstance() == key.getInstance()) {
                return object;
            }
        }
        return null;
    }

    private static List<SoftwareObject> installed() throws ServiceException {
        List<SoftwareObject> objects = new ArrayList<SoftwareObject>();
        String file = System.getProperty("vpd.registry");
        if (file == null) {
            return objects;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(file))) {
                String[] fields = line.split("\\|", 3);
                if (fields.length == 3) {
                    SoftwareObjectKey key = new SoftwareObjectKey();
                    key.setUID(fields[0]);
                    key.setInstance(Integer.parseInt(fields[1].trim()));
                    objects.add(new SoftwareObject(key, fields[2]));
                }
            }
        } catch (IOException | NumberFormatException e) {
            throw new ServiceException(1, "cannot read the product registry " + file, e);
        }
        return objects;
    }
}
