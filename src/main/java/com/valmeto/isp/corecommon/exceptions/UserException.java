/*
 * Carries either a ready InfaMessage or a message constant with its arguments.
 */
package com.valmeto.isp.corecommon.exceptions;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

/**
 * Thrown when the user's input is not acceptable.
 */
public class UserException extends ISPException {

	private static final long serialVersionUID = 1L;

	public UserException(InfaMessage message) {
		super(message);
	}

	public UserException(InfaMessageEnum e, Object... arguments) {
		super(e, arguments);
	}
}
