package com.valmeto.isp.corecommon.parser;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.client.serializer.ISPXMLSerializer;
import com.valmeto.isp.interfaces.domainservice.impl.DomainserviceIPackageImpl;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.metadata.common.impl.CommonIPackageImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * ISPSAXHandler is the ContentHandler used for parsing document streams.  It constructs a set of ISPObjects
 * based on the contents of the document, and can then be queried for an ISPObject representation of the top-
 * level ISP object that was parsed.
 * 
 * Each ISPObject type (e.g. "DomServInfo") has a corresponding ISPXMLSerializer (e.g. "DomServInfoSerializer").
 * For each creation of a new ISPObject (by startElement(). . .), a new ISPXMLSerializer is created
 * and its corresponding ISPObject is set with setObject().
 * 
 */
public class ISPSaxHandler extends DefaultHandler {
	
	// This maps PCSF class names for the on-the-wire XML to the corresponding ISP object names
	@SuppressWarnings("serial")
	private HashMap<String, String> pcsfIspClassMap = new HashMap<String, String>() {
		{
			// Keys are xsi:type names after the prefix; values are the ISP interface names used in
			// their place.
			put("PCSFVector", "ISPCollection");
			put("NodeRef", "NodeAddress");
		}
	};
	
	@SuppressWarnings("serial")
	private HashMap<String, String> packageMap = new HashMap<String, String>() {
		{
			// Keys are the packages searched for interface classes. Values are the packages where
			// createInstance looks for the matching "Impl" class.
			put("com.valmeto.isp.interfaces.domainservice", DomainserviceIPackageImpl.class.getPackage().getName());
			put("com.valmeto.isp.metadata.common", CommonIPackageImpl.class.getPackage().getName());
		}
	};	
	
    // The stack of ISPObjects is used to keep track of nesting within the document.
    private List<ISPObject> objectStack = new ArrayList<ISPObject>();
    /**
     * While true, the next element creates a new top-level object instead of being passed to
     * currentHandler.
     */
    private boolean rootLevel = true;
    private HashMap<String, String> prefixToNamespace = new HashMap<String, String>();
    private HashMap<String, String> fullyQualifiedClassName = new HashMap<String, String>();
    private ISPHandler currentHandler = null;
    private ISPObject deserializedObject = null;
    private boolean processingISPObject = false;
    
    static class EObjectType {
    	public static final int ENVELOPE = 0;
    	public static final int PCSF_OBJECT = 1;
    };
    
    /**
     * Selects which branch endElement takes. ENVELOPE is set only once the stack top is a handler.
     */
    private int objectType = EObjectType.PCSF_OBJECT;

    // Whenever we find a non-white space character, we stop skipping and don't skip again until end of element or
    // start of a new sub-element.
    private boolean skipLeadingWhiteSpace = true;
    
       
    public ISPSaxHandler() {
    }
    
    /**
     * Holds the most recent top-level object. It is null until the first element is parsed, and
     * each new top-level element replaces it.
     */
    public ISPObject getDeserializedObject() {
    	return deserializedObject;
    }
    
    @Override
    public void startDocument() throws SAXException {
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    	this.skipLeadingWhiteSpace = true;
    	
    	// When processing the STUB envelope, we may see multiple sibling elements or object elements
    	// which, after processing the element's ISPObject and serializer, fall into the else-branch.
    	// The following code ensure processing of next element is processed as the top level object.
    	if (!processingISPObject) {
    		// A new top-level object starts after an envelope handler has taken back control.
    		rootLevel = true;
    		processingISPObject = true;
    	}
    	
    	objectType = EObjectType.PCSF_OBJECT;
    	startISPObjectElement(uri, localName, qName, attributes);
	}
	
