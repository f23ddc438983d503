/*
 * Stand-in for the platform's core exception library: the base of the checked exceptions built
 * from a message constant.
 */
package com.valmeto.core.exception;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

/**
 * A checked exception built from a message, a message constant with arguments, or another
 * InfaException.
 */
public class CheckedException extends InfaException {

    private static final long serialVersionUID = 1L;

    public CheckedException(InfaException cause) {
        super(cause.getInfaMessage(), cause);
    }

    public CheckedException(InfaMessageEnum e, Object... arguments) {
        super(new InfaMessage(e, arguments), null);
    }

    public CheckedException(InfaMessage message) {
        super(message, null);
    }

    public CheckedException(Throwable cause, InfaMessageEnum e, Object... arguments) {
        super(new InfaMessage(e, arguments), cause);
    }
}
