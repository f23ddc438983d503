/*
 * Stand-in for the platform's core exception library: an illegal argument with a catalog message.
 */
package com.valmeto.core.exception;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

/**
 * Unchecked: an argument that the callee cannot accept.
 */
public class IllegalArgumentException extends java.lang.IllegalArgumentException {

    private static final long serialVersionUID = 1L;

    public IllegalArgumentException(InfaMessageEnum e, Object... arguments) {
        super(new InfaMessage(e, arguments).getMessage());
    }
}
