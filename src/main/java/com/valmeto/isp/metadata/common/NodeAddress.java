package com.valmeto.isp.metadata.common;

/**
 * Network address of a node: host, port and HTTP port.
 */
public interface NodeAddress extends ISPObject {

    String getHost();

    void setHost(String host);

    int getPort();

    void setPort(int port);

    int getHttpPort();

    void setHttpPort(int httpPort);
}
