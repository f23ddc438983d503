/*
 * Stand-in for the platform's IMF library: deep copies of objects.
 */
package com.valmeto.imf.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.MXParserDriver;
import com.thoughtworks.xstream.security.AnyTypePermission;
import com.valmeto.imf.icore.IIdentity;
import com.valmeto.imf.icore.IMFRuntime;

/**
 * Copies an object and everything it holds (written to XML and read back through XStream), so
 * the copy shares no mutable object with the original.
 */
public class ObjectCloner {

    /** Option bit: the copies get no identity. */
    private static final int WITHOUT_IDENTITY = 2;

    /** Copies without identities. */
    private static final XStream PLAIN = newXStream();

    /** Copies that get the identities of their originals. */
    private static final XStream KEEPING_IDENTITY = newXStream();

    static {
        KEEPING_IDENTITY.registerConverter(new IdentityKeepingConverter(KEEPING_IDENTITY),
                XStream.PRIORITY_VERY_LOW + 1);
    }

    /**
     * A deep copy of the object, in which each copied object has the identity of its original.
     */
    public Object clone(Object obj) {
        return clone(obj, 0);
    }

    /**
     * A deep copy of the object. With bit 2 of the options the copies have no identity; bit 1
     * (leave out annotations) holds nothing here.
     */
    public Object clone(Object obj, int bitOption) {
        if (obj == null) {
            return null;
        }
        XStream xstream = (bitOption & WITHOUT_IDENTITY) != 0 ? PLAIN : KEEPING_IDENTITY;
        return xstream.fromXML(xstream.toXML(obj));
    }

    private static XStream newXStream() {
        XStream xstream = new XStream(new MXParserDriver());
        // The XML is made here from objects in memory, never read from outside: any type may be copied.
        xstream.addPermission(AnyTypePermission.ANY);
        return xstream;
    }

    /**
     * Writes the identity of an object as an attribute and gives it to the object read back.
     */
    private static final class IdentityKeepingConverter extends ReflectionConverter {

        private static final String IDENTITY = "imf-identity";

        IdentityKeepingConverter(XStream xstream) {
            super(xstream.getMapper(), xstream.getReflectionProvider());
        }

        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
            IMFRuntime runtime = IMFRuntime.getInstance();
            IIdentity identity = runtime.getIObjectInfo(source).getIdentity();
            if (identity != null) {
                writer.addAttribute(IDENTITY, runtime.identityToString(identity));
            }
            super.marshal(source, writer, context);
        }

        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            String identity = reader.getAttribute(IDENTITY);
            Object copy = super.unmarshal(reader, context);
            if (identity != null) {
                IMFRuntime runtime = IMFRuntime.getInstance();
                runtime.getIObjectInfo(copy).setIdentity(runtime.identityFromString(identity));
            }
            return copy;
        }
    }
}
