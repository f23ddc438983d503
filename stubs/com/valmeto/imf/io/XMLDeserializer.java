/*
 * Stand-in for the platform's IMF library: reads objects back from XML.
 */
package com.valmeto.imf.io;

import com.valmeto.imf.icore.exception.IClassNotFoundException;

import java.util.List;

/**
 * Reads the objects of an XML document written by an XMLSerializer.
 */
public interface XMLDeserializer {

    /**
     * The objects of the document, in document order.
     * 
     * @throws IClassNotFoundException if the document names a class that cannot be loaded.
     * @throws IOException if the document cannot be read.
     */
    List<Object> deserialize() throws IClassNotFoundException, IOException;

    /**
     * As deserialize(); the options hold nothing here.
     */
    List<Object> deserialize(int bitOption) throws IClassNotFoundException, IOException;
}
