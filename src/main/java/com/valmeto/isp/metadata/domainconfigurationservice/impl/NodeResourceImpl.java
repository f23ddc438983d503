/*
 * A mutable bean holding a node resource's type, name and availability.
 */
package com.valmeto.isp.metadata.domainconfigurationservice.impl;

import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;

/**
 * Bean implementation of {@link NodeResource}.
 */
public class NodeResourceImpl implements NodeResource {

    /**
     * NodePredefinedResources sets this to the predefined type and gives the name the form
     * "prefix:value".
     */
    private String type;
    private String name;
    /**
     * False until set; predefined resources are always set to available.
     */
    private boolean available;

    public NodeResourceImpl() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
