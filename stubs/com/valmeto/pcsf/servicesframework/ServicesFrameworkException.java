/*
 * Stand-in for the platform's services framework (in-process): the checked error that its
 * client factories raise when a service cannot be reached or a client cannot be used.
 */
package com.valmeto.pcsf.servicesframework;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

public class ServicesFrameworkException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServicesFrameworkException(String message) {
        super(message);
    }

    /**
     * The message is the text of the message constant with the given arguments.
     */
    public ServicesFrameworkException(Throwable cause, InfaMessageEnum msgEnum, Object... args) {
        super(new InfaMessage(msgEnum, args).getMessage(), cause);
    }
}
