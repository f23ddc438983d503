/*
 * Stand-in for the platform's IMF library: reads objects back from XML in a stream.
 */
package com.valmeto.imf.io.impl;

import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.valmeto.imf.icore.exception.IClassNotFoundException;
import com.valmeto.imf.io.IOException;
import com.valmeto.imf.io.XMLDeserializer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the document in the stream it was made with. The stream is left open: the caller closes it.
 */
public class XMLDeserializerImpl implements XMLDeserializer {

    private final InputStream in;

    public XMLDeserializerImpl(InputStream in) {
        this.in = in;
    }

    public List<Object> deserialize() throws IClassNotFoundException, IOException {
        return deserialize(0);
    }

    public List<Object> deserialize(int bitOption) throws IClassNotFoundException, IOException {
        try {
            HierarchicalStreamReader xml = XMLStreams.DRIVER.createReader(in);
            if (!XMLStreams.ROOT.equals(xml.getNodeName())) {
                throw new IOException("Not a document of objects: the root element is <"
                        + xml.getNodeName() + ">", null);
            }
            List<Object> objects = new ArrayList<Object>();
            while (xml.hasMoreChildren()) {
                xml.moveDown();
                objects.add(XMLStreams.XSTREAM.unmarshal(xml));
                xml.moveUp();
            }
            return objects;
        } catch (XStreamException e) {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof CannotResolveClassException) {
                    throw new IClassNotFoundException("Unknown class " + cause.getMessage(), e);
                }
            }
            throw new IOException("Cannot read the objects: " + XMLStreams.reason(e), e);
        }
    }
}
