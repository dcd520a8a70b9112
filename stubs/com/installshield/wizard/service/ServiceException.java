/* Stand-in for the installer framework: the error every framework service throws. */
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    private final int code;

    public ServiceException(int code) {
        this(code, "service error " + code);
    }

    public ServiceException(int code, String message) {
        this(code, message, null);
    }

    public ServiceException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /** The error code and message, with the cause when there is one. */
    public String getData() {
        return code + ": " + getMessage() + (getCause() == null ? "" : " (" + getCause() + ")");
    }
}
