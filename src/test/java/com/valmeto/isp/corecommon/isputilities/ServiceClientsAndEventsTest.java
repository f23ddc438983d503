/*
 * Tests client fetching through CoreServiceClientFactory and ServiceClientFactory against real
 * ServicesFramework instances on local ports, and change-event delivery through
 * BroadcastChangeEvent, AbstractServiceBroadcaster and ChangeEventHandler. Before each test
 * pickPorts reserves six free ports; start then launches frameworks on pairs of them, each hosting
 * a Greeter whose reply names its node, so a test can tell which framework answered. The live
 * portal points at the first pair, where tests start a framework, and the dead portal at the last
 * pair, where none ever runs. After each test restore stops every started framework and resets the
 * static secure modes, the shared factories' secure option and the registered broadcaster, because
 * these would otherwise carry over into later tests.
 */
package com.valmeto.isp.corecommon.isputilities;

import static org.junit.Assert.*;

import com.valmeto.componentfw.ComponentFramework;
import com.valmeto.isp.corecommon.broadcast.BroadcastChangeEvent;
import com.valmeto.isp.corecommon.broadcast.ChangeEventAction;
import com.valmeto.isp.corecommon.broadcast.ChangeEventBroadcaster;
import com.valmeto.isp.corecommon.broadcast.ChangeEventKey;
import com.valmeto.isp.corecommon.broadcast.ChangeEventListener;
import com.valmeto.isp.corecommon.broadcast.ChangeEventObjectType;
import com.valmeto.isp.corecommon.broadcast.handler.ChangeEventHandler;
import com.valmeto.isp.corecommon.broadcast.handler.DelegateChangeEventHandler;
import com.valmeto.isp.corecommon.broadcast.interfaces.AbstractServiceBroadcaster;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.common.impl.NodeAddressImpl;
import com.valmeto.isp.metadata.common.impl.NodeRefImpl;
import com.valmeto.isp.metadata.common.impl.OptionImpl;
import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;
import com.valmeto.pcsf.servicesframework.CallbackHandler;
import com.valmeto.pcsf.servicesframework.ClosedCallbackHandlerException;
import com.valmeto.pcsf.servicesframework.ServicesFrameworkException;
import com.valmeto.pcsf.servicesframework.client.ClientFactory;
import com.valmeto.pcsf.servicesframework.client.InMemoryClientFactory;
import com.valmeto.pcsf.servicesframework.service.ServicesFramework;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each fetch test that expects a client starts a framework first and then checks the reply text,
 * so a client that reached the wrong framework or none at all fails the test.
 */
public class ServiceClientsAndEventsTest {

    /** The service interface of this test. */
    public interface Greeter {
        /**
         * The hosted implementation replies "hello <who> from <node>", for example "hello x from
         * N1", which lets the assertions check which framework served the call.
         */
        String greet(String who);
    }

    /**
     * Every started framework registers its Greeter under this name and every fetch asks for it;
     * failed fetches report it in their message prefix.
     */
    private static final String SVC = "GreeterService";
    /**
     * Holds only the frameworks whose start succeeded, so restore stops exactly those and frees
     * their ports for the next test.
     */
    private final List<ServicesFramework> frameworks = new ArrayList<ServicesFramework>();
    /**
     * Pairs (0,1) and (2,3) serve as a framework's port and HTTP port; pair (4,5) is never used by
     * a framework and backs the dead portal.
     */
    private int[] ports;

    @Before
    public void pickPorts() throws Exception {
        // Binding to port 0 makes the OS choose a free port, and all six sockets stay open until
        // the loop ends, so the six ports are distinct.
        ServerSocket[] sockets = new ServerSocket[6];
        ports = new int[sockets.length];
        for (int i = 0; i < sockets.length; i++) {
            sockets[i] = new ServerSocket(0);
            ports[i] = sockets[i].getLocalPort();
        }
        // Closing frees the ports for the frameworks; another process could still take one before
        // start binds it.
        for (ServerSocket s : sockets)
            s.close();
    }

