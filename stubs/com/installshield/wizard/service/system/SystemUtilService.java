/* Stand-in for the installer framework: the system utility service. */
package com.installshield.wizard.service.system;

public class SystemUtilService {
    public String getEnvironmentVariable(String name) {
        return System.getenv(name);
    }
}
