/*
 * Holds shared constants for the object stream format and turns a namespace URI into a Java
 * package name. Each result is cached in a concurrent map, so later lookups for the same URI skip
 * the split.
 */
package com.valmeto.isp.corecommon.serializer;

import com.valmeto.isp.corecommon.CcmMsg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PCSFSerializerUtility {
	
	public static final short START_PCSF_OBJECT = 6298;
	
	public static final short END_PCSF_OBJECT = -1;
	
	public static final String PCSF_PACKAGE_PREFIX = "com.valmeto";
	
	public static final String UTF8_CHARSET = "UTF-8";
	
	public static final int MAX_STRING_BYTE_LENGTH = 1024000;
	
	public static final Map packageNameLookup = new ConcurrentHashMap();
	
	private PCSFSerializerUtility() {
	}

	public static String getPackageName(String namespaceURI) {
		
		if (namespaceURI == null) {
			throw new IllegalArgumentException(CcmMsg.INVALID_ARGUMENT_SPECIFIED_FOR_PACKAGE_NAME.getInfaMessage().getMessage());
		}
		
		String packageName = (String) packageNameLookup.get(namespaceURI);
		if (packageName == null) {
			StringBuffer sb = new StringBuffer(PCSF_PACKAGE_PREFIX);
			String[] tokenslist = namespaceURI.split("/");
			
			for (int i=3; i < tokenslist.length; i++) {
				sb.append('.').append(tokenslist[i]);
			}
			
			packageName = sb.toString();
			packageNameLookup.put(namespaceURI, packageName);
		}
		
		return packageName;
	}
	
}
