/*
 * Stand-in for the platform's core exception library: a failed validation.
 */
package com.valmeto.core.exception;

import com.valmeto.messages.InfaMessage;

/**
 * Thrown when an object fails validation; the message holds every error found.
 */
public class ValidationException extends CheckedException {

    private static final long serialVersionUID = 1L;

    public ValidationException(InfaMessage message) {
        super(message);
    }
}
