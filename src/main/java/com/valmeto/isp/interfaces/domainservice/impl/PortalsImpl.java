/*
 * A mutable bean holding a domain name and that domain's gateway node references.
 */
package com.valmeto.isp.interfaces.domainservice.impl;

import com.valmeto.isp.interfaces.domainservice.Portals;
import com.valmeto.isp.metadata.common.NodeRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean implementation of {@link Portals}.
 */
public class PortalsImpl implements Portals {

    private String domainName;
    /**
     * Created at construction and returned as the live list, so callers add gateways to it
     * directly.
     */
    private List<NodeRef> nodeRef = new ArrayList<NodeRef>();

    public PortalsImpl() {
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * Returns the live list itself, so changes to it change these portals.
     */
    public List<NodeRef> getNodeRef() {
        return nodeRef;
    }
}
