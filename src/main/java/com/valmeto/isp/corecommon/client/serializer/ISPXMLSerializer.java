package com.valmeto.isp.corecommon.client.serializer;

import com.valmeto.isp.corecommon.parser.ISPHandler;
import com.valmeto.isp.corecommon.parser.ISPSaxHandler;
import com.valmeto.isp.metadata.common.ISPObject;

import java.io.IOException;
import java.io.Writer;

/**
 * Base of the XML serializers of ISP objects. The serializer of an object whose class is XImpl is
 * XSerializer in this package.
 */
public abstract class ISPXMLSerializer {

	public static final String SERIALIZER_PACKAGE_NAME = ISPXMLSerializer.class.getPackage().getName();

	protected ISPObject ispObject;

	protected String objVersion;

	protected ISPHandler handler;

	public void setObject(ISPObject ispObject) {
		this.ispObject = ispObject;
	}

	public abstract void serialize(String elementName, Writer xmlOutput, boolean bAddNamespaces) throws IOException;

	public abstract ISPHandler getContentHandler(ISPSaxHandler baseHandler);
}
