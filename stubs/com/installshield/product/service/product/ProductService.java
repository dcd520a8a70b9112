/*
 * Stand-in for the installer framework: the product tree's bean properties, read from the
 * java.util.Properties file named by system property product.properties. Key "BEAN.NAME", or "NAME"
 * for the root bean; setting a property changes this run's copy only.
 */
package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ProductService {
    private final WizardServices services;
    private final Properties properties = new Properties();

    public ProductService(WizardServices services) throws ServiceException {
        this.services = services;
        String file = System.getProperty("product.properties");
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new ServiceException(1, "cannot read the product properties " + file, e);
            }
        }
    }

    /**
     * The value, "true" and "false" as Boolean, an absent one as null; an absent
     * absoluteInstallLocation is the bean's installLocation, resolved.
     */
    public Object getProductBeanProperty(String productURL, String beanId, String name) throws ServiceException {
        String value = properties.getProperty(key(beanId, name));
        if (value == null && name.equals("absoluteInstallLocation")) {
            value = properties.getProperty(key(beanId, "installLocation"));
            return value == null ? null : services.resolveString(value);
        }
        if ("true".equals(value) || "false".equals(value)) {
            return Boolean.valueOf(value);
        }
        return value;
    }

    public void setProductBeanProperty(String productURL, String beanId, String name, Object value) throws ServiceException {
        properties.setProperty(key(beanId, name), String.valueOf(value));
    }

    private static String key(String beanId, String name) {
        return beanId == null || beanId.length() == 0 ? name : beanId + "." + name;
    }
}
