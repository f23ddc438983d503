/*
 * Stand-in for the platform's IMF library: the XML set-up shared by its serializer and deserializer.
 */
package com.valmeto.imf.io.impl;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ErrorWritingException;
import com.thoughtworks.xstream.io.HierarchicalStreamDriver;
import com.thoughtworks.xstream.io.xml.MXParserDriver;

/**
 * The document is a root element holding one element per object; each object is written with all
 * its fields by XStream.
 */
final class XMLStreams {

    /** Name of the root element. */
    static final String ROOT = "objects";

    static final HierarchicalStreamDriver DRIVER = new MXParserDriver();

    /**
     * Reads and writes the objects. Besides XStream's own list of standard types (strings,
     * numbers, collections...), only the platform's classes may be read.
     */
    static final XStream XSTREAM = new XStream(DRIVER);

    static {
        XSTREAM.allowTypesByWildcard(new String[] { "com.valmeto.**" });
    }

    private XMLStreams() {
    }

    /**
     * The first message, along the chain of causes, that says something.
     */
    static String reason(Throwable failure) {
        for (Throwable cause = failure; cause != null; cause = cause.getCause()) {
            String message = cause instanceof ErrorWritingException
                    ? ((ErrorWritingException) cause).getShortMessage() : cause.getMessage();
            if (message != null && message.trim().length() > 0) {
                return message;
            }
        }
        return failure.toString();
    }
}