    @After
    public void restore() throws Exception {
        for (ServicesFramework fw : frameworks)
            fw.stop();
        // setSecureMode and setSSLMode are static, so a test that turns them on would otherwise
        // leave later fetches failing against the non-secure framework.
        CoreServiceClientFactory.setSecureMode(false);
        ServiceClientFactory.setSSLMode(false);
        // fetches leave their secure option on the shared factories: reset them
        ((ClientFactory) ComponentFramework.getInstance().getComponent("ClientFactory")).setSecureConnectionOption(false);
        // The static clientFactory field can still be null when no fetch in this run has set it,
        // so it is reset only when present.
        if (CoreServiceClientFactory.clientFactory != null)
            CoreServiceClientFactory.clientFactory.setSecureConnectionOption(false);
        // Clears the broadcaster that broadcastAndCreateChangeEvent registers; that test relies on
        // broadcasts before registration reaching no one.
        BroadcastChangeEvent.registerBroadcaster(null);
    }

    /** Starts a framework at ports[i] (port) and ports[i + 1] (HTTP port) hosting a Greeter. */
    private ServicesFramework start(int i, String domain, String node, boolean secure) throws Exception {
        // The framework takes ports[i] as its port and ports[i + 1] as its HTTP port, so start(0,
        // ...) matches live() and start(2, ...) matches the secure portal built from ports 2 and
        // 3.
        ServicesFramework fw = new ServicesFramework("localhost", ports[i], ports[i + 1], domain, node, secure);
        // The node name is copied into a final local for the anonymous Greeter, so the greeting
        // identifies the framework, e.g. "hello you from N1".
        final String tag = node;
        fw.registerService(SVC, new Greeter() {
            public String greet(String who) {
                return "hello " + who + " from " + tag;
            }
        });
        // The framework is added only after start returns, so one that failed to start is not
        // stopped again in restore.
        fw.start();
        frameworks.add(fw);
        return fw;
    }

    /**
     * Sets both the port and the HTTP port because the plain forms and the name-service forms read
     * different ones; swapping them makes a lookup miss.
     */
    private static NodeRef portal(int port, int httpPort) {
        NodeAddress address = new NodeAddressImpl();
        address.setHost("localhost");
        address.setPort(port);
        address.setHttpPort(httpPort);
        NodeRef ref = new NodeRefImpl();
        ref.setAddress(address);
        return ref;
    }

    private NodeRef live() {
        return portal(ports[0], ports[1]);
    }

    /**
     * Nothing listens on ports 4 and 5, so any fetch that tries only this portal fails to connect.
     */
    private NodeRef dead() {
        return portal(ports[4], ports[5]);
    }

    /**
     * Every failing CoreServiceClientFactory form, whatever its arguments, wraps the failure in an
     * ISPException with this prefix.
     */
    private static void assertFetchFails(ISPException e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot get a client for the service " + SVC));
    }

    @Test
    public void job19_getServiceClientFromPortals() throws Exception {
        start(0, "D1", "N1", false);
        // The dead portal comes first, so success shows the factory moves on to the next portal in
        // the list after a failed one.
        Greeter client = CoreServiceClientFactory.getServiceClient(SVC, Arrays.asList(dead(), live()), Greeter.class);
        assertEquals("hello you from N1", client.greet("you"));
        assertTrue(CoreServiceClientFactory.isClientConnected(client));
        // Disconnecting turns isClientConnected false, and a null client gives false rather than
        // an exception.
        CoreServiceClientFactory.disconnectClient(client);
        assertFalse(CoreServiceClientFactory.isClientConnected(client));
        assertFalse(CoreServiceClientFactory.isClientConnected(null));
        try {
            // When every portal fails, the outer ISPException carries another ISPException as its
            // cause.
            CoreServiceClientFactory.getServiceClient(SVC, Arrays.asList(dead(), dead()), Greeter.class);
            fail();
        } catch (ISPException e) {
            assertFetchFails(e);
            assertTrue(e.getCause() instanceof ISPException);
        }
        try {
            // An empty portal list is reported with the same failure message rather than a null
            // client.
            CoreServiceClientFactory.getServiceClient(SVC, new ArrayList<NodeRef>(), Greeter.class);
            fail();
        } catch (ISPException e) {
            assertFetchFails(e);
        }
    }

