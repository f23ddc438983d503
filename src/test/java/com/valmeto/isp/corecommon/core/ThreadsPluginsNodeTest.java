/*
 * Exercises a set of core runtime helpers, one group of tests per helper: a named worker pool, a
 * PCSF thread run in a child JVM, shared update monitors, thread-local flags and credentials, a
 * jar-directory plugin loader, the OSGI plugin directory scan, node resource lists, service info
 * and service type name tables. Several tests touch process-wide state: system properties, the
 * shared monitor constants, the static resource fields of NodeResources and a log4j appender. Each
 * test saves that state first and puts it back in a finally block, so tests can run in any order
 * in the same JVM.
 */
package com.valmeto.isp.corecommon.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valmeto.isp.corecommon.applicationserviceplugins.ApplicationServiceConstants;
import com.valmeto.isp.corecommon.domainstability.DomainStabilityThreadLocal;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
import com.valmeto.isp.corecommon.pluginloader.JarDirectoryPluginLoader;
import com.valmeto.isp.corecommon.pluginloader.PluginException;
import com.valmeto.isp.corecommon.syncronization.Monitor;
import com.valmeto.isp.corecommon.threads.ISPThreadLocal;
import com.valmeto.isp.corecommon.threads.PCSFThread;
import com.valmeto.isp.corecommon.threads.ThreadPool;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.common.impl.NodeAddressImpl;
import com.valmeto.isp.metadata.common.impl.NodeRefImpl;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.metadata.domainconfigurationservice.impl.NodeResourceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 23 to 31: thread pool, PCSF threads, monitors, thread-local state, plugin loading,
 * plugin directories, node resources, service info and application service constants.
 */
public class ThreadsPluginsNodeTest {

