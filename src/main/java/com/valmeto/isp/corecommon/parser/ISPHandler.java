package com.valmeto.isp.corecommon.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the SAX events of one ISP object's XML element, as ISPSaxHandler passes them on.
 */
public interface ISPHandler {

	void handleAttributes(String namespaceURI, String localName, String qLocalName, Attributes attr)
			throws SAXException;

	/**
	 * Returns the object that handles the nested element.
	 */
	Object handleElements(String namespaceURI, String localName, String qLocalName, Attributes attr)
			throws SAXException;

	void characters(char[] ch, int offset, int len) throws SAXException;

	void endElement(String namespaceURI, String localName, String qLocalName) throws SAXException;
}
