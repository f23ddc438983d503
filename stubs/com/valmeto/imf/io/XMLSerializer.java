/*
 * Stand-in for the platform's IMF library: writes objects as XML.
 */
package com.valmeto.imf.io;

import java.util.List;

/**
 * Writes a list of objects, with all their fields, as one XML document.
 */
public interface XMLSerializer {

    /**
     * Writes the objects in list order.
     */
    void serialize(List<?> objects) throws IOException;

    /**
     * Writes the objects in list order. Option 256 leaves out the fields marked sensitive; no
     * field is marked so here, so the options change nothing.
     */
    void serialize(List<?> objects, int bitOption) throws IOException;
}
