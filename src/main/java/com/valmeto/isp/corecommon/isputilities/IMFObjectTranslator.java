package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.isp.metadata.common.ISPObject;

/**
 * Translates an object of the metadata model into the ISPObject that change events carry.
 */
public final class IMFObjectTranslator {

	private IMFObjectTranslator() {
	}

	/**
	 * The model has one form here, so the object is returned as the ISPObject it is; null stays
	 * null.
	 */
	public static ISPObject translate(Object obj) {
		return (ISPObject) obj;
	}
}
