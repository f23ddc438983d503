package com.valmeto.isp.interfaces.domainservice;

import com.valmeto.isp.metadata.common.ISPObject;

import java.util.List;

/**
 * An ordered collection of model objects.
 */
public interface ISPCollection extends ISPObject {

    /**
     * @return the collection's own live list of objects, never null
     */
    List<ISPObject> getObjects();
}