    /**
     * Gives each test fresh directories and files that JUnit deletes afterwards; used for child
     * process output, plugin sources, compiled classes and jars.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // ---------------------------------------------------------------- 23 ThreadPool

    @Test(timeout = 10000)
    public void job23_threadPoolRunsJobsInOrder() throws Exception {
        // Synchronized because jobs append from the pool's worker thread while the test thread
        // reads the list after the run.
        final List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(1);
        // Only ERROR events from the ThreadPool logger are kept; exactly one is expected, coming
        // from the job that throws.
        final List<LoggingEvent> errors = Collections.synchronizedList(new ArrayList<LoggingEvent>());
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent e) {
                if (e.getLevel().equals(Level.ERROR)) {
                    errors.add(e);
                }
            }
            public void close() {
            }
            // No layout is needed because events are only collected and never formatted.
            public boolean requiresLayout() {
                return false;
            }
        };
        // Attached before the pool exists so an error logged by any job is captured; removed in
        // finally so later tests log normally.
        Logger.getLogger(ThreadPool.class).addAppender(appender);
        final CountDownLatch gate = new CountDownLatch(1);
        // A single worker runs jobs one at a time, so the order of entries in ran is the order in
        // which the jobs were queued.
        ThreadPool pool = new ThreadPool("JobPool", 1);
        try {
            // the worker waits on the first job, so the others are all queued before any runs
            pool.enqueueJob(() -> {
                try {
                    // Bounded wait, so a test that never opens the gate cannot hold the worker
                    // forever; on interrupt the flag is set again.
                    gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            pool.enqueueJob(() -> ran.add(1));
            // The failing job sits between jobs 1 and 2; the final checks show the worker logs it
            // and carries on with the rest of the queue.
            pool.enqueueJob(() -> {
                throw new IllegalStateException("job failed");
            });
            pool.enqueueJob(() -> ran.add(2));
            pool.enqueueJob(() -> ran.add(3));
            // With one worker in queue order, this countdown means every earlier job has already
            // finished.
            pool.enqueueJob(done::countDown);
            // Opened only after all six jobs are queued, so none of them can run before the queue
            // is complete.
            gate.countDown();
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } finally {
            // Closing in finally stops the worker even when an assertion fails.
            pool.close();
            Logger.getLogger(ThreadPool.class).removeAppender(appender);
        }
        // Gives [1, 2, 3]: the failing job added nothing and did not stop the jobs after it.
        assertEquals(Arrays.asList(1, 2, 3), ran);
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getThrowableInformation().getThrowable() instanceof IllegalStateException);
        // The logged message itself must name the exception class, not only the attached
        // throwable.
        assertTrue(String.valueOf(errors.get(0).getMessage()).contains("IllegalStateException"));
    }

    @Test(timeout = 10000)
    public void threadPoolOpenRulesAndDomainPool() throws Exception {
        // Built with a name only, so the pool has no workers until open is called.
        ThreadPool pool = new ThreadPool("RulesPool");
        // A worker count of zero is rejected.
        assertThrows(IllegalArgumentException.class, () -> pool.open(0));
        // jobs queued on a pool not yet open run once it opens
        CountDownLatch ran = new CountDownLatch(1);
        // Queued while the pool is still closed; the latch proves it runs once open(1) starts a
        // worker.
        pool.enqueueJob(ran::countDown);
        pool.open(1);
        try {
            assertTrue(ran.await(5, TimeUnit.SECONDS));
            // A second open on an open pool fails, while close followed by open with another count
            // is allowed.
            assertThrows(IllegalStateException.class, () -> pool.open(1));
            pool.close();
            pool.open(2);
        } finally {
            pool.close();
        }

        // The domain pool is a shared instance, so each call returns the same object, and it is
        // never closed here.
        ThreadPool domainPool = ThreadPool.getDomainThreadPool();
        assertSame(domainPool, ThreadPool.getDomainThreadPool());
        assertEquals("DomainServiceThreadPool", domainPool.toString());
        // Counts live threads whose names follow the pattern "Thread N of 6 in
        // DomainServiceThreadPool"; six are expected, numbered 1 to 6.
        int workers = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().matches("Thread [1-6] of 6 in DomainServiceThreadPool")) {
                workers++;
            }
        }
        assertEquals(6, workers);
        CountDownLatch domainRan = new CountDownLatch(1);
        domainPool.enqueueJob(domainRan::countDown);
        assertTrue(domainRan.await(5, TimeUnit.SECONDS));
    }

    // ---------------------------------------------------------------- 24 PCSFThreadGroup

    /** Run in a child JVM: a PCSF thread whose run throws. */
    public static class FailingThreadMain {
        /**
         * Runs in its own JVM, because the behaviour under test ends the process.
         */
        public static void main(String[] args) throws Exception {
            Thread t = new PCSFThread(() -> {
                throw new IllegalStateException("thread failed");
            }, "failing-pcsf-thread");
            t.start();
            // If the thread's failure ends the process, System.exit(0) is never reached; the
            // parent reads exit code 1 as proof of that path.
            t.join(20000);
            System.exit(0);
        }
    }

    @Test(timeout = 60000)
    public void job24_uncaughtExceptionInPcsfThreadEndsProcess() throws Exception {
        File err = tmp.newFile("stderr.txt");
        // Uses the test JVM's own java binary and class path, so the child loads the same classes.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                FailingThreadMain.class.getName()).redirectError(err).redirectOutput(tmp.newFile("stdout.txt")).start();
        // waitFor returns false on timeout, which fails the test instead of hanging it.
        assertTrue(p.waitFor(50, TimeUnit.SECONDS));
        String stderr = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
        // Exit value 1 tells the failure path apart from the normal exit(0); stderr is passed as
        // the message to help diagnosis.
        assertEquals(stderr, 1, p.exitValue());
        // The error output must name the thread, the exception class and its message.
        assertTrue(stderr, stderr.contains("failing-pcsf-thread"));
        assertTrue(stderr, stderr.contains("java.lang.IllegalStateException"));
        assertTrue(stderr, stderr.contains("thread failed"));
    }

    // ---------------------------------------------------------------- 25 Monitor

