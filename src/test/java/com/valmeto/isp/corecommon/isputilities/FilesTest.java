package com.valmeto.isp.corecommon.isputilities;

import static org.junit.Assert.*;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.NodeAddressImpl;
import com.valmeto.isp.metadata.common.impl.NodeRefImpl;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;
import com.valmeto.isp.optiondef.OptionUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 12, 13, 17 and 18: config files, file helpers, ISPUtils and IMFUtility. */
public class FilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static OptionGroup group(String name, Option... options) {
        OptionGroup g = new OptionGroupImpl();
        g.setName(name);
        g.getOptions().addAll(Arrays.asList(options));
        return g;
    }

    private static NodeRef nodeRef(String host, int port) {
        NodeAddress a = new NodeAddressImpl();
        a.setHost(host);
        a.setPort(port);
        NodeRef r = new NodeRefImpl();
        r.setAddress(a);
        return r;
    }

    private static void assertSameGroup(OptionGroup expected, Object actual) {
        OptionGroup g = (OptionGroup) actual;
        assertEquals(expected.getName(), g.getName());
        assertEquals(expected.getOptions().size(), g.getOptions().size());
        for (int i = 0; i < g.getOptions().size(); i++) {
            Option e = expected.getOptions().get(i);
            Option a = g.getOptions().get(i);
            assertEquals(e.getName(), a.getName());
            assertEquals(e.getValue(), a.getValue());
            assertEquals(e.getType(), a.getType());
        }
    }

    /** The descriptors of this process open on the file (Linux). */
    private static int openHandles(File f) throws Exception {
        int n = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                n += java.nio.file.Files.readSymbolicLink(fd.toPath()).equals(f.getCanonicalFile().toPath()) ? 1 : 0;
            } catch (java.io.IOException closedMeanwhile) {
            }
        }
        return n;
    }

    @Test
    public void job12_updateAndReadConfigFile() throws Exception {
        OptionGroup g = group("Repository", OptionUtility.createOption("MaxConnections", "200", OptionType.REQUIRED),
                OptionUtility.createOption("TraceLevel", "verbose <&>", OptionType.OPTIONAL),
                OptionUtility.createOption("Hidden", null, OptionType.UNDOCUMENTED));
        String file = new File(tmp.getRoot(), "repo.cfg").getPath();
        FileUtility.updateConfigFile(g, "Repository", file);
        assertFalse(new File(file + ".temp").exists());
        assertSameGroup(g, FileUtility.readConfigFile(file, "Repository"));
        assertEquals(0, openHandles(new File(file)));
        g.getOptions().get(0).setValue("300");
        FileUtility.updateConfigFile(g, "Repository", file);
        assertSameGroup(g, FileUtility.readConfigFile(file, "Repository"));

        OptionGroup second = group("Integration", OptionUtility.createOption("Port", "6005", OptionType.OPTIONAL));
        String objects = new File(tmp.getRoot(), "objects.xml").getPath();
        FileUtility.serializeAndWriteObjects(new ArrayList<Object>(Arrays.asList(g, second)), objects, true);
        List<Object> read = FileUtility.readAndDeserializeObjects(objects);
        assertEquals(2, read.size());
        assertSameGroup(g, read.get(0));
        assertSameGroup(second, read.get(1));
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(objects).toPath());
        assertSameGroup(g, FileUtility.readInputStream(new ByteArrayInputStream(bytes), "s", "Repository"));
    }

    @Test
    public void job12_filesThatAreNotConfigXmlGiveISPException() throws Exception {
        File bad = tmp.newFile("bad.cfg");
        FileUtility.writeFile(bad.getPath(), "this is not xml");
        try {
            FileUtility.readConfigFile(bad.getPath(), "Repository");
            fail();
        } catch (ISPException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot read the Repository configuration file " + bad.getPath() + ": "));
        }
        try {
            FileUtility.readAndDeserializeObjects(bad.getPath());
            fail();
        } catch (ISPException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot read the file " + bad.getPath() + ": "));
        }
        FileUtility.writeFile(bad.getPath(), "<objects><com.valmeto.NoSuchClass/></objects>");
        try {
            FileUtility.readAndDeserializeObjects(bad.getPath());
            fail();
        } catch (ISPException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot read the file " + bad.getPath() + ": Unknown class"));
        }
        // a missing file, and a document whose first object is no ISPObject
        try {
            FileUtility.readConfigFile(new File(tmp.getRoot(), "missing.cfg").getPath(), "Repository");
            fail();
        } catch (ISPException e) {
            assertTrue(e.getCause() instanceof FileNotFoundException);
        }
        String strings = new File(tmp.getRoot(), "strings.xml").getPath();
        FileUtility.serializeAndWriteObjects(new ArrayList<Object>(Arrays.asList("text")), strings, false);
        try {
            FileUtility.readConfigFile(strings, "Repository");
            fail();
        } catch (ISPException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith(strings + ": text"));
        }
        // a config file that cannot be replaced: the update fails and the written temp file stays
        File taken = tmp.newFolder("taken.cfg");
        assertTrue(new File(taken, "child").createNewFile());
        try {
            FileUtility.updateConfigFile(group("Repository"), "Repository", taken.getPath());
            fail();
        } catch (ISPException e) {
            assertTrue(new File(taken.getPath() + ".temp").isFile());
        }
    }

    @Test
    public void job13_fileHelpers() throws Exception {
        File root = tmp.newFolder("root");
        String lines = new File(root, "a.txt").getPath();
        FileUtility.writeLines(lines, Arrays.asList("one", "two"));
        assertEquals(Arrays.asList("one", "two"), FileUtility.readLines(lines));
        File sub = new File(root, "sub");
        assertTrue(new File(sub, "deep").mkdirs());
        FileUtility.writeFile(new File(sub, "b.log").getPath(), "12345");
        assertEquals(Arrays.asList("five"), FileUtility.readLines(new ByteArrayInputStream("five".getBytes())));
        assertEquals(new File(lines).length() + 5 + root.length() + sub.length() + new File(sub, "deep").length(),
                FileUtility.getTotalBytes(root));
        assertEquals(Arrays.asList(root.getAbsolutePath(), sub.getAbsolutePath(), new File(sub, "deep").getAbsolutePath()),
                FileUtility.getRecursiveDirPaths(root.getPath()));
        assertEquals(".gz", FileUtility.getFileNameExtension("backup.tar.gz"));
        assertEquals("", FileUtility.getFileNameExtension(".profile"));
        assertTrue(FileUtility.isRelativePath("conf/a.cfg"));
        assertFalse(FileUtility.isRelativePath(root.getAbsolutePath()));

        // only the files the filter accepts go, and the folders holding others stay
        assertTrue(FileUtility.delete(root, f -> f.getName().endsWith(".log")));
        assertFalse(new File(sub, "b.log").exists());
        assertTrue(new File(lines).exists() && new File(sub, "deep").exists());
        assertTrue(FileUtility.delete(root));
        assertFalse(root.exists());
        assertTrue(FileUtility.delete(root));
        assertEquals(0, FileUtility.getTotalBytes(root));

        File shared = new File(tmp.getRoot(), "shared/disk");
        FileUtility.testSharedDiskAccess(shared);
        assertTrue(shared.isDirectory());
        assertEquals(0, shared.list().length);

        String home = System.getProperty("INFA_HOME");
        String dev = System.getProperty("INFA_DEV_LOG_DIR");
        String expected = home != null && home.trim().length() > 0 ? home + File.separator + "tomcat" + File.separator + "logs"
                : dev != null && dev.trim().length() > 0 ? dev : System.getProperty("java.io.tmpdir");
        assertEquals(expected, FileUtility.getLogFileDirectory());
    }

    @Test
    public void job13_fileHelperErrors() throws Exception {
        try {
            FileUtility.testSharedDiskAccess(new File("relative/disk"));
            fail();
        } catch (UserException e) {
            assertEquals("The shared directory relative" + File.separator + "disk is not an absolute path.", e.getMessage());
        }
        File plain = tmp.newFile("plain");
        try {
            FileUtility.testSharedDiskAccess(new File(plain, "x"));
            fail();
        } catch (UserException e) {
            assertTrue(e.getMessage().startsWith("Cannot create the shared directory"));
        }
        try {
            FileUtility.testSharedDiskAccess(plain);
            fail();
        } catch (UserException e) {
            assertTrue(e.getMessage().startsWith("Cannot access the shared directory " + plain.getPath() + ": "));
        }
        try {
            FileUtility.getRecursiveDirPaths(new File(tmp.getRoot(), "none").getPath());
            fail();
        } catch (FileNotFoundException e) {
        }
        try {
            FileUtility.getRecursiveDirPaths(plain.getPath());
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    @Test
    public void job17_ispUtils() {
        String ns = ISPUtils.getNamespacesString();
        assertTrue(ns.contains("xmlns:common=\"http://www.valmeto.com/pcsf/common\" "));
        assertTrue(ns.contains("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "));
        assertEquals(12, ns.split("xmlns:").length - 1);
        assertEquals("a&amp;b&lt;c&gt;&quot;d&apos;&#xA;e&#xD;\t?f",
                ISPUtils.escapeString("a&b<c>\"d'\ne\r\t\u0001f"));
        String plain = "nothing to escape";
        assertSame(plain, ISPUtils.escapeString(plain));
        assertEquals("h1:6005; h2:6006", ISPUtils.getPortalsInString(Arrays.asList(nodeRef("h1", 6005), nodeRef("h2", 6006))));
        assertEquals("h1:6005", ISPUtils.getPortalsInString(Arrays.asList(nodeRef("h1", 6005))));
        assertEquals("", ISPUtils.getPortalsInString(new ArrayList<NodeRef>()));
        assertEquals("", ISPUtils.getPortalsInString(null));
        assertEquals("\"dbo\"", ISPUtils.getSchemaWithQuotes("dbo"));
        assertEquals("\"dbo\"", ISPUtils.getSchemaWithQuotes("\"dbo\""));
        assertEquals("\"\"dbo\"", ISPUtils.getSchemaWithQuotes("\"dbo"));
        for (String weak : new String[] { "RC4", "MD5", "3DES" })
            assertFalse(weak, ISPUtils.getMediumandStrongCiphers().contains(weak));
    }

    @Test
    public void job18_imfUtility() {
        Option opt = OptionUtility.createOption("Port", "6005", OptionType.OPTIONAL);
        OptionGroup g = group("Integration", opt);
        assertFalse(IMFUtility.hasIdentity(g));
        assertNull(IMFUtility.getObjectIdentity(g));
        IMFUtility.setObjectIdentity(g, "id-1");
        IMFUtility.setObjectIdentity(opt, "id-2");
        assertTrue(IMFUtility.hasIdentity(g));
        assertEquals("id-1", IMFUtility.getObjectIdentity(g));
        assertEquals("com.valmeto.isp.metadata.common.OptionGroup", IMFUtility.getObjectType(g));

        OptionGroup copy = IMFUtility.clone(g);
        assertNotSame(g, copy);
        assertNotSame(opt, copy.getOptions().get(0));
        assertSameGroup(g, copy);
        assertEquals("id-1", IMFUtility.getObjectIdentity(copy));
        assertEquals("id-2", IMFUtility.getObjectIdentity(copy.getOptions().get(0)));
        copy.getOptions().get(0).setValue("7000");
        assertEquals("6005", opt.getValue());
        assertEquals("id-1", IMFUtility.getObjectIdentity(IMFUtility.cloneWithoutAnnotations(g)));

        OptionGroup bare = IMFUtility.cloneWithoutIdentity(g);
        assertSameGroup(g, bare);
        assertFalse(IMFUtility.hasIdentity(bare));
        assertFalse(IMFUtility.hasIdentity(bare.getOptions().get(0)));
        assertFalse(IMFUtility.hasIdentity(IMFUtility.cloneWithoutAnnotationsAndIdentity(g)));

        List<Option> list = IMFUtility.deepCopyList(Arrays.asList(opt, OptionUtility.createOption("Trace", "on", OptionType.REQUIRED)));
        assertEquals(2, list.size());
        assertNotSame(opt, list.get(0));
        assertEquals("6005", list.get(0).getValue());
        assertEquals("id-2", IMFUtility.getObjectIdentity(list.get(0)));
        assertEquals("Trace", list.get(1).getName());
    }
}
