/*
 * Stand-in for the platform's services framework (in-process): replaces the factory of clients
 * that call a service within the process of the given ServicesFramework. The URI and the
 * credentials are accepted and not checked; the secure option does not apply.
 */
package com.valmeto.pcsf.servicesframework.client;

import com.valmeto.pcsf.servicesframework.ServicesFrameworkException;
import com.valmeto.pcsf.servicesframework.service.ServicesFramework;

import java.net.URI;

public class InMemoryClientFactory {

    /**
     * @return A client of claz for the service registered on the started framework
     * @throws ServicesFrameworkException if the framework is null or not started, or the service
     *         is unknown
     */
    public Object getService(ServicesFramework framework, URI uri, Class<?> claz, String serviceName)
            throws ServicesFrameworkException {
        if (framework == null)
            throw new ServicesFrameworkException("No services framework given for service " + serviceName);
        return ServiceClient.create(framework, String.valueOf(uri), claz, serviceName, true);
    }

    public Object getService(ServicesFramework framework, URI uri, Class<?> claz, String serviceName,
                             String namespace, String userName, String password) throws ServicesFrameworkException {
        return getService(framework, uri, claz, serviceName);
    }

    public Object getService(ServicesFramework framework, URI uri, Class<?> claz, String serviceName,
                             String credential) throws ServicesFrameworkException {
        return getService(framework, uri, claz, serviceName);
    }

    /**
     * Closes a client of this factory; later calls through it fail. Closing twice does nothing.
     * @throws ServicesFrameworkException if the object is not an in-memory client
     */
    public void disconnect(Object client) throws ServicesFrameworkException {
        ServiceClient serviceClient = ServiceClient.of(client);
        if (serviceClient == null || !serviceClient.isInMemory())
            throw new ServicesFrameworkException("Not a client of the in-memory client factory: " + client);
        serviceClient.close();
    }
}
