/*
 * Stand-in for the platform's IMF library: writes objects as XML to a stream.
 */
package com.valmeto.imf.io.impl;

import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.valmeto.imf.io.IOException;
import com.valmeto.imf.io.XMLSerializer;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes the document, in UTF-8, to the stream it was made with. The stream is flushed, not
 * closed: the caller closes it.
 */
public class XMLSerializerImpl implements XMLSerializer {

    private final OutputStream out;

    public XMLSerializerImpl(OutputStream out) {
        this.out = out;
    }

    public void serialize(List<?> objects) throws IOException {
        serialize(objects, 0);
    }

    public void serialize(List<?> objects, int bitOption) throws IOException {
        try {
            Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            HierarchicalStreamWriter xml = XMLStreams.DRIVER.createWriter(writer);
            xml.startNode(XMLStreams.ROOT);
            for (Object obj : objects) {
                XMLStreams.XSTREAM.marshal(obj, xml);
            }
            xml.endNode();
            xml.flush();
            writer.flush();
        } catch (java.io.IOException | XStreamException e) {
            throw new IOException("Cannot write the objects: " + XMLStreams.reason(e), e);
        }
    }
}