	public void startISPObjectElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	    if (rootLevel) {
            createTopLevelElement(localName, attributes);
	    	// createTopLevelElement has just pushed the new object, so it is last on the stack.
	    	ISPObject currentObject = objectStack.get(objectStack.size() - 1);
    	    currentHandler = getISPXMLSerializer(currentObject).getContentHandler(this); 
			currentHandler.handleAttributes(uri,localName,qName,attributes);	
			rootLevel = false;
	    } else {
	    	// Nested objects come from the parent's handler. They are pushed so that the matching
	    	// endElement pops them.
	    	ISPObject currObj = (ISPObject)currentHandler.handleElements(uri, localName, qName, attributes);
			objectStack.add(currObj);
	    	currentHandler = getISPXMLSerializer(currObj).getContentHandler(this);
	    }
	}
	
	public ISPXMLSerializer getISPXMLSerializer(ISPObject ispObject) throws SAXException {
		String ispObjectType = ispObject.getClass().getSimpleName();
		// Derives the serializer from the implementation name. For example, "DomServInfoImpl"
		// gives "DomServInfo", then SERIALIZER_PACKAGE_NAME + ".DomServInfoSerializer". The simple
		// name must contain "Impl".
		String interfaceType = ispObjectType.substring(0, ispObjectType.lastIndexOf("Impl"));
		String serializerName = ISPXMLSerializer.SERIALIZER_PACKAGE_NAME + "." + interfaceType + "Serializer";
		ISPXMLSerializer serializer = null;
		
		try {
			// A new serializer and handler are built on every call; none is cached.
			serializer = (ISPXMLSerializer)Class.forName(serializerName).newInstance();
			serializer.setObject(ispObject);
		} catch (Exception e) {
			Object[] args = { serializerName, e.getMessage() };
			throw new SAXException(CcmMsg.getInfaMessage(CcmMsg.COMMON_CLASS_INSTANTIATE_FAIL, args).toString());
		}
		return serializer;
	}
	


    
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		this.skipLeadingWhiteSpace = true;
		// The handler sees the end tag before the stack is popped.
		currentHandler.endElement(uri, localName, qName);
    	objectStack.remove(objectStack.size() - 1);
    	if (objectType == EObjectType.PCSF_OBJECT) {
    		endISPObjectElement(uri, localName, qName);
    	} else {
        	// Eliminate references to current currentHandler element 
        	if (objectStack.size() >= 1) {
        		currentHandler = (ISPHandler)(objectStack.get(objectStack.size() - 1));
        	}
    	}
	}
	
	public void endISPObjectElement(String uri, String localName, String qName) throws SAXException {
		ISPObject ispObject = null;
		Object topObject = null;
		
		// After the pop, the top of the stack is the parent of the element that just ended.
		if (objectStack.size() >= 1) {
    		topObject = objectStack.get(objectStack.size() - 1);
		}
		if (topObject != null) {
			// The top object is either an ISPObject or a handler; a handler ends processing of the
			// current ISP object.
			if (topObject instanceof ISPObject) {		
				ispObject = (ISPObject)topObject;
		    	// Initiate transition to next element in the stack
		    	currentHandler = getISPXMLSerializer(ispObject).getContentHandler(this);
			} else if (topObject instanceof ISPHandler) {
				currentHandler = (ISPHandler)topObject;
				objectType = EObjectType.ENVELOPE;
				// The next startElement is treated as a new top-level object.
				processingISPObject = false;
			}
		}
	}
    
	@Override
	public void endDocument() throws SAXException {
	}
	
    @Override
    public void startPrefixMapping(String prefix, String uri) {
    }
    
    
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (currentHandler != null) {
			int actualStart = start;
			int actualLength = length;
			if (skipLeadingWhiteSpace) {
				// Bounded by start+length so the loop stays inside this chunk. For example, chunk
				// "  ab" gives start+2 and length 2.
				while (actualStart < start+length && Character.isWhitespace(ch[actualStart])) {
					actualStart++;
					actualLength--;
				}
				if (actualLength > 0) {
					// The flag stays set across chunks made only of whitespace, so leading
					// whitespace split over several calls is still skipped.
					skipLeadingWhiteSpace = false;
				}
			}
			if (actualLength > 0) {
				currentHandler.characters(ch,actualStart,actualLength);
			}
		}
	}
	
	public String getObjectType(Attributes attr) throws SAXException {
		String attrValue = attr.getValue("xsi:type");
		
		if (attrValue == null) {
			return null;
		}
		
		// Drops the namespace prefix. For example, "x:NodeRef" gives "NodeRef", mapped to
		// "NodeAddress". With no colon, indexOf is -1 and the whole value is kept.
		String objTypeName = attrValue.substring(attrValue.indexOf(":") + 1);
		String className = pcsfIspClassMap.get(objTypeName);
		
		if (className == null) {
			className = objTypeName;
		}
		
		// Resolved names are cached per handler instance.
		String qualifiedClassName = fullyQualifiedClassName.get(className); 
		
		if (qualifiedClassName == null) {
			String packageName = this.getPackageName(className);
			qualifiedClassName = packageName + "." + className;
			fullyQualifiedClassName.put(className, qualifiedClassName);
		}

		return qualifiedClassName;
	}
	
	public String getPackageName(String className) {
    	// HashMap order is unspecified. If a name exists in both packages, which one is returned
    	// is not defined.
    	for (String packageName : packageMap.keySet()) {
    		String qualifiedClassName = packageName + "." + className;
        	try {
            	Class.forName(qualifiedClassName);
            	// If we made it this far, then the class was found, so return the package name!
            	return packageName;
			} catch (ClassNotFoundException e) {
				qualifiedClassName = null;
			}
    	}
    	return null;
    }

	
	public String getNamespaceForPrefix(String prefix) {
		return prefixToNamespace.get(prefix);
	}
	
	void createTopLevelElement(String localName, Attributes attr) throws SAXException {
        ISPObject curObj = null;
        String interfaceName = getObjectType(attr);
        if (interfaceName == null) {
        	// Without xsi:type, the element name must itself be a dotted interface name. Otherwise
        	// createInstance fails with a SAXException.
        	interfaceName = localName;
        }
        curObj = createInstance(interfaceName);
        objectStack.add(curObj);
        deserializedObject = curObj;
	}
	
	public ISPObject createInstance(String interfaceName) throws SAXException {
        ISPObject classInstance = null;
        String className = null;
        
		try {
			// For example, "com.valmeto.isp.metadata.common.NodeAddress" becomes the mapped
			// package + ".NodeAddressImpl". An unmapped package yields a class name that cannot
			// load, which raises a SAXException.
			String packageName = interfaceName.substring(0, interfaceName.lastIndexOf("."));
			className = packageMap.get(packageName) + "." + interfaceName.substring(interfaceName.lastIndexOf(".") + 1) +
					"Impl";
			classInstance = (ISPObject)Class.forName(className).newInstance();
		} catch (Exception e) {
			Object[] args = { className, e.getMessage() };
			throw new SAXException(CcmMsg.getInfaMessage(CcmMsg.COMMON_CANT_CREATE_TOP_LEVEL_ELEM, args).toString());
		}
        return classInstance;
	}
}