    @Test
    public void nameServiceFormsUseHttpPortDomainAndNode() throws Exception {
        start(0, "D1", "N1", false);
        NodeRef live = live();
        List<NodeRef> portals = Arrays.asList(dead(), live);
        List<NodeAddress> addresses = Arrays.asList(dead().getAddress(), live.getAddress());
        // Nine name-service overloads must all reach N1; the lower-case "d1" still finds the
        // framework of domain D1, and the list forms again skip the dead entry.
        List<Greeter> clients = Arrays.asList(
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, portals, Greeter.class),
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, "d1", live, Greeter.class),
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, "D1", live, "N1", Greeter.class),
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, "D1", addresses, Greeter.class),
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, addresses, Greeter.class, "cred"),
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, "D1", portals, Greeter.class),
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, "D1", portals, Greeter.class, 5),
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, "D1", portals, Greeter.class, 5, 7),
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, live, Greeter.class, "cred"));
        for (Greeter c : clients)
            assertEquals("hello x from N1", c.greet("x"));
        // the framework port is not its name service; another domain or node is not found there
        NodeRef[] misses = { portal(ports[1], ports[0]), live, live };
        String[][] names = { { "D1", "N1" }, { "D2", "" }, { "D1", "N2" } };
        for (int i = 0; i < misses.length; i++) {
            try {
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, names[i][0], misses[i], names[i][1], Greeter.class);
                fail(names[i][0]);
            } catch (ISPException e) {
                assertFetchFails(e);
            }
        }
        try {
            // A wrong domain fails even though the list holds a live portal, so the name-service
            // lookup does not fall back to ignoring the domain.
            CoreServiceClientFactory.getServiceClientUsingNS(SVC, "D2", portals, Greeter.class, 5);
            fail();
        } catch (ISPException e) {
            assertFetchFails(e);
        }
    }

    @Test
    public void credentialUserTimeoutAndInstanceForms() throws Exception {
        start(0, "D1", "N1", false);
        NodeRef live = live();
        List<NodeRef> portals = Arrays.asList(dead(), live);
        CoreServiceClientFactory shared = CoreServiceClientFactory.getInstance();
        // getInstance hands back one shared factory on every call.
        assertSame(shared, CoreServiceClientFactory.getInstance());
        // A factory built from its own ClientFactory and InMemoryClientFactory must give the same
        // results as the shared one, so the loop runs every instance form on both.
        CoreServiceClientFactory own = new CoreServiceClientFactory(new ClientFactory(), new InMemoryClientFactory());
        List<Greeter> clients = new ArrayList<Greeter>(Arrays.asList(
                CoreServiceClientFactory.getServiceClient(SVC, live, Greeter.class, 9),
                CoreServiceClientFactory.getServiceClient(SVC, live, Greeter.class, "cred"),
                CoreServiceClientFactory.getServiceClient(SVC, portals, Greeter.class, "cred"),
                CoreServiceClientFactory.getServiceClient(SVC, live, Greeter.class, "user", "ns", "pw")));
        for (CoreServiceClientFactory f : new CoreServiceClientFactory[] { shared, own }) {
            clients.addAll(Arrays.asList(f.getCoreServiceClient(SVC, portals, Greeter.class),
                    f.getCoreServiceClient(SVC, live, Greeter.class, 5),
                    f.getCoreServiceClient(SVC, live, Greeter.class, 5, 7),
                    f.getCoreServiceClient(SVC, portals, Greeter.class, "cred"),
                    f.getCoreServiceClient(SVC, live, Greeter.class, "cred", 5),
                    f.getCoreServiceClient(SVC, live, Greeter.class, "cred", 5, 7)));
            try {
                // A one-element list holding only the dead portal fails for the credential form as
                // well, on either factory.
                f.getCoreServiceClient(SVC, Collections.singletonList(dead()), Greeter.class, "cred");
                fail();
            } catch (ISPException e) {
                assertFetchFails(e);
            }
        }
        for (Greeter c : clients)
            assertEquals("hello x from N1", c.greet("x"));
        // Fetched from the own factory so that disconnecting through that instance is tested
        // separately from the static disconnectClient.
        Greeter c = own.getCoreServiceClient(SVC, live, Greeter.class);
        own.disconnectCoreServiceClient(c);
        assertFalse(CoreServiceClientFactory.isClientConnected(c));
        try {
            // A call on a disconnected client must fail with a RuntimeException instead of
            // reaching the framework.
            c.greet("x");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void secureModeMustMatchTheFramework() throws Exception {
        // Two frameworks run side by side: a plain one at ports 0 and 1 in D1/N1 and a secure one
        // at ports 2 and 3 in D2/N2.
        start(0, "D1", "N1", false);
        start(2, "D2", "N2", true);
        CoreServiceClientFactory.setSecureMode(true);
        try {
            // With secure mode on, the plain framework cannot be reached, so the fetch fails with
            // the usual prefix.
            CoreServiceClientFactory.getServiceClient(SVC, live(), Greeter.class);
            fail();
        } catch (ISPException e) {
            assertFetchFails(e);
        }
        Greeter secure = CoreServiceClientFactory.getServiceClient(SVC, portal(ports[2], ports[3]), Greeter.class);
        assertEquals("hello x from N2", secure.greet("x"));
        // Turning secure mode off makes the plain framework reachable again, so the mode is
        // applied at each fetch rather than fixed when the factory is created.
        CoreServiceClientFactory.setSecureMode(false);
        assertNotNull(CoreServiceClientFactory.getServiceClient(SVC, live(), Greeter.class));
        // the name-service forms apply the secure mode as well
        CoreServiceClientFactory.setSecureMode(true);
        NodeRef securePortal = portal(ports[2], ports[3]);
        Greeter[] viaNameService = { CoreServiceClientFactory.getServiceClientUsingNS(SVC, securePortal, Greeter.class),
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, "D2", securePortal, Greeter.class),
                CoreServiceClientFactory.getServiceClientUsingNS(SVC, securePortal, Greeter.class, "cred") };
        for (Greeter c : viaNameService)
            assertEquals("hello x from N2", c.greet("x"));
    }

    @Test
    public void inMemoryClientsOfAFramework() throws Exception {
        // The in-memory forms take the framework itself; the second client is given the dead
        // portal and still answers, so these clients do not connect through the portal's address.
        ServicesFramework fw = start(0, "D1", "N1", false);
        CoreServiceClientFactory f = CoreServiceClientFactory.getInstance();
        Greeter[] clients = { f.getInMemoryServiceClient(fw, SVC, live(), Greeter.class),
                f.getInMemoryServiceClient(fw, SVC, dead(), Greeter.class, "ns", "user", "pw"),
                f.getInMemoryServiceClient(fw, SVC, live(), Greeter.class, "cred") };
        for (Greeter c : clients)
            assertEquals("hello x from N1", c.greet("x"));
        // Disconnecting an in-memory client also makes isClientConnected report false.
        f.disconnectInMemoryClient(clients[0]);
        assertFalse(CoreServiceClientFactory.isClientConnected(clients[0]));
        try {
            // A service name the framework never registered fails with that name in the message
            // prefix.
            f.getInMemoryServiceClient(fw, "NoSuchService", live(), Greeter.class);
            fail();
        } catch (ISPException e) {
            assertTrue(e.getMessage().startsWith("Cannot get a client for the service NoSuchService"));
        }
    }

    @Test
    public void serviceClientFactoryForms() throws Exception {
        start(0, "D1", "N1", false);
        // This is the shared ClientFactory component that restore resets after each test.
        ClientFactory cf = (ClientFactory) ComponentFramework.getInstance().getComponent("ClientFactory");
        Greeter[] clients = { ServiceClientFactory.getServiceClient(SVC, Arrays.asList(dead(), live()), Greeter.class),
                ServiceClientFactory.getServiceClient(SVC, live(), Greeter.class, cf),
                ServiceClientFactory.getService(SVC, live(), Greeter.class) };
        for (Greeter c : clients)
            assertEquals("hello x from N1", c.greet("x"));
        try {
            // Unlike CoreServiceClientFactory, ServiceClientFactory reports a failed fetch as a
            // ServicesFrameworkException with the same message prefix.
            ServiceClientFactory.getServiceClient(SVC, Arrays.asList(dead()), Greeter.class);
            fail();
        } catch (ServicesFrameworkException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot get a client for the service " + SVC));
        }
        // With SSL mode on, both an empty list and the live non-secure portal fail, and so does
        // getService below.
        ServiceClientFactory.setSSLMode(true);
        for (List<NodeRef> portals : Arrays.asList(Collections.<NodeRef>emptyList(), Arrays.asList(live()))) {
            try {
                ServiceClientFactory.getServiceClient(SVC, portals, Greeter.class);
                fail();
            } catch (ServicesFrameworkException expected) {
            }
        }
        try {
            ServiceClientFactory.getService(SVC, live(), Greeter.class);
            fail();
        } catch (ServicesFrameworkException expected) {
        }
    }

    // ---- change events ----

    private static ChangeEvent event(ChangeEventAction action, ChangeEventObjectType type) {
        // Every helper event has the fixed URI "uri", a null object and the name "obj", so events
        // differ only in action and object type; the delegate test expects "obj".
        return BroadcastChangeEvent.createChangeEvent("uri", action, type, null, "obj");
    }

    /**
     * A listener registered with these keys is notified of events whose key matches one of them.
     */
    private static List<ChangeEventKey> keys(ChangeEvent... events) {
        List<ChangeEventKey> keys = new ArrayList<ChangeEventKey>();
        for (ChangeEvent e : events)
            keys.add(new ChangeEventKey(e));
        return keys;
    }

    /**
     * Records "name:ACTION/TYPE", e.g. "high:UPDATE/USER", so the order of calls can be compared
     * as a list.
     */
    private static ChangeEventListener recorder(final List<String> calls, final String name) {
        return new ChangeEventListener() {
            public void listenChangeEvent(ChangeEvent event) {
                calls.add(name + ":" + event.getAction() + "/" + event.getObjType());
            }
        };
    }

    @Test
    public void job20_notifyCoreServicesByPriority() {
        ChangeEvent userUpdate = event(ChangeEventAction.UPDATE, ChangeEventObjectType.USER);
        ChangeEvent roleDelete = event(ChangeEventAction.DELETE, ChangeEventObjectType.ROLE);
        List<String> calls = new ArrayList<String>();
        // Listeners are registered low, high, med, node, so the expected high, med, low order can
        // only come from priority, not from registration order.
        BroadcastChangeEvent.registerListener(recorder(calls, "low"), BroadcastChangeEvent.PRIORITY_LOW, keys(userUpdate));
        BroadcastChangeEvent.registerListener(recorder(calls, "high"), BroadcastChangeEvent.PRIORITY_HIGH, keys(roleDelete, userUpdate));
        BroadcastChangeEvent.registerListener(recorder(calls, "med"), BroadcastChangeEvent.PRIORITY_MED, keys(userUpdate));
        BroadcastChangeEvent.registerListener(recorder(calls, "node"), BroadcastChangeEvent.PRIORITY_NODE, keys(userUpdate));
        // A fresh event is passed here, so a match depends on the key's action and type rather
        // than on the event instance; the PRIORITY_NODE listener is skipped by notifyCoreServices.
        BroadcastChangeEvent.notifyCoreServices(event(ChangeEventAction.UPDATE, ChangeEventObjectType.USER));
        assertEquals(Arrays.asList("high:UPDATE/USER", "med:UPDATE/USER", "low:UPDATE/USER"), calls);
        calls.clear();
        BroadcastChangeEvent.notifyCoreServices(roleDelete);
        // CREATE/USER matches no registered key, so the only call recorded after clearing comes
        // from the ROLE delete.
        BroadcastChangeEvent.notifyCoreServices(event(ChangeEventAction.CREATE, ChangeEventObjectType.USER));
        assertEquals(Arrays.asList("high:DELETE/ROLE"), calls);
    }

    @Test
    public void nodeListenersOnlyByNotifyNodeServices() {
        ChangeEvent groupCreate = event(ChangeEventAction.CREATE, ChangeEventObjectType.GROUP);
        List<String> calls = new ArrayList<String>();
        BroadcastChangeEvent.registerListener(recorder(calls, "node"), BroadcastChangeEvent.PRIORITY_NODE, keys(groupCreate));
        // True here because a node listener holds a matching key; DELETE/CONNECTION matches none.
        assertTrue(BroadcastChangeEvent.areNodesInterested(event(ChangeEventAction.CREATE, ChangeEventObjectType.GROUP)));
        assertFalse(BroadcastChangeEvent.areNodesInterested(event(ChangeEventAction.DELETE, ChangeEventObjectType.CONNECTION)));
        // notifyCoreServices never calls the PRIORITY_NODE listener; only notifyNodeServices below
        // does.
        BroadcastChangeEvent.notifyCoreServices(groupCreate);
        assertTrue(calls.isEmpty());
        BroadcastChangeEvent.notifyNodeServices(groupCreate);
        assertEquals(Arrays.asList("node:CREATE/GROUP"), calls);
        // a listener may register another while the listeners are being notified
        final ChangeEvent connUpdate = event(ChangeEventAction.UPDATE, ChangeEventObjectType.CONNECTION);
        // Each of these two listeners registers another listener while notification runs;
        // notifying must not fail on that change, and each registering listener runs exactly once
        // in this round.
        for (int i = 0; i < 2; i++) {
            BroadcastChangeEvent.registerListener(new ChangeEventListener() {
                public void listenChangeEvent(ChangeEvent event) {
                    calls.add("registering");
                    BroadcastChangeEvent.registerListener(recorder(calls, "late"), BroadcastChangeEvent.PRIORITY_NODE, keys(connUpdate));
                }
            }, BroadcastChangeEvent.PRIORITY_NODE, keys(connUpdate));
        }
        BroadcastChangeEvent.notifyNodeServices(connUpdate);
        assertEquals(2, Collections.frequency(calls, "registering"));
    }

    @Test
    public void broadcastAndCreateChangeEvent() {
        OptionImpl obj = new OptionImpl();
        // The time is taken before creation so the change time can be checked to lie between it
        // and the moment after.
        long before = System.currentTimeMillis();
        ChangeEvent e = BroadcastChangeEvent.createChangeEvent("svc://a", ChangeEventAction.DELETE,
                ChangeEventObjectType.SERVICE, obj, "name1");
        assertEquals("svc://a", e.getServiceURI());
        assertEquals("DELETE", e.getAction());
        assertEquals("SERVICE", e.getObjType());
        assertSame(obj, e.getObj());
        assertEquals("name1", e.getObjName());
        assertTrue(e.getChangeTime() >= before && e.getChangeTime() <= System.currentTimeMillis());

        final List<ChangeEvent> sent = new ArrayList<ChangeEvent>();
        // With no broadcaster registered these two calls must not throw, and they reach no one, as
        // sent stays empty after registration.
        BroadcastChangeEvent.broadcast("u0", ChangeEventAction.CREATE, ChangeEventObjectType.NODE, null, "n0");
        BroadcastChangeEvent.broadcast(Arrays.asList(e));
        BroadcastChangeEvent.registerBroadcaster(new ChangeEventBroadcaster() {
            public void broadcast(ChangeEvent event) {
                sent.add(event);
            }
        });
        assertTrue(sent.isEmpty());
        BroadcastChangeEvent.broadcast("u1", ChangeEventAction.CREATE, ChangeEventObjectType.NODE, obj, "n1");
        // The single form sends one event and the list form one per element, 1 + 2 = 3; the list
        // elements are passed on as the same instance.
        BroadcastChangeEvent.broadcast(Arrays.asList(e, e));
        assertEquals(3, sent.size());
        assertEquals("u1", sent.get(0).getServiceURI());
        assertEquals("n1", sent.get(0).getObjName());
        assertSame(e, sent.get(2));
    }

    /** A broadcaster as a service writes it. */
    static class ServiceBroadcaster extends AbstractServiceBroadcaster implements ChangeEventBroadcaster {
        public void broadcast(ChangeEvent event) {
            broadcastEvent(event);
        }
    }

    /**
     * Records the delivering thread and each event, then throws toThrow when set so a test can
     * imitate a handler that is closed, gone or faulty.
     */
    static class Recorder extends CallbackHandler {
        final BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        /**
         * Volatile because it is set on the test thread and read on the delivery thread.
         */
        volatile RuntimeException toThrow;

        public void notifyEvent(Object event) {
            threads.add(Thread.currentThread());
            got.add(event);
            if (toThrow != null)
                throw toThrow;
        }

        public void notifyException(Exception e) {
        }

        ChangeEvent next() throws InterruptedException {
            // Delivery happens on another thread, so the wait is bounded at five seconds and a
            // missing event fails with "no event" instead of hanging.
            ChangeEvent e = (ChangeEvent) got.poll(5, TimeUnit.SECONDS);
            assertNotNull("no event", e);
            return e;
        }
    }

    @Test(timeout = 20000)
    public void job21_serviceBroadcasterDeliversInOrder() throws Exception {
        ServiceBroadcaster caster = new ServiceBroadcaster();
        Recorder a = new Recorder(), b = new Recorder();
        caster.registerListener(a);
        caster.registerListener(b);
        OptionImpl obj = new OptionImpl();
        obj.setName("opt");
        obj.setValue("v");
        // Three events are sent; only the first, "n0", carries an object, so its copy can be
        // checked.
        for (int i = 0; i < 3; i++)
            caster.broadcast(BroadcastChangeEvent.createChangeEvent("u", ChangeEventAction.UPDATE,
                    ChangeEventObjectType.DOMAIN, i == 0 ? obj : null, "n" + i));
        for (Recorder r : new Recorder[] { a, b }) {
            ChangeEvent first = r.next();
            assertEquals("n0", first.getObjName());
            OptionImpl copy = (OptionImpl) first.getObj();
            // The delivered object is a different instance with the same name and value, so each
            // handler receives a copy, not the broadcaster's object.
            assertNotSame(obj, copy);
            assertEquals("opt", copy.getName());
            assertEquals("v", copy.getValue());
            assertEquals("n1", r.next().getObjName());
            assertEquals("n2", r.next().getObjName());
            // Events are handed over on a thread named "ServiceBroadcaster", not on the caller's
            // thread, and arrive n0, n1, n2 in send order.
            assertEquals("ServiceBroadcaster", r.threads.get(0).getName());
        }
    }

    @Test(timeout = 20000)
    public void closedHandlerGetsNoLaterEventsAndFailingOneStays() throws Exception {
        ServiceBroadcaster caster = new ServiceBroadcaster();
        Recorder closing = new Recorder(), undeclared = new Recorder(), failing = new Recorder(), open = new Recorder();
        // A handler that throws ClosedCallbackHandlerException, or an UndeclaredThrowableException
        // around a ServicesFrameworkException, gets the first event only and nothing after it.
        closing.toThrow = new ClosedCallbackHandlerException("closed");
        undeclared.toThrow = new UndeclaredThrowableException(new ServicesFrameworkException("gone"));
        // Any other exception keeps the handler registered, so it receives both events.
        failing.toThrow = new IllegalStateException("listener fault");
        caster.registerListener(closing);
        caster.registerListener(undeclared);
        caster.registerListener(failing);
        caster.registerListener(open);
        caster.broadcast(event(ChangeEventAction.CREATE, ChangeEventObjectType.USER));
        caster.broadcast(event(ChangeEventAction.DELETE, ChangeEventObjectType.USER));
        // The open handler receives CREATE and then DELETE, unaffected by the failures of the
        // handlers registered before it.
        assertEquals("CREATE", open.next().getAction());
        assertEquals("DELETE", open.next().getAction());
        assertEquals(1, closing.got.size());
        assertEquals(1, undeclared.got.size());
        assertEquals(2, failing.got.size());
    }

    @Test
    public void job22_changeEventHandlerDelegatesByAction() {
        final List<String> calls = new ArrayList<String>();
        ChangeEventHandler handler = new ChangeEventHandler();
        for (final String name : new String[] { "first", "second" }) {
            // Both delegates answer the UPDATE action key; only "second" is called, so a later
            // registration for the same key replaces the earlier one.
            handler.registerDelegateHandlers(new DelegateChangeEventHandler() {
                public String getActionKey() {
                    return ChangeEventAction.UPDATE.toString();
                }

                public void handleEvent(ChangeEvent event) {
                    calls.add(name + ":" + event.getObjName());
                }
            });
        }
        handler.notifyEvent(event(ChangeEventAction.UPDATE, ChangeEventObjectType.ROLE));
        // No delegate handles CREATE, so this event produces no call.
        handler.notifyEvent(event(ChangeEventAction.CREATE, ChangeEventObjectType.ROLE));
        assertEquals(Arrays.asList("second:obj"), calls);
    }
}