    private static Thread startWaiter(final Monitor m, final CountDownLatch entered) throws Exception {
        // The waiter asks for the update inside the monitor's lock and is expected to block while
        // another thread holds it; once through, it counts down and releases the monitor again.
        Thread t = new Thread(() -> {
            synchronized (m) {
                m.waitOnUpdates();
            }
            entered.countDown();
            m.notifyUpdateDone();
        });
        t.start();
        // Polls for up to 5 s until the thread is WAITING, so the later 200 ms check tests a
        // blocked thread and not one that has not started yet.
        long end = System.currentTimeMillis() + 5000;
        while (t.getState() != Thread.State.WAITING && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(Thread.State.WAITING, t.getState());
        return t;
    }

    @Test(timeout = 20000)
    public void job25_monitorMakesOtherThreadWaitUntilUpdateDone() throws Exception {
        // A shared constant, so the update must be released in finally or other users of this
        // monitor would stay blocked.
        Monitor m = Monitor.ALERT_SERVICE;
        // No other thread holds the update, so the test thread claims it and returns at once.
        synchronized (m) {
            m.waitOnUpdates();
        }
        CountDownLatch entered = new CountDownLatch(1);
        Thread waiter;
        try {
            waiter = startWaiter(m, entered);
            // No countdown within 200 ms shows the waiter is held while the test thread owns the
            // update.
            assertFalse(entered.await(200, TimeUnit.MILLISECONDS));
        } finally {
            m.notifyUpdateDone();
        }
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        // Waits for the waiter to finish its own notifyUpdateDone before the test ends.
        waiter.join(5000);
    }

    @Test(timeout = 20000)
    public void monitorWithReferenceCountReleasesAfterMatchingNotifies() throws Exception {
        Monitor m = Monitor.MONITORING_SERVICE;
        synchronized (m) {
            // With reference counting on, each waitOnUpdates by the holder is counted, so two
            // calls need two notifyUpdateDone calls.
            m.enableReferenceCount();
            m.waitOnUpdates();
            m.waitOnUpdates(); // re-entry by the holder does not block but is counted
        }
        CountDownLatch entered = new CountDownLatch(1);
        Thread waiter = null;
        try {
            waiter = startWaiter(m, entered);
            // The first notify drops the count from two to one, so the waiter must still be
            // blocked.
            m.notifyUpdateDone();
            assertFalse(entered.await(200, TimeUnit.MILLISECONDS));
        } finally {
            // The second notify releases the update; counting is then switched off again because
            // the monitor is shared.
            m.notifyUpdateDone();
            synchronized (m) {
                // Done inside the monitor's lock, the same way counting was switched on.
                m.disableReferenceCount();
            }
        }
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        waiter.join(5000);
    }

    // ---------------------------------------------------------------- 26 thread locals

    @Test(timeout = 10000)
    public void job26_threadLocalStateIsPerThread() throws Exception {
        // Set in the test thread only; the other thread must see neither value.
        DomainStabilityThreadLocal.set("stable", true);
        ISPThreadLocal.setCredential("cred");
        final Object[] seen = new Object[2];
        Thread other = new Thread(() -> {
            seen[0] = DomainStabilityThreadLocal.isSet("stable");
            seen[1] = ISPThreadLocal.getCredential();
        });
        other.start();
        // Joining before reading seen makes the other thread's writes visible to this thread.
        other.join(5000);
        try {
            assertTrue(DomainStabilityThreadLocal.isSet("stable"));
            assertEquals("cred", ISPThreadLocal.getCredential());
            // Nothing is inherited: the other thread read false for the flag and null for the
            // credential.
            assertEquals(Boolean.FALSE, seen[0]);
            assertNull(seen[1]);
            // Setting the flag to false makes isSet false, while remove in finally clears the
            // entry.
            DomainStabilityThreadLocal.set("stable", false);
            assertFalse(DomainStabilityThreadLocal.isSet("stable"));
        } finally {
            // Cleared in finally so the test thread carries no state into later tests.
            DomainStabilityThreadLocal.remove("stable");
            ISPThreadLocal.unsetCredential();
        }
        assertFalse(DomainStabilityThreadLocal.isSet("stable"));
        assertNull(ISPThreadLocal.getCredential());
    }

    // ---------------------------------------------------------------- 27 plugins

    private static final String PLUGIN_ATTR = "X-Test-Plugin";

    /** A jar in dir holding the compiled class testplugin.SamplePlugin, its manifest naming pluginClass. */
    private void buildPluginJar(File dir, String jarName, String pluginClass) throws Exception {
        // The class is compiled at run time with the system Java compiler, so the tests need a
        // JDK; a return value of 0 means success.
        File src = new File(tmp.newFolder(), "SamplePlugin.java");
        Files.write(src.toPath(), "package testplugin; public class SamplePlugin {}".getBytes(StandardCharsets.UTF_8));
        File classes = tmp.newFolder();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", classes.getPath(), src.getPath()));
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The manifest attribute holds the class name that the loader looks up in the jar.
        mf.getMainAttributes().putValue(PLUGIN_ATTR, pluginClass);
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, jarName)), mf)) {
            // The entry path matches the package testplugin, so the class loads under its full
            // name.
            jar.putNextEntry(new JarEntry("testplugin/SamplePlugin.class"));
            jar.write(Files.readAllBytes(new File(classes, "testplugin/SamplePlugin.class").toPath()));
            jar.closeEntry();
        }
    }

    @Test(timeout = 30000)
    public void job27_loadPluginClassesFromJarDirectory() throws Exception {
        File dir = tmp.newFolder("plugins");
        buildPluginJar(dir, "sample.jar", "testplugin.SamplePlugin");
        // The loader reads the named manifest attribute of each jar in the directory and returns
        // the classes it names: here one jar gives one class.
        Collection<Class> plugins = new JarDirectoryPluginLoader(dir).loadPlugins(PLUGIN_ATTR);
        assertEquals(1, plugins.size());
        Class plugin = plugins.iterator().next();
        assertEquals("testplugin.SamplePlugin", plugin.getName());
        // The no-argument constructor runs, which shows the class was fully loaded from the jar.
        assertNotNull(plugin.getDeclaredConstructor().newInstance());
    }

    @Test(timeout = 30000)
    public void pluginLoaderErrors() throws Exception {
        File dir = tmp.newFolder("badplugins");
        // upper-case extension: the jar is still read, so its missing class is reported
        buildPluginJar(dir, "bad.JAR", "testplugin.Missing");
        // The manifest names a class that is not in the jar, and loading fails with
        // PluginException.
        assertThrows(PluginException.class, () -> new JarDirectoryPluginLoader(dir).loadPlugins(PLUGIN_ATTR));
        // A plain file given as the plugin directory is rejected when the loader is built, with
        // the project's own IllegalArgumentException rather than java.lang's.
        File notADir = tmp.newFile("plugins.jar");
        assertThrows(com.valmeto.core.exception.IllegalArgumentException.class,
                () -> new JarDirectoryPluginLoader(notADir));
    }

    // ---------------------------------------------------------------- 28 OSGI plugin dirs

    private static final String DIRS_PROP = "OSGI_PLUGIN_DIRS";

    /** The plugin home is set for the tests by surefire's systemPropertyVariables (pom.xml). */
    private static File pluginHome() throws Exception {
        String home = OSGIPluginDirUtility.getInfaPluginHomeDir();
        assertNotNull("INFA_PLUGINS_HOME must be set for the test JVM", home);
        File dir = new File(home);
        // Deletes the home first, so each test starts with no plugin home directory on disk.
        deleteTree(dir);
        return dir;
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    private static void restore(String name, String value) {
        if (value == null) {
            System.clearProperty(name);
        } else {
            System.setProperty(name, value);
        }
    }

    @Test
    public void job28_osgiPluginDirectoriesAndClasspaths() throws Exception {
        String oldDirs = System.getProperty(DIRS_PROP);
        String oldInfaHome = System.getProperty("INFA_HOME");
        File home = pluginHome();
        try {
            System.clearProperty(DIRS_PROP);
            // mkdirs also creates the home itself; "a/x" gives a nested level for the scan.
            assertTrue(new File(home, "b").mkdirs() && new File(home, "a/x").mkdirs());
            String h = home.getAbsolutePath();
            // Expected order: the home itself first, then its subdirectories depth first, in name
            // order.
            List<String> expected = Arrays.asList(h, h + "/a", h + "/a/x", h + "/b");

            assertEquals("-DINFA_PLUGINS_HOME=" + home.getPath(), OSGIPluginDirUtility.getInfaPluginHomeDirAsArgString());
            assertEquals(expected, new ArrayList<String>(OSGIPluginDirUtility.getOSGIPluginDirpaths()));
            // The first scan stores its result in the property, joined with ';'.
            assertEquals(String.join(";", expected), System.getProperty(DIRS_PROP));
            // the second call reads the stored list and does not rescan
            assertTrue(new File(home, "c").mkdir());
            assertEquals(expected, new ArrayList<String>(OSGIPluginDirUtility.getOSGIPluginDirpaths()));
            // The same stored list, joined with the separator passed in.
            assertEquals(String.join(",", expected), OSGIPluginDirUtility.getAdapterPluginClasspaths(","));

            System.setProperty("INFA_HOME", home.getParentFile().getAbsolutePath());
            String top = "${catalina.home}/../" + home.getName();
            assertEquals(top + "/*.jar," + top + "/a/*.jar," + top + "/a/x/*.jar," + top + "/b/*.jar",
                    OSGIPluginDirUtility.getAdapterPluginClasspathsForTomcat());

            // A property already set wins over scanning and is split on ';'.
            System.setProperty(DIRS_PROP, "/p1;/p2");
            assertEquals(Arrays.asList("/p1", "/p2"), new ArrayList<String>(OSGIPluginDirUtility.getOSGIPluginDirpaths()));
        } finally {
            restore(DIRS_PROP, oldDirs);
            restore("INFA_HOME", oldInfaHome);
            deleteTree(home);
        }
    }

    @Test
    public void osgiMissingPluginHomeGivesEmptyPaths() throws Exception {
        String oldDirs = System.getProperty(DIRS_PROP);
        // The home is deleted and not created again, so the scan finds nothing.
        pluginHome();
        try {
            System.clearProperty(DIRS_PROP);
            assertTrue(OSGIPluginDirUtility.getOSGIPluginDirpaths().isEmpty());
            // Nothing is stored in the property when the scan finds no directories.
            assertNull(System.getProperty(DIRS_PROP));
            assertEquals("", OSGIPluginDirUtility.getAdapterPluginClasspaths(";"));
            assertEquals("", OSGIPluginDirUtility.getAdapterPluginClasspathsForTomcat());
        } finally {
            restore(DIRS_PROP, oldDirs);
        }
    }

    // ---------------------------------------------------------------- 29 NodeResources

    /** Clears the loaded predefined resources and the loader, so the next list call loads anew. */
    private static void resetPredefinedResources() throws Exception {
        // Static fields, so the instance argument is null; setting them to null forces the next
        // list call to load again.
        for (String name : new String[] { "predefinedResources", "predefinedResourceLoader" }) {
            Field f = NodeResources.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static NodeResource resource(String type, String name) {
        NodeResource r = new NodeResourceImpl();
        r.setType(type);
        r.setName(name);
        r.setAvailable(true);
        return r;
    }

    @Test
    public void job29_listPredefinedResourcesOfThisMachine() throws Exception {
        // Reset before and after, so a list cached by another test cannot leak into this one or
        // out of it.
        resetPredefinedResources();
        try {
            List<NodeResource> list = NodeResources.listPredefinedResources("node01");
            // Ten predefined resources are expected for the local machine.
            assertEquals(10, list.size());
            assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()),
                    NodeResources.predefinedValue(list, NodeResources.PREDEFINED_LOGICAL_CPUS));
            // Expects "Linux", so this test assumes it runs on Linux.
            assertEquals("Linux", NodeResources.predefinedValue(list, NodeResources.PREDEFINED_OPERATING_SYSTEM));
            assertEquals("node01", NodeResources.predefinedValue(list, NodeResources.PREDEFINED_NODE_NAME));
            assertEquals(NodeResources.getHostName(), NodeResources.predefinedValue(list, NodeResources.PREDEFINED_HOST_NAME));
            assertEquals("NodeName:node01", NodeResources.nodeName("node01"));
            assertEquals("LD_LIBRARY_PATH", NodeResources.getLibPathEnvVariableName());
            // callers get copies of the loaded resources
            list.get(2).setName("NodeName:changed");
            assertEquals("node01", NodeResources.predefinedValue(NodeResources.listPredefinedResources("node01"),
                    NodeResources.PREDEFINED_NODE_NAME));
        } finally {
            resetPredefinedResources();
        }
    }

    @Test
    public void predefinedResourcesLoaderMustGiveTen() throws Exception {
        resetPredefinedResources();
        try {
            final List<NodeResource> nine = new ArrayList<NodeResource>();
            for (int i = 0; i < 9; i++) {
                nine.add(resource(NodeResources.RESOURCE_TYPE_PREDEFINED, "R" + i + ":1"));
            }
            // A loader that gives only nine resources makes the list call fail with
            // ISPInternalException.
            NodeResources.setPredefinedResourcesLoader(nodeName -> nine);
            assertThrows(ISPInternalException.class, () -> NodeResources.listPredefinedResources("node01"));
        } finally {
            resetPredefinedResources();
        }
    }

    @Test
    public void operatingSystemTypeMapping() {
        String osName = System.getProperty("os.name");
        String osArch = System.getProperty("os.arch");
        try {
            // Each row: os.name, os.arch, expected OS type, expected library path variable; the
            // architecture only matters for HP-UX, and Mac OS X has no variable (null).
            String[][] cases = { { "AIX", "any", "AIX", "LIBPATH" }, { "SunOS", "any", "Solaris", "LD_LIBRARY_PATH" },
                    { "Windows 11", "any", "Windows", "PATH" }, { "z/OS", "any", "z/OS", "LD_LIBRARY_PATH" },
                    { "HP-UX", "IA64N", "HP-UX IPF", "SHLIB_PATH" }, { "HP-UX", "PA_RISC2.0", "HP-UX PA-RISC", "SHLIB_PATH" },
                    { "Mac OS X", "any", "Mac OS X", null } };
            for (String[] c : cases) {
                System.setProperty("os.name", c[0]);
                System.setProperty("os.arch", c[1]);
                assertEquals("OSType:" + c[2], NodeResources.operatingSystemType());
                assertEquals(c[0], c[3], NodeResources.getLibPathEnvVariableName());
            }
            // HP-UX on an architecture that is neither of the two listed is rejected.
            System.setProperty("os.name", "HP-UX");
            System.setProperty("os.arch", "sparc");
            assertThrows(ISPInternalException.class, NodeResources::operatingSystemType);
        } finally {
            // Restored in finally because other code in the JVM reads os.name and os.arch.
            System.setProperty("os.name", osName);
            System.setProperty("os.arch", osArch);
        }
    }

    @Test
    public void predefinedValueCloneAndCompareResources() {
        String P = NodeResources.RESOURCE_TYPE_PREDEFINED;
        String C = NodeResources.RESOURCE_TYPE_CUSTOM;
        // Only the predefined entry counts, and its value is the text after the colon:
        // "LogicalCPUs:4" gives "4", while the custom "LogicalCPUs:99" is ignored.
        List<NodeResource> list = Arrays.asList(resource(C, "LogicalCPUs:99"), resource(P, "LogicalCPUs:4"));
        assertEquals("4", NodeResources.predefinedValue(list, "LogicalCPUs"));
        assertNull(NodeResources.predefinedValue(list, "CPUModel"));
        assertFalse(NodeResources.isPredefined(list.get(0)));

        final List<NodeResource> own = new ArrayList<NodeResource>(Arrays.asList(resource(C, "disk")));
        final List<NodeResource> predefined = new ArrayList<NodeResource>(Arrays.asList(resource(P, "OSType:Linux")));
        // A node with its own custom resources and a separate predefined list.
        DomainNode node = new DomainNode() {
            public List<NodeResource> getResource() {
                return own;
            }
            public List<NodeResource> getPredefineResources() {
                return predefined;
            }
        };
        // The clone lists the node's own resources first and then the predefined ones, as new
        // objects; the source lists keep one entry each.
        List<NodeResource> clone = NodeResources.cloneResources(node);
        assertEquals(2, clone.size());
        assertEquals("disk", clone.get(0).getName());
        assertEquals("OSType:Linux", clone.get(1).getName());
        assertEquals(P, clone.get(1).getType());
        assertTrue(clone.get(1).isAvailable());
        assertNotSame(own.get(0), clone.get(0));
        assertNotSame(predefined.get(0), clone.get(1));
        assertEquals(1, own.size());
        assertEquals(1, predefined.size());

        // Type and name are compared without regard to case, and the order of entries may differ.
        List<NodeResource> other = Arrays.asList(resource("predefined", "ostype:linux"), resource("CUSTOM", "DISK"));
        assertTrue(NodeResources.isSameResources(clone, other));
        // The same names with a different type, a different count or null all count as different
        // resources.
        assertFalse(NodeResources.isSameResources(clone, Arrays.asList(resource(C, "disk"), resource(C, "OSType:Linux"))));
        assertFalse(NodeResources.isSameResources(clone, Arrays.asList(resource(C, "disk"))));
        assertFalse(NodeResources.isSameResources(clone, null));
    }

    // ---------------------------------------------------------------- 30 ServiceInfo

    @Test
    public void job30_serviceInfoFromNodeRef() throws Exception {
        int port;
        // Binding to port 0 picks a free port; the socket is closed at once, so the number is used
        // only as a value.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        NodeRef ref = new NodeRefImpl();
        ref.setNodeName("node01");
        ref.setAddress(new NodeAddressImpl());
        ref.getAddress().setHost("localhost");
        ref.getAddress().setPort(port);

        ServiceInfo info = new ServiceInfo("dom", "svc", ref);
        NodeRef back = info.getIspNodeAddress();
        assertEquals("node01", back.getNodeName());
        assertEquals("localhost", back.getAddress().getHost());
        assertEquals(port, back.getAddress().getPort());

        Properties props = info.cloneAsProperties();
        // The node address is stored as an http URL built from the host and port.
        assertEquals("http://localhost:" + port, props.getProperty(ServiceInfo.NODE_ADDRESS));
        ServiceInfo copy = new ServiceInfo(props);
        assertEquals("dom", copy.getDomainName());
        assertEquals("svc", copy.getServiceName());
        assertEquals("node01", copy.getNodeName());
        // Building from the properties and exporting again gives equal properties.
        assertEquals(props, copy.cloneAsProperties());
        // The four-string constructor reads the port back out of the URL.
        assertEquals(port, new ServiceInfo("d", "s", "n", "http://localhost:" + port).getIspNodeAddress().getAddress().getPort());
    }

    // ---------------------------------------------------------------- 31 ApplicationServiceConstants

    @Test
    public void job31_serviceTypeNamesAndReferences() {
        // Internal service type names map to display names, and an unknown name comes back
        // unchanged.
        String[][] display = { { "PRSService", "ModelRepositoryService" }, { "AdminConsoleService", "AdministratorConsole" },
                { "AnalystTool", "AnalystService" }, { "WSHubService", "WebServiceHub" }, { "PwxService", "PowerExchange" },
                { "SomeService", "SomeService" } };
        for (String[] d : display) {
            assertEquals(d[1], ApplicationServiceConstants.getDisplayServiceType(d[0]));
        }
        // Reference names are matched without regard to case, as the mixed-case inputs show; an
        // unknown reference comes back unchanged.
        String[][] refs = { { "RepositoryRef", "PowerCenterRepositoryService" }, { "repositoryGDRref", "PowerCenterRepositoryService" },
                { "REPOSITORYLDRREF", "PowerCenterRepositoryService" }, { "DataIntegrationRef", "PowerCenterIntegrationService" },
                { "ReportingServiceRef", "ReportingService" }, { "MetadataManagerRef", "MetadataManagerService" },
                { "OtherRef", "OtherRef" } };
        for (String[] r : refs) {
            assertEquals(r[1], ApplicationServiceConstants.getServiceTypeFromServiceRef(r[0]));
        }
    }
}
