/*
 * Converts a NodeAddress to and from XML: serialize writes a host element and a port element
 * holding the HTTP port. The inner content handler buffers character data and assigns it to the
 * NodeAddress in ispObject when each of those elements ends. Namespace and objVersion handling
 * follow the same pattern as the other serializers.
 */
package com.valmeto.isp.corecommon.client.serializer;

import com.valmeto.isp.corecommon.isputilities.ISPUtils;
import com.valmeto.isp.corecommon.parser.ISPHandler;
import com.valmeto.isp.corecommon.parser.ISPSaxHandler;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.metadata.common.NodeAddress;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * Serializer for NodeAddress 
 *
 */

public class NodeAddressSerializer extends ISPXMLSerializer {

	public NodeAddressSerializer() {
		super();
	}

	public NodeAddressSerializer(NodeAddress nodeAddress) {
		setObject(nodeAddress);
	}

	public void serialize(String elementName, Writer xmlOutput,
			boolean bAddNamespaces) throws IOException {
		xmlOutput.write("\n<");
		xmlOutput.write(elementName);
		// Add namespace definitions
		if (bAddNamespaces) {
			String nsString = ISPUtils.getNamespacesString();
			xmlOutput.write(" " + nsString);
			bAddNamespaces = false;
		}
		xmlOutput.write(" xsi:type=\"metadata:NodeRef\" ");

		xmlOutput.write(" objVersion=");
		xmlOutput.write("\"");
		if (objVersion != null) {
			String escapedobjVersion = ISPUtils.escapeString(objVersion);
			xmlOutput.write(escapedobjVersion);
		}
		xmlOutput.write("\"");

		xmlOutput.write(">");

		// A null host writes an empty element, which parses back as an empty string.
		xmlOutput.write("\n<host>");
		NodeAddress nodeAddress = (NodeAddress) ispObject;
		String host = nodeAddress.getHost();
		if (host != null) {
			String escapedhost = ISPUtils.escapeString(host);
			xmlOutput.write(escapedhost);
		}
		xmlOutput.write("</host>");

		// the <port> element carries the HTTP port
		int httpPort = nodeAddress.getHttpPort();

		xmlOutput.write("\n<port>");
		xmlOutput.write(Integer.toString(httpPort));
		xmlOutput.write("</port>");
		xmlOutput.write("\n</");
		xmlOutput.write(elementName);
		xmlOutput.write(">");
	}

	public ISPHandler getContentHandler(ISPSaxHandler baseHandler) {
		if (handler == null) {
			// Created once per serializer; it binds to whatever ispObject holds at that moment.
			handler = new XMLContentHandler((NodeAddress)ispObject, baseHandler);
		}
		return handler;
	}

	/*
	 * XML Content handler for NodeAddress implementation
	 */

	public class XMLContentHandler implements ISPHandler {

		protected String currentElementName;
		protected ISPObject parent;
		protected ISPSaxHandler baseHandler;
		protected StringBuffer sb;

		XMLContentHandler(ISPObject toParent, ISPSaxHandler toBaseHandler) {
			this.parent = toParent;
			this.baseHandler = toBaseHandler;
			sb = new StringBuffer();
		}

		public void handleAttributes(String namespaceURI, String localName,
				String qLocalName, Attributes attr) throws SAXException {

			boolean isSetobjVersion = false;
			if (attr != null) {
				int countAttributes = attr.getLength();
				for (int attrIndex = 0; attrIndex < countAttributes; attrIndex++) {
					String attrName = attr.getQName(attrIndex);

					if ((!isSetobjVersion) && "objVersion".equals(attrName)) {
						isSetobjVersion = true;
						// Only the first objVersion attribute is kept.
						objVersion = attr.getValue(attrIndex);
					}
				}
			}
			return;
		}

		/**
		 * No child objects are created, so all nested elements are reported against the same
		 * NodeAddress.
		 */
		public Object handleElements(String namespaceURI, String localName,
				String qLocalName, Attributes attr) throws SAXException {
			return parent;
		}

		public void characters(char[] ch, int offset, int len)
				throws SAXException {
			sb.append(ch, offset, len);
		}

		public void endElement(String namespaceURI, String localName,
				String qLocalName) throws SAXException {
			// The buffer holds all text since it was last cleared; it is cleared only after host
			// or port, so whitespace between elements is carried into the next value and removed
			// by trim.
			String dataStr = sb.toString().trim();
			if ("NodeRef".equals(localName)) {
				return;
			}

			NodeAddress nodeAddress = (NodeAddress)ispObject;
			if ("host".equals(localName)) {
				nodeAddress.setHost(dataStr);
				sb.setLength(0);
			}
			
			if ("port".equals(localName)) {
				// parseInt throws NumberFormatException on a non-numeric or empty value, for
				// example "" from an empty port element. A written value of 8080 reads back into
				// httpPort, matching what serialize wrote.
				nodeAddress.setHttpPort(Integer.parseInt(dataStr));
				sb.setLength(0);
			}
			return;
		}
	}

}
