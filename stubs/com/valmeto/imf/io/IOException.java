/*
 * Stand-in for the platform's IMF library: the error of writing or reading objects as XML.
 */
package com.valmeto.imf.io;

/**
 * Checked: the objects could not be written or read (bad XML, a failing stream, a field that
 * cannot be set...). It is not a java.io.IOException: callers catch both, one after the other.
 */
public class IOException extends Exception {

    private static final long serialVersionUID = 1L;

    public IOException(String message, Throwable cause) {
        super(message, cause);
    }
}
