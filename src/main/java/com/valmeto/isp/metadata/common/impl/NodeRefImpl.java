/*
 * A mutable bean pairing a node name with its network address.
 */
package com.valmeto.isp.metadata.common.impl;

import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;

/**
 * Bean implementation of {@link NodeRef}.
 */
public class NodeRefImpl implements NodeRef {

    private String nodeName;
    /**
     * Null until set; PortalUtility reads the address of every node reference it compares.
     */
    private NodeAddress address;

    public NodeRefImpl() {
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public NodeAddress getAddress() {
        return address;
    }

    public void setAddress(NodeAddress address) {
        this.address = address;
    }
}
