package com.valmeto.isp.corecommon.client.serializer;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.parser.ISPSaxHandler;
import com.valmeto.isp.metadata.common.ISPObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/* 
 *  Factory class to return handle to appropriate serializer
 */
public final class ISPObjectFactory
{

	private ISPObjectFactory()
	{
	} // private ctor for utility class.

	/*
	 * Factory method to serialize ispObject and its heirarcy into "out". Since
	 * it delegates the serialization of the object to specific serializer
	 * objects, it can throw exceptions thrown by those serializers
	 */
	public static void serialize(ISPObject objToSerialize,
			String elementName, Writer xmlOutput, boolean bAddNamespaces)
			throws IOException, ISPException
	{
		try
		{
			// A null object writes nothing at all, not even an empty element.
			if (objToSerialize != null)
			{
				String ispObjectType = objToSerialize.getClass()
						.getSimpleName();
				// For example, NodeAddressImpl maps to NodeAddressSerializer. A missing serializer
				// class or a name without "Impl" is reported as COMMON_CLASS_INSTANTIATE_FAIL.
				String interfaceType = ispObjectType.substring(0,
						ispObjectType.lastIndexOf("Impl"));

				String serializerName = ISPXMLSerializer.SERIALIZER_PACKAGE_NAME + "." + interfaceType + "Serializer";

				ISPXMLSerializer serializer = (ISPXMLSerializer) Class.forName(serializerName).newInstance();
				serializer.setObject(objToSerialize);
				serializer.serialize(elementName, xmlOutput, bAddNamespaces);
			}
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		catch (Exception e)
		{
			throw new ISPException(e, CcmMsg.COMMON_CLASS_INSTANTIATE_FAIL,
					elementName);
		}
	}


	/**
	 * Factory method to create the ISPObject corresponding to the content with
	 * mim type application/xml
	 */
	public static ISPObject deserialize(InputStream in) throws ISPException,
			IOException
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness is required because the handlers match on local names such as
			// "vector" and "address".
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			ISPSaxHandler handler = new ISPSaxHandler();
			SAXParser saxparser = factory.newSAXParser();
			saxparser.parse(in, handler);

			return handler.getDeserializedObject();
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		catch (OutOfMemoryError ofm)
		{
			throw new ContentTooBigException(ofm);
		}
		catch (Throwable th)
		{
			throw new ContentMalformedException(th);
		}
	}

	// ----------------------------------------------------
	// ***************** Exception classes **************//
	// ----------------------------------------------------
	public static class ContentMalformedException extends ISPException
	{
		public ContentMalformedException(Throwable th)
		{
			super(th, CcmMsg.COMMON_MALFORMED_OBJECT, th.getMessage());
		}
	}

	public static class ContentTooBigException extends ISPException
	{
		public ContentTooBigException(Throwable th)
		{
			super(th, CcmMsg.CONTENT_TOO_BIG);
		}
	}

}
