package com.valmeto.isp.corecommon.client.serializer;

import com.valmeto.isp.corecommon.isputilities.ISPUtils;
import com.valmeto.isp.corecommon.parser.ISPHandler;
import com.valmeto.isp.corecommon.parser.ISPSaxHandler;
import com.valmeto.isp.interfaces.domainservice.Portals;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.common.impl.NodeRefImpl;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Portals object (data and its heirarchy) needs to be written into the outputstream. The "data" part and the
 * "heirarchy" part is taken case by this class. In effect, an ISPXMLSerializer implementation handles 1. XML output
 * stream and XML input stream handling 2. Serialization - failry uniform process that with some small "data" bit
 * depending on the variables in the class 3. DeSerialization/parsing - again failry uniform process given the
 * heirarchy (sequence of elements) is known.
 */

public class PortalsSerializer extends ISPXMLSerializer
{

    public PortalsSerializer()
    {
        super();
    }


    public PortalsSerializer(Portals portals)
    {
        setObject(portals);
    }


    /*
     * This method is complex in the sense that had to "know" the attributes and heirarchy of the objects
     */
    public void serialize(String elementName, Writer xmlOutput, boolean bAddNamespaces) throws IOException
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
        // The xsi type written here is what the reader uses to create the Portals instance.
        xmlOutput.write(" xsi:type=\"domainservice:Portals\" ");

        // Output the object version (from parent class)
        xmlOutput.write(" objVersion=");
        xmlOutput.write("\"");
        if (objVersion != null)
        {
            String escapedobjVersion = ISPUtils.escapeString(objVersion);
            xmlOutput.write(escapedobjVersion);
        }
        xmlOutput.write("\"");

        xmlOutput.write(">");

        // The domain name is written before any address, so it is read before any address element
        // is seen.
        xmlOutput.write("\n<domainName>");
        Portals portals = (Portals)ispObject;
        String domainName = portals.getDomainName();
        if (domainName != null)
        {
            String escapeddomainName = ISPUtils.escapeString(domainName);
            xmlOutput.write(escapeddomainName);
        }
        xmlOutput.write("</domainName>");

        // Each NodeRef contributes only its address; node names are not written, so NodeRefs read
        // back have no node name set.
        List<NodeRef> nodeRefList = portals.getNodeRef();
        if (nodeRefList != null)
        {
            for (int i = 0; i < nodeRefList.size(); i++)
            {
                // A NodeRef with a null address passes null to the address serializer, which fails
                // when it reads the host.
                NodeAddress nodeAddr = nodeRefList.get(i).getAddress();
                NodeAddressSerializer serializer = new NodeAddressSerializer(nodeAddr);
                serializer.setObject(nodeAddr);
                // The flag was cleared above when namespaces were written, so nested addresses
                // never declare them again.
                serializer.serialize("address", xmlOutput, bAddNamespaces);
            }
        }
        xmlOutput.write("\n</");
        xmlOutput.write(elementName);
        xmlOutput.write(">");
    }


    public ISPHandler getContentHandler(ISPSaxHandler baseHandler)
    {
        // Created once per serializer and then reused for the Portals that was set when it was
        // first requested.
        if (handler == null)
        {
            handler = new XMLContentHandler((Portals)ispObject, baseHandler);
        }
        return handler;
    }


    /*
     * XML Content handler for Portals implementation
     */

    public class XMLContentHandler implements ISPHandler
    {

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
            if (attr != null)
            {
                int countAttributes = attr.getLength();
                for (int attrIndex = 0; attrIndex < countAttributes; attrIndex++)
                {
                    String attrName = attr.getQName(attrIndex);

                    if ((!isSetobjVersion) && "objVersion".equals(attrName))
                    {
                        isSetobjVersion = true;
                        objVersion = attr.getValue(attrIndex);
                    }
                }
            }
            return;
        }


        public Object handleElements(String namespaceURI, String localName, String qLocalName, Attributes attr) throws SAXException
        {
            String interfaceName = null;
            Object retObject = parent;

            try
            {
                // Each "address" element creates a new NodeRef whose address has the element's xsi
                // type, and appends it in file order. Any other element returns the Portals
                // itself.
                if ("address".equals(localName))
                {
                    /*
                     * We have hit the "address" element. Get the kind of "address" subclass we need to create from
                     * "xsi:type" attribute. previous place marker: Portals. create the appropriate version of
                     * "NodeAddress"
                     */
                    interfaceName = baseHandler.getObjectType(attr);
                    NodeRef nodeRef = new NodeRefImpl();

                    NodeAddress aAddress = (NodeAddress)baseHandler.createInstance(interfaceName);
                    nodeRef.setAddress(aAddress);
                    Portals portals = (Portals)ispObject; // previous place
                    // marker: Portals
                    /*
                     * add the "address" to previous place marker object, namely "Portals"
                     */
                    portals.getNodeRef().add(nodeRef);

                    // Returns the new address for this element instead of the parent Portals.
                    retObject = aAddress;
                }
            }
            catch (Exception e)
            {
                throw new SAXException(e.getMessage());
            }
            return retObject;
        }


        public void characters(char[] ch, int offset, int len) throws SAXException
        {
            sb.append(ch, offset, len);
        }


        /**
         * Text builds up in sb across callbacks and is cleared only after domainName. For example,
         * "\nDom1" in the buffer is stored as "Dom1".
         */
        public void endElement(String namespaceURI, String localName, String qLocalName) throws SAXException
        {
            String dataStr = sb.toString().trim();
            if ("Portals".equals(localName))
            {
                return;
            }

            /*
             * The handling for the content goes in unwrapping order .. ie.., most embedded element's content gets
             * handled first.
             */
            if ("domainName".equals(localName))
            {
                Portals portals = (Portals)ispObject;
                portals.setDomainName(dataStr);
                sb.setLength(0);
            }

            return;
        }
    }

}
