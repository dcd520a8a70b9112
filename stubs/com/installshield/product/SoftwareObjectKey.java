/* Stand-in for the installer framework: names one installed instance of a product in the registry service. */
package com.installshield.product;

public class SoftwareObjectKey {
    private String uid = "";
    private int instance;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public int getInstance() {
        return instance;
    }

    public void setInstance(int instance) {
        this.instance = instance;
    }
}
