/*
 * Stand-in for the platform's services framework (in-process): replaces the factory of remote
 * service clients. The URI names a host and port, "//host:port"; the client reaches the started
 * ServicesFramework of this JVM at that address. Timeouts and credentials are accepted and not
 * checked.
 */
package com.valmeto.pcsf.servicesframework.client;

import com.valmeto.pcsf.servicesframework.ServicesFrameworkException;
import com.valmeto.pcsf.servicesframework.service.ServicesFramework;

import java.net.URI;

public class ClientFactory {

    /** Whether the next connections are secure; must match the framework's own mode. */
    private volatile boolean secureConnection;

    public void setSecureConnectionOption(boolean secure) {
        this.secureConnection = secure;
    }

    /**
     * @return A client of claz for the service on the framework at the URI's host and port
     * @throws ServicesFrameworkException if no started framework is there, the service is unknown
     *         or the secure option differs from the framework's
     */
    public Object getService(URI uri, Class<?> claz, String serviceName) throws ServicesFrameworkException {
        ServicesFramework framework = uri == null ? null : ServicesFramework.findAtPort(uri.getHost(), uri.getPort());
        if (framework == null)
            throw new ServicesFrameworkException("No services framework is reachable at " + uri);
        return connect(framework, uri, claz, serviceName);
    }

    public Object getService(URI uri, Class<?> claz, String serviceName, int timeout)
            throws ServicesFrameworkException {
        return getService(uri, claz, serviceName);
    }

    public Object getService(URI uri, Class<?> claz, String serviceName, int connectTimeout, int responseTimeout)
            throws ServicesFrameworkException {
        return getService(uri, claz, serviceName);
    }

    public Object getService(URI uri, Class<?> claz, String serviceName, int connectTimeout, String credential)
            throws ServicesFrameworkException {
        return getService(uri, claz, serviceName);
    }

    public Object getService(URI uri, Class<?> claz, String serviceName, int connectTimeout, int responseTimeout,
                             String credential) throws ServicesFrameworkException {
        return getService(uri, claz, serviceName);
    }

    public Object getService(URI uri, Class<?> claz, String serviceName, int connectTimeout, String namespace,
                             String userName, String password) throws ServicesFrameworkException {
        return getService(uri, claz, serviceName);
    }

    /**
     * Looks the service up through the name service at the URI's host and HTTP port.
     * @param domainName The framework's domain (ignoring case); empty or null matches any
     * @param nodeName The framework's node; empty or null matches any
     */
    public Object getServiceUsingNS(URI uri, Class<?> claz, String domainName, String serviceName, String nodeName)
            throws ServicesFrameworkException {
        ServicesFramework framework = uri == null ? null
                : ServicesFramework.findAtHttpPort(uri.getHost(), uri.getPort(), domainName, nodeName);
        if (framework == null)
            throw new ServicesFrameworkException("No name service of domain " + domainName + " and node " + nodeName
                    + " is reachable at " + uri);
        return connect(framework, uri, claz, serviceName);
    }

    public Object getServiceUsingNS(URI uri, Class<?> claz, String domainName, String serviceName, String nodeName,
                                    int timeout) throws ServicesFrameworkException {
        return getServiceUsingNS(uri, claz, domainName, serviceName, nodeName);
    }

    public Object getServiceUsingNS(URI uri, Class<?> claz, String domainName, String serviceName, String nodeName,
                                    int timeout, int responseTimeout) throws ServicesFrameworkException {
        return getServiceUsingNS(uri, claz, domainName, serviceName, nodeName);
    }

    public Object getServiceUsingNS(URI uri, Class<?> claz, String domainName, String serviceName, String nodeName,
                                    int timeout, String credential) throws ServicesFrameworkException {
        return getServiceUsingNS(uri, claz, domainName, serviceName, nodeName);
    }

    /**
     * Closes a client of this factory; later calls through it fail. Closing twice does nothing.
     * @throws ServicesFrameworkException if the object is not a client of this factory
     */
    public void disconnect(Object client) throws ServicesFrameworkException {
        ServiceClient serviceClient = ServiceClient.of(client);
        if (serviceClient == null || serviceClient.isInMemory())
            throw new ServicesFrameworkException("Not a client of the client factory: " + client);
        serviceClient.close();
    }

    /**
     * @return false once the client is closed or its framework has stopped, or if it is no client
     */
    public boolean isAlive(Object client) {
        ServiceClient serviceClient = ServiceClient.of(client);
        return serviceClient != null && serviceClient.isAlive();
    }

    private Object connect(ServicesFramework framework, URI uri, Class<?> claz, String serviceName)
            throws ServicesFrameworkException {
        boolean secure = secureConnection;
        if (secure != framework.isSecure())
            throw new ServicesFrameworkException("A " + (secure ? "secure" : "non-secure")
                    + " connection cannot reach " + framework);
        return ServiceClient.create(framework, uri.toString(), claz, serviceName, false);
    }
}
