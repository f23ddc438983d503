/*
 * Carries an InfaMessage, or a message constant with its arguments and an underlying cause.
 */
package com.valmeto.isp.corecommon.exceptions;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

/**
 * Thrown when an ISP object's configuration is not valid.
 */
public class ISPConfigException extends ISPException {

	private static final long serialVersionUID = 1L;

	public ISPConfigException(InfaMessage message) {
		super(message);
	}

	/**
	 * The cause is passed up to ISPException along with the message constant and its arguments.
	 */
	public ISPConfigException(Throwable cause, InfaMessageEnum e, Object... arguments) {
		super(cause, e, arguments);
	}
}
