/*
 * Stand-in for the platform's component framework (in-process): replaces its registry of named
 * platform components with the two that this library asks for, the client factories of the
 * services framework stand-in. Each is made on first request and then shared.
 */
package com.valmeto.componentfw;

import com.valmeto.pcsf.servicesframework.client.ClientFactory;
import com.valmeto.pcsf.servicesframework.client.InMemoryClientFactory;

public class ComponentFramework {

    private static final ComponentFramework INSTANCE = new ComponentFramework();

    private ClientFactory clientFactory;

    private InMemoryClientFactory inMemoryClientFactory;

    private ComponentFramework() {
    }

    public static ComponentFramework getInstance() {
        return INSTANCE;
    }

    /**
     * @param name "ClientFactory" or "InMemoryClientFactory"
     * @return The one instance of the named component
     * @throws ComponentException for any other name
     */
    public synchronized Object getComponent(String name) throws ComponentException {
        if ("ClientFactory".equals(name)) {
            if (clientFactory == null)
                clientFactory = new ClientFactory();
            return clientFactory;
        }
        if ("InMemoryClientFactory".equals(name)) {
            if (inMemoryClientFactory == null)
                inMemoryClientFactory = new InMemoryClientFactory();
            return inMemoryClientFactory;
        }
        throw new ComponentException("No component named " + name);
    }
}
