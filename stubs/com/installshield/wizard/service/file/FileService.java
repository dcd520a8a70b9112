/* Stand-in for the installer framework: the file service, doing its work on java.io and java.nio. */
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class FileService {
    /** Writes the lines, each ended by the line separator, making missing parent folders. */
    public void createAsciiFile(String path, String[] lines) throws ServiceException {
        try {
            Path file = path(path);
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            Files.write(file, Arrays.asList(lines), Charset.defaultCharset());
        } catch (IOException e) {
            throw failure("cannot write " + path, e);
        }
    }

    public String[] readAsciiFile(String path) throws ServiceException {
        try {
            List<String> lines = Files.readAllLines(path(path), Charset.defaultCharset());
            return lines.toArray(new String[0]);
        } catch (IOException e) {
            throw failure("cannot read " + path, e);
        }
    }

    public void deleteFile(String path) throws ServiceException {
        try {
            Files.delete(path(path));
        } catch (IOException e) {
            throw failure("cannot delete " + path, e);
        }
    }

    public void copyFile(String source, String destination, boolean overwrite) throws ServiceException {
        try {
            if (overwrite) {
                Files.copy(path(source), path(destination), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(path(source), path(destination));
            }
        } catch (IOException e) {
            throw failure("cannot copy " + source + " to " + destination, e);
        }
    }

    /** Creates the folder and any missing parents. */
    public void createDirectory(String path) throws ServiceException {
        try {
            Files.createDirectories(path(path));
        } catch (IOException e) {
            throw failure("cannot create directory " + path, e);
        }
    }

    /** Deletes an empty folder. */
    public void deleteDirectory(String path) throws ServiceException {
        deleteFile(path);
    }

    public boolean fileExists(String path) throws ServiceException {
        return Files.exists(path(path));
    }

    public boolean isDirectoryWritable(String path) throws ServiceException {
        Path dir = path(path);
        return Files.isDirectory(dir) && Files.isWritable(dir);
    }

    /** The parent folder, or null at the root. */
    public String getParent(String path) throws ServiceException {
        return new File(path).getParent();
    }

    /** Throws when this system cannot use the name. */
    public void validateFileName(String path) throws ServiceException {
        path(path);
    }

    public long getFileSize(String path) throws ServiceException {
        try {
            return Files.size(path(path));
        } catch (IOException e) {
            throw failure("cannot read the size of " + path, e);
        }
    }

    /** PosixFilePermission's order runs from OWNER_READ (0400) down to OTHERS_EXECUTE (0001). */
    public FileAttributes getFileAttributes(String path) throws ServiceException {
        int bits = 0;
        for (PosixFilePermission permission : posix(path).permissions()) {
            bits |= 0400 >> permission.ordinal();
        }
        return new FileAttributes(bits);
    }

    public void setFileAttributes(String path, FileAttributes attributes) throws ServiceException {
        Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
        for (PosixFilePermission permission : PosixFilePermission.values()) {
            if ((attributes.getPermissionBits() & (0400 >> permission.ordinal())) != 0) {
                permissions.add(permission);
            }
        }
        try {
            view(path).setPermissions(permissions);
        } catch (IOException e) {
            throw failure("cannot set the attributes of " + path, e);
        }
    }

    public String getFileOwner(String path) throws ServiceException {
        return posix(path).owner().getName();
    }

    public String getFileOwnerGroup(String path) throws ServiceException {
        return posix(path).group().getName();
    }

    public void setFileOwner(String path, String owner) throws ServiceException {
        try {
            view(path).setOwner(lookup(path).lookupPrincipalByName(owner));
        } catch (IOException e) {
            throw failure("cannot set the owner of " + path, e);
        }
    }

    public void setFileOwnerGroup(String path, String group) throws ServiceException {
        try {
            GroupPrincipal principal = lookup(path).lookupPrincipalByGroupName(group);
            view(path).setGroup(principal);
        } catch (IOException e) {
            throw failure("cannot set the group of " + path, e);
        }
    }

    private Path path(String path) throws ServiceException {
        try {
            return Paths.get(path);
        } catch (InvalidPathException e) {
            throw failure("invalid file name " + path, e);
        }
    }

    private PosixFileAttributeView view(String path) throws ServiceException {
        return Files.getFileAttributeView(path(path), PosixFileAttributeView.class, LinkOption.NOFOLLOW_LINKS);
    }

    private PosixFileAttributes posix(String path) throws ServiceException {
        try {
            return view(path).readAttributes();
        } catch (IOException e) {
            throw failure("cannot read the attributes of " + path, e);
        }
    }

    private UserPrincipalLookupService lookup(String path) throws ServiceException {
        return path(path).getFileSystem().getUserPrincipalLookupService();
    }

    private static ServiceException failure(String message, Exception cause) {
        return new ServiceException(1, message + ": " + cause, cause);
    }
}
