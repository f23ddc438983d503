package com.valmeto.isp.metadata.common;

/**
 * Reference to a node: its name and address.
 */
public interface NodeRef extends ISPObject {

    String getNodeName();

    void setNodeName(String nodeName);

    NodeAddress getAddress();

    void setAddress(NodeAddress address);
}
