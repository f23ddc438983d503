/*
 * Stand-in for the platform's message library: a message constant with its arguments.
 */
package com.valmeto.messages;

import java.io.Serializable;
import java.util.Locale;

/**
 * A message ready to be shown: the constant and the arguments of its placeholders.
 */
public class InfaMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final InfaMessageEnum messageEnum;

    private final Object[] args;

    public InfaMessage(InfaMessageEnum messageEnum, Object[] args) {
        this.messageEnum = messageEnum;
        this.args = args;
    }

    public InfaMessageEnum getMessageEnum() {
        return messageEnum;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * The text of the message in the default locale, with the arguments filled in.
     */
    public String getMessage() {
        return messageEnum.getText(Locale.getDefault(), args);
    }

    /**
     * The code followed by the text.
     */
    public String toString() {
        return "[" + messageEnum.getMsgCode() + "] " + getMessage();
    }
}
