/*
 * Stand-in for the platform's component framework (in-process): raised when a component cannot
 * be provided.
 */
package com.valmeto.componentfw;

public class ComponentException extends Exception {

    private static final long serialVersionUID = 1L;

    public ComponentException(String message) {
        super(message);
    }
}
