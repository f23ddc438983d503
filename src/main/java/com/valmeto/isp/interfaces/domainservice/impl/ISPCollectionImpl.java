/*
 * A mutable bean holding an ordered list of model objects.
 */
package com.valmeto.isp.interfaces.domainservice.impl;

import com.valmeto.isp.interfaces.domainservice.ISPCollection;
import com.valmeto.isp.metadata.common.ISPObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean implementation of {@link ISPCollection}.
 */
public class ISPCollectionImpl implements ISPCollection {

    /**
     * Created at construction, so getObjects never returns null and callers add to it directly.
     */
    private List<ISPObject> objects = new ArrayList<ISPObject>();

    public ISPCollectionImpl() {
    }

    public List<ISPObject> getObjects() {
        return objects;
    }
}
