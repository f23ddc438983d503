/*
 * Stand-in for the platform's IMF library: the error of reading an object whose class is unknown.
 */
package com.valmeto.imf.icore.exception;

/**
 * Checked: the input names a class that cannot be loaded. The message names that class.
 */
public class IClassNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public IClassNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
