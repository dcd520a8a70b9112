/* Stand-in for the installer framework: a desktop manager's folders and items; a folder is "CONTEXT/GROUP". */
package com.installshield.wizard.platform.common.desktop.cde;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;

public interface DesktopManager {
    void createDesktopFolder(String folder) throws ServiceException;

    void deleteDesktopFolder(String folder) throws ServiceException;

    void createDesktopItem(DesktopItem desktopItem) throws ServiceException;

    void removeDesktopItem(DesktopItem desktopItem) throws ServiceException;

    void refreshDesktop() throws ServiceException;

    boolean isContextOwnershipSupported(String folderContext) throws ServiceException;

    FileAttributes getDesktopFolderAttributes(String folder) throws ServiceException;

    void setDesktopFolderAttributes(String folder, FileAttributes attrs) throws ServiceException;

    String getDesktopFolderOwner(String folder) throws ServiceException;

    void setDesktopFolderOwner(String folder, String owner) throws ServiceException;

    String getDesktopFolderOwnerGroup(String folder) throws ServiceException;

    void setDesktopFolderOwnerGroup(String folder, String ownerGroup) throws ServiceException;

    FileAttributes getDesktopItemAttributes(String folder, String appItem) throws ServiceException;

    void setDesktopItemAttributes(String folder, String appItem, FileAttributes attrs) throws ServiceException;

    String getDesktopItemOwner(String folder, String appItem) throws ServiceException;

    void setDesktopItemOwner(String folder, String appItem, String owner) throws ServiceException;

    String getDesktopItemOwnerGroup(String folder, String appItem) throws ServiceException;

    void setDesktopItemOwnerGroup(String folder, String appItem, String ownerGroup) throws ServiceException;
}
