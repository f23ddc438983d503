/*
 * Stand-in for the platform's services framework (in-process): the client side of a connection
 * to a service. Where the platform sends calls over the network, this proxy handler calls the
 * service object registered on the framework directly.
 */
package com.valmeto.pcsf.servicesframework.client;

import com.valmeto.pcsf.servicesframework.CallbackHandler;
import com.valmeto.pcsf.servicesframework.Channel;
import com.valmeto.pcsf.servicesframework.ServicesFrameworkException;
import com.valmeto.pcsf.servicesframework.service.ServicesFramework;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicLong;

final class ServiceClient implements InvocationHandler {

    private static final AtomicLong sessionCount = new AtomicLong();

    private final ServicesFramework framework;
    /** The framework's run this client was made under. */
    private final Object run;
    private final Object service;
    private final String session;
    /** Set on callback handlers passed through this client; null for in-memory clients. */
    private final Channel channel;
    private final boolean inMemory;
    private volatile boolean closed;

    private ServiceClient(ServicesFramework framework, Object run, Object service, String session,
                          boolean inMemory) {
        this.framework = framework;
        this.run = run;
        this.service = service;
        this.session = session;
        this.channel = inMemory ? null : new Channel(session);
        this.inMemory = inMemory;
    }

    /**
     * @param address Where the client connects, for the session name
     * @return A proxy of claz that forwards to the service registered under serviceName
     */
    static Object create(ServicesFramework framework, String address, Class<?> claz, String serviceName,
                         boolean inMemory) throws ServicesFrameworkException {
        if (claz == null || !claz.isInterface())
            throw new ServicesFrameworkException(claz + " is not a service interface");
        Object run = framework.getRun();
        if (run == null)
            throw new ServicesFrameworkException("The services framework is not started: " + framework);
        Object service = framework.getRegisteredService(serviceName);
        if (!claz.isInstance(service))
            throw new ServicesFrameworkException("Service " + serviceName + " does not implement " + claz.getName());
        String session = (inMemory ? "in-memory " : "") + "session " + sessionCount.incrementAndGet() + " to "
                + serviceName + " at " + address;
        ServiceClient handler = new ServiceClient(framework, run, service, session, inMemory);
        return Proxy.newProxyInstance(claz.getClassLoader(), new Class<?>[] { claz }, handler);
    }

    /**
     * @return The handler of a client made by create, or null for any other object
     */
    static ServiceClient of(Object client) {
        if (client != null && Proxy.isProxyClass(client.getClass())) {
            InvocationHandler handler = Proxy.getInvocationHandler(client);
            if (handler instanceof ServiceClient)
                return (ServiceClient) handler;
        }
        return null;
    }

    boolean isInMemory() {
        return inMemory;
    }

    boolean isAlive() {
        return !closed && framework.getRun() == run;
    }

    void close() {
        closed = true;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // equals, hashCode and toString answer for the proxy itself and work on a closed client.
            if (method.getName().equals("equals"))
                return proxy == args[0];
            if (method.getName().equals("hashCode"))
                return System.identityHashCode(proxy);
            return "client (" + session + ")";
        }
        // A method that does not declare this checked exception raises it to the caller wrapped
        // in an UndeclaredThrowableException.
        if (closed)
            throw new ServicesFrameworkException("The client is closed: " + session);
        if (framework.getRun() != run)
            throw new ServicesFrameworkException("The services framework has stopped: " + session);
        if (channel != null && args != null) {
            for (Object arg : args) {
                if (arg instanceof CallbackHandler)
                    ((CallbackHandler) arg).setChannel(channel);
            }
        }
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } catch (IllegalAccessException e) {
            throw new ServicesFrameworkException("Cannot call " + method + ": " + e.getMessage());
        }
    }
}
