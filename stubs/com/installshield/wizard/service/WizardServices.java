/* Stand-in for the installer framework: the services of one wizard run, the string resolver and the event log. */
package com.installshield.wizard.service;

import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class WizardServices {
    private static final String MACROS = "JPLD";

    private final Map<String, Object> services = new HashMap<String, Object>();

    /** The service of that name, made on first use and kept for the run. */
    public synchronized Object getService(String name) throws ServiceException {
        Object service = services.get(name);
        if (service == null) {
            if (name.equals("fileService")) {
                service = new FileService();
            } else if (name.equals("systemUtilService")) {
                service = new SystemUtilService();
            } else if (name.equals("win32RegistryService")) {
                service = new Win32RegistryService();
            } else if (name.equals("registryService")) {
                service = new RegistryService();
            } else if (name.equals("productService")) {
                service = new ProductService(this);
            } else {
                throw new ServiceException(1, "no service named " + name);
            }
            services.put(name, service);
        }
        return service;
    }

    /**
     * Replaces $J(system property), $P(bean.property) or $P(property) of the root bean,
     * $L(bundle,key[,arg...]) and $D(lib), the folder in system property lib.dir; the innermost
     * is resolved first and other text stays.
     */
    public String resolveString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder text = new StringBuilder(s);
        int from = text.length();
        while ((from = text.lastIndexOf("$", from - 1)) >= 0) {
            int close = text.indexOf(")", from);
            if (from + 2 < text.length() && MACROS.indexOf(text.charAt(from + 1)) >= 0
                    && text.charAt(from + 2) == '(' && close > 0) {
                String value = macro(text.charAt(from + 1), text.substring(from + 3, close));
                text.replace(from, close + 1, value == null ? "" : value);
            }
        }
        return text.toString();
    }

    private String macro(char kind, String argument) {
        switch (kind) {
            case 'J':
                return System.getProperty(argument);
            case 'D':
                return System.getProperty(argument + ".dir");
            case 'L':
                String[] parts = argument.split(",");
                return LocalizedStringResolver.resolve(parts[0], parts[1], Arrays.copyOfRange(parts, 2, parts.length));
            default:
                int dot = argument.lastIndexOf('.');
                try {
                    ProductService product = (ProductService) getService("productService");
                    Object value = product.getProductBeanProperty("/product.xml",
                            dot < 0 ? null : argument.substring(0, dot), argument.substring(dot + 1));
                    return value == null ? null : value.toString();
                } catch (ServiceException e) {
                    logEvent(this, "ERROR", e);
                    return null;
                }
        }
    }

    /** Prints "TYPE source: message" to standard error. */
    public void logEvent(Object source, String type, Object message) {
        String name = source instanceof String ? (String) source : source.getClass().getName();
        System.err.println(type + " " + name + ": " + message);
    }

    /** A modal message dialog, or standard error when there is no screen. */
    public void displayUserMessage(String title, String message, int type) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message);
        } else {
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The system property of that name. */
    public Object getValue(String name) {
        return System.getProperty(name);
    }
}
