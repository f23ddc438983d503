/*
 * Writes an ISPCollection as an XML element of type common:PCSFVector and, when parsing, rebuilds
 * it by appending one child object per nested vector element. Serialization looks up a serializer
 * for each member from its runtime class name. The inner content handler, obtained lazily through
 * getContentHandler, fills the same collection held in ispObject during SAX parsing.
 */
package com.valmeto.isp.corecommon.client.serializer;

import com.valmeto.isp.corecommon.isputilities.ISPUtils;
import com.valmeto.isp.corecommon.parser.ISPHandler;
import com.valmeto.isp.corecommon.parser.ISPSaxHandler;
import com.valmeto.isp.interfaces.domainservice.ISPCollection;
import com.valmeto.isp.metadata.common.ISPObject;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * Serializer for ISPCollection 
 * 
 */

public class ISPCollectionSerializer extends ISPXMLSerializer{
	
	public ISPCollectionSerializer()
	{
		super();
	}
	public ISPCollectionSerializer(ISPCollection vector)
	{
		setObject(vector);
	}
	
	/**
	 * Namespace declarations go only on this outer element; the flag is cleared before the members
	 * are written, so nested elements do not repeat them.
	 */
	public void serialize(String elementName, Writer xmlOutput,boolean bAddNamespaces) throws IOException
	{
		
		xmlOutput.write("\n<");
		xmlOutput.write(elementName);
		// Add namespace definitions
		if (bAddNamespaces)
		{
			String nsString = ISPUtils.getNamespacesString();
			xmlOutput.write(" " + nsString);
			bAddNamespaces = false;
		}
		xmlOutput.write(" xsi:type=\"common:PCSFVector\" ");

		xmlOutput.write(" objVersion=");
		xmlOutput.write("\"");
		if (objVersion != null)
		{
			String escapedobjVersion = ISPUtils.escapeString(objVersion);
			xmlOutput.write(escapedobjVersion);
		}
		xmlOutput.write("\"");
		
		xmlOutput.write(">");
		
		try
		{
			if (ispObject != null)
			{
				List<ISPObject> vectorObjs = ((ISPCollection)ispObject).getObjects();

				for (int i = 0; i < vectorObjs.size(); i++)
				{
					ISPObject vectorElement = vectorObjs.get(i);

					// The serializer class comes from the member's simple class name: PortalsImpl
					// gives Portals, then PortalsSerializer in the serializer package. A class
					// name without "Impl" makes lastIndexOf return -1 and substring throw, which
					// surfaces as an IOException.
					String className = vectorElement.getClass().getSimpleName();
					String interfaceType = className.substring(0, className
							.lastIndexOf("Impl"));

					String serializerName = ISPXMLSerializer.SERIALIZER_PACKAGE_NAME + "." + interfaceType + "Serializer";

					ISPXMLSerializer serializer = (ISPXMLSerializer) Class.forName(serializerName).newInstance();

					serializer.setObject(vectorElement);
					serializer.serialize("vector", xmlOutput, bAddNamespaces);
				}
			}
		}
		catch (Exception e)
		{
			// Reflection and member-serializer failures are wrapped, so callers only see
			// IOException.
			throw new IOException(e);
		}
		xmlOutput.write("\n</");
		xmlOutput.write(elementName);
		xmlOutput.write(">");
		
	}
	
	/**
	 * The handler is created once and reused; it captures ispObject at creation, so setObject must
	 * come before the first call.
	 */
	public ISPHandler getContentHandler(ISPSaxHandler baseHandler)
	{
		if(handler == null)
		{
			handler = new XMLContentHandler(ispObject, baseHandler);
		}
		return handler;
	}
	

	/*
	 * XML Content handler for Collection 
	 */
	public class XMLContentHandler implements ISPHandler{

		protected String currentElementName;
		protected ISPObject parent;
		protected ISPSaxHandler baseHandler;
		protected StringBuffer sb;
		
		XMLContentHandler(ISPObject toParent, ISPSaxHandler toBaseHandler)
		{
			this.parent = toParent;
			this.baseHandler = toBaseHandler;
			sb = new StringBuffer();
		}
		public void handleAttributes(String namespaceURI, String localName, String qLocalName, Attributes attr) throws SAXException
		{
			
			boolean isSetobjVersion = false;
			if(attr != null)
			{
				int countAttributes = attr.getLength();
				for(int attrIndex=0; attrIndex < countAttributes;attrIndex++)
				{
					String attrName = attr.getQName(attrIndex);
					
					if((!isSetobjVersion) && "objVersion".equals(attrName))
					{
						isSetobjVersion = true;
						// Only the first objVersion attribute is taken; it sets the serializer's
						// own objVersion field.
						objVersion = attr.getValue(attrIndex);
					}
				}
			}
			return;
		}
		public Object handleElements(String namespaceURI, String localName, String qLocalName, 
				Attributes attr) throws SAXException
		{
			String interfaceName = null;
			ISPObject retObject = parent;
			
			try
			{
				// Each vector child is instantiated from its type attribute, appended to the
				// collection, and returned so the parser hands its nested content to that object;
				// other elements return the collection itself.
				if ("vector".equals(localName))
				{
					interfaceName = baseHandler.getObjectType(attr);
					retObject = baseHandler.createInstance(interfaceName);
					

					ISPCollection vector = (ISPCollection)ispObject;
					List<ISPObject> objList = vector.getObjects();
					objList.add(retObject);
					
				}
			}
			catch(Exception e)
			{
				throw new SAXException(e.getMessage());
			}
			return retObject;
		}
		public void characters (char[] ch, int offset, int len) throws SAXException
		{
			sb.append(ch, offset, len);
		}
		public void endElement(String namespaceURI, String localName, String qLocalName)  throws SAXException
		{
			if("PCSFVector".equals(localName))
			{
				return;
			}
		}
	}

}
