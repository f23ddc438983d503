/*
 * Reports the failure as a message constant with its arguments.
 */
package com.valmeto.isp.corecommon.pluginloader;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.messages.InfaMessageEnum;

/**
 * Thrown when plugin classes cannot be loaded.
 */
public class PluginException extends ISPException {

	private static final long serialVersionUID = 1L;

	public PluginException(InfaMessageEnum e, Object... arguments) {
		super(e, arguments);
	}
}
