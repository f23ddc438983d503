package com.valmeto.isp.corecommon.exceptions;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

/**
 * Unchecked: an internal error of the ISP services that the caller is not expected to handle.
 */
public class ISPInternalException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ISPInternalException(Throwable cause) {
		super(cause);
	}

	/**
	 * The message is the text of the given message constant with its arguments.
	 */
	public ISPInternalException(InfaMessageEnum e, Object... arguments) {
		super(new InfaMessage(e, arguments).getMessage());
	}
}
