/*
 * Stand-in for the platform's services framework (in-process): raised by a callback handler
 * whose connection has been closed, so the sender can drop it.
 */
package com.valmeto.pcsf.servicesframework;

public class ClosedCallbackHandlerException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ClosedCallbackHandlerException(String message) {
        super(message);
    }
}
