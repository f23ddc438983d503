/*
 * A mutable bean holding a node's host, port and HTTP port.
 */
package com.valmeto.isp.metadata.common.impl;

import com.valmeto.isp.metadata.common.NodeAddress;

/**
 * Bean implementation of {@link NodeAddress}.
 */
public class NodeAddressImpl implements NodeAddress {

    private String host;
    /**
     * Both ports stay 0 until set; PortalUtility matches addresses on host and HTTP port only, so
     * port is not part of that comparison.
     */
    private int port;
    private int httpPort;

    public NodeAddressImpl() {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }
}
