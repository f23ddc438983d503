/*
 * Stand-in for the platform's core exception library: the checked exception that carries a message.
 */
package com.valmeto.core.exception;

import com.valmeto.messages.InfaMessage;

/**
 * A checked exception whose text comes from an InfaMessage.
 */
public class InfaException extends Exception {

    private static final long serialVersionUID = 1L;

    private final InfaMessage infaMessage;

    public InfaException(InfaMessage message, Throwable cause) {
        super(message == null ? null : message.getMessage(), cause);
        this.infaMessage = message;
    }

    public InfaMessage getInfaMessage() {
        return infaMessage;
    }
}
