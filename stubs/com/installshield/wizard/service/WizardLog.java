/* Stand-in for the installer framework: the wizard's log settings; every event is logged with its stack trace. */
package com.installshield.wizard.service;

public class WizardLog {
    public boolean isLogOutputEnabled() {
        return true;
    }

    public boolean getLogExceptionStackTraces() {
        return true;
    }
}
