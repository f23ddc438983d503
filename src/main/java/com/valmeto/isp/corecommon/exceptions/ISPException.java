package com.valmeto.isp.corecommon.exceptions;

import com.valmeto.core.exception.CheckedException;
import com.valmeto.core.exception.InfaException;
import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

/**
 * Thrown when there is an exception in a ISP services.
 */
public class ISPException extends CheckedException {
	/**
	 * Fixed serialization version; change it only when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for a new ISPException wrapping another InfaException.
	 * 
	 * @param cause Actual exception
	 */
	public ISPException(InfaException cause) {
		// Wraps an existing InfaException rather than creating a new message.
		super(cause);
	}

	/**
	 * Constructor for a new ISPException from a InfaMessageEnum and its
	 * arguments.
	 */
	public ISPException(InfaMessageEnum e, Object... arguments)
			throws com.valmeto.core.exception.IllegalArgumentException {
		super(e, arguments);
	}

	public ISPException(InfaMessage message) throws com.valmeto.core.exception.IllegalArgumentException {
		super(message);
	}

	/**
	 * Keeps the original throwable as the cause while building the message from the enum and its
	 * arguments.
	 */
	public ISPException(Throwable cause, InfaMessageEnum e, Object... arguments)
			throws com.valmeto.core.exception.IllegalArgumentException {
		super(cause, e, arguments);
	}
}
