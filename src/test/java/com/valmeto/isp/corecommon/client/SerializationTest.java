package com.valmeto.isp.corecommon.client;

import static org.junit.Assert.*;

import com.valmeto.isp.corecommon.client.serializer.ISPObjectFactory;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.serializer.PCSFSerializerUtility;
import com.valmeto.isp.corecommon.serializer.PcsfObjectOutputStream;
import com.valmeto.isp.interfaces.domainservice.ISPCollection;
import com.valmeto.isp.interfaces.domainservice.Portals;
import com.valmeto.isp.interfaces.domainservice.impl.ISPCollectionImpl;
import com.valmeto.isp.interfaces.domainservice.impl.PortalsImpl;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.common.impl.NodeAddressImpl;
import com.valmeto.isp.metadata.common.impl.NodeRefImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 14, 15 and 16: the XML of ISP objects, the domains file and the binary form. */
public class SerializationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String savedDomainsFile = System.getProperty("INFA_DOMAINS_FILE");

    @After
    public void restoreDomainsFile() {
        if (savedDomainsFile == null) {
            System.clearProperty("INFA_DOMAINS_FILE");
        } else {
            System.setProperty("INFA_DOMAINS_FILE", savedDomainsFile);
        }
    }

    static Portals portals(String domain, Object... hostsAndPorts) {
        Portals p = new PortalsImpl();
        p.setDomainName(domain);
        for (int i = 0; i < hostsAndPorts.length; i += 2) {
            NodeAddress a = new NodeAddressImpl();
            a.setHost((String) hostsAndPorts[i]);
            a.setHttpPort((Integer) hostsAndPorts[i + 1]);
            NodeRef r = new NodeRefImpl();
            r.setNodeName("node" + i);
            r.setAddress(a);
            p.getNodeRef().add(r);
        }
        return p;
    }

    static void assertPortals(Portals expected, Object actual) {
        Portals p = (Portals) actual;
        assertEquals(expected.getDomainName(), p.getDomainName());
        assertEquals(expected.getNodeRef().size(), p.getNodeRef().size());
        for (int i = 0; i < p.getNodeRef().size(); i++) {
            assertEquals(expected.getNodeRef().get(i).getAddress().getHost(), p.getNodeRef().get(i).getAddress().getHost());
            assertEquals(expected.getNodeRef().get(i).getAddress().getHttpPort(), p.getNodeRef().get(i).getAddress().getHttpPort());
        }
    }

    static String xml(ISPObject obj) throws Exception {
        StringWriter out = new StringWriter();
        ISPObjectFactory.serialize(obj, "Portals", out, true);
        return out.toString();
    }

    static ISPObject read(String xml) throws Exception {
        return ISPObjectFactory.deserialize(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void job14_serializeAndDeserializeXml() throws Exception {
        ISPCollection c = new ISPCollectionImpl();
        Portals p1 = portals("Dom_A", "alpha", 6005, "beta", 6006);
        Portals p2 = portals("Dom<&>B", "gamma", 7005, "delta", 7006);
        c.getObjects().add(p1);
        c.getObjects().add(p2);
        String text = xml(c);
        ISPCollection back = (ISPCollection) read(text);
        assertEquals(2, back.getObjects().size());
        assertPortals(p1, back.getObjects().get(0));
        assertPortals(p2, back.getObjects().get(1));
    }

    @Test
    public void job14_malformedTextGivesContentMalformedException() throws Exception {
        for (String bad : new String[] { "not xml", "<Portals><domainName>x</domainName>", "<plain/>",
                "<a xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"common:Unknown\"/>" }) {
            try {
                read(bad);
                fail(bad);
            } catch (ISPObjectFactory.ContentMalformedException e) {
                assertTrue(e.getMessage().startsWith("The content is malformed: "));
            }
        }
        // an object that has no XML serializer cannot be written
        try {
            ISPObjectFactory.serialize(new NodeRefImpl(), "ref", new StringWriter(), true);
            fail();
        } catch (ISPException e) {
            assertTrue(e.getMessage().startsWith("Cannot create an instance of ref"));
        }
        // a port that is not a number is malformed content too
        try {
            read(xml(portals("D", "h", 1)).replace("<port>1</port>", "<port>one</port>"));
            fail();
        } catch (ISPObjectFactory.ContentMalformedException e) {
        }
    }

    @Test
    public void job15_domainsFileUpdateAndReadBack() throws Exception {
        File file = new File(tmp.getRoot(), "domains.infa");
        System.setProperty("INFA_DOMAINS_FILE", file.getPath());
        DomainPortalsManager manager = new DomainPortalsManager();
        Portals a = portals("Dom_A", "alpha", 6005, "beta", 6006);
        Portals b = portals("Dom_B", "gamma", 7005, "delta", 7006);
        manager.update(a, true);
        manager.update(b, true);

        DomainPortalsManager fresh = new DomainPortalsManager();
        List<Portals> all = fresh.getAllPortals();
        assertEquals(2, all.size());
        assertPortals(a, all.get(0));
        assertPortals(b, all.get(1));
        Portals got = fresh.getPortals("dom_b");
        assertPortals(b, got);
        got.getNodeRef().clear();
        all.get(1).setDomainName("changed");
        assertPortals(b, fresh.getPortals("DOM_B"));
        assertNull(fresh.getPortals("Dom_C"));
    }

    @Test
    public void job15_domainsFileRewrittenOnlyOnChange() throws Exception {
        File file = new File(tmp.getRoot(), "domains.infa");
        System.setProperty("INFA_DOMAINS_FILE", file.getPath());
        DomainPortalsManager manager = new DomainPortalsManager();
        manager.update(portals("Dom_A", "alpha", 6005, "beta", 6006), true);
        assertTrue(file.setLastModified(1000000L));
        manager.update(portals("DOM_A", "BETA", 6006, "alpha", 6005), true);
        assertEquals(1000000L, file.lastModified());

        Portals moved = portals("Dom_A", "alpha", 6005, "beta", 6010);
        manager.update(moved, true);
        assertTrue(file.lastModified() != 1000000L);
        assertPortals(moved, new DomainPortalsManager().getPortals("Dom_A"));
        assertEquals(1, new DomainPortalsManager().getAllPortals().size());
    }

    @Test
    public void job15_domainsFileErrors() throws Exception {
        File file = new File(tmp.getRoot(), "domains.infa");
        System.setProperty("INFA_DOMAINS_FILE", file.getPath());
        // a file that cannot be parsed counts as empty and is overwritten by the next update
        Files.write(file.toPath(), "garbage".getBytes(StandardCharsets.UTF_8));
        DomainPortalsManager manager = new DomainPortalsManager();
        assertTrue(manager.getAllPortals().isEmpty());
        manager.update(portals("Dom_A", "alpha", 6005), true);
        assertEquals(1, new DomainPortalsManager().getAllPortals().size());
        // a readable file whose root is not a collection is rejected
        Files.write(file.toPath(), xml(portals("Dom_A", "alpha", 6005)).getBytes(StandardCharsets.UTF_8));
        try {
            new DomainPortalsManager();
            fail();
        } catch (ISPException e) {
            assertEquals("The object is not valid.", e.getMessage());
        }
        // a file that cannot be written
        File unwritable = new File(tmp.getRoot(), "none/domains.infa");
        System.setProperty("INFA_DOMAINS_FILE", unwritable.getPath());
        try {
            new DomainPortalsManager().update(portals("Dom_A", "alpha", 6005), true);
            fail();
        } catch (ISPException e) {
            assertEquals("Cannot write the domains file " + unwritable.getPath() + ".", e.getMessage());
        }
        // a disk that is full
        Path full = new File(tmp.getRoot(), "full.infa").toPath();
        System.setProperty("INFA_DOMAINS_FILE", full.toString());
        DomainPortalsManager onFull = new DomainPortalsManager();
        Files.createSymbolicLink(full, Paths.get("/dev/full"));
        try {
            onFull.update(portals("Dom_A", "alpha", 6005), true);
            fail();
        } catch (ISPException e) {
            assertEquals("Cannot write the domains file " + full + ".", e.getMessage());
        }
        // no file set: kept in memory, and persist(true) fails
        System.clearProperty("INFA_DOMAINS_FILE");
        DomainPortalsManager memory = new DomainPortalsManager();
        memory.update(portals("Dom_M", "host", 1), false);
        assertEquals("Dom_M", memory.getPortals("dom_m").getDomainName());
        try {
            memory.persist(true);
            fail();
        } catch (ISPException e) {
            assertTrue(e.getMessage().startsWith("The domains file is not set."));
        }
    }

    private static String readString(DataInputStream in) throws Exception {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void job16_writeISPObjectInBinaryForm() throws Exception {
        NodeRef ref = portals("D", "localhost", 6006).getNodeRef().get(0);
        ref.getAddress().setPort(6005);
        NodeRef empty = new NodeRefImpl();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PcsfObjectOutputStream out = new PcsfObjectOutputStream(bytes);
        out.writeISPObject(ref);
        out.writeISPObject(empty);
        out.writeISPObject(null);
        out.flush();
        assertEquals(bytes.size(), out.size());

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(6298, in.readShort());
        assertFalse(in.readBoolean());
        assertEquals("class " + NodeRefImpl.class.getName(), readString(in));
        assertEquals("node0", readString(in));
        assertEquals(6298, in.readShort());
        assertFalse(in.readBoolean());
        assertEquals("class " + NodeAddressImpl.class.getName(), readString(in));
        assertEquals("localhost", readString(in));
        assertEquals(6005, in.readInt());
        assertEquals(6006, in.readInt());
        assertEquals(-1, in.readShort());
        assertEquals(-1, in.readShort());
        // a null name is an empty string, a null address a null object
        assertEquals(6298, in.readShort());
        assertFalse(in.readBoolean());
        assertEquals("class " + NodeRefImpl.class.getName(), readString(in));
        assertEquals(0, in.readInt());
        assertEquals(6298, in.readShort());
        assertTrue(in.readBoolean());
        assertEquals(-1, in.readShort());
        assertEquals(-1, in.readShort());
        // the null object
        assertEquals(6298, in.readShort());
        assertTrue(in.readBoolean());
        assertEquals(-1, in.readShort());
        assertEquals(-1, in.read());

        assertEquals("com.valmeto.pcsf.common", PCSFSerializerUtility.getPackageName("http://www.valmeto.com/pcsf/common"));
    }

    @Test
    public void job16_stringsAndPrimitives() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PcsfObjectOutputStream out = new PcsfObjectOutputStream(bytes);
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 12000; i++) {
            longText.append('\u20ac');
        }
        out.writeString("a\u0000\u00e9\u20ac");
        out.writeString(longText.toString());
        out.writeString(null);
        out.writeString("");
        out.writeBoolean(true);
        out.writeInt(-7);
        out.writeLong(1L << 40);
        out.writeDouble(2.5);
        out.writeShort((short) 3);
        out.writeBytes(new byte[] { 1, 2, 3 }, 1, 2);
        out.writeBytes(new byte[] { 4 });
        out.close();

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(8, in.readInt());
        byte[] first = new byte[8];
        in.readFully(first);
        assertArrayEquals(new byte[] { 'a', (byte) 0xC0, (byte) 0x80, (byte) 0xC3, (byte) 0xA9, (byte) 0xE2, (byte) 0x82,
                (byte) 0xAC }, first);
        assertEquals(longText.toString(), readString(in));
        assertEquals(0, in.readInt());
        assertEquals(0, in.readInt());
        assertTrue(in.readBoolean());
        assertEquals(-7, in.readInt());
        assertEquals(1L << 40, in.readLong());
        assertEquals(2.5, in.readDouble(), 0);
        assertEquals(3, in.readShort());
        assertEquals(2, in.read());
        assertEquals(3, in.read());
        assertEquals(4, in.read());
        assertEquals(-1, in.read());

        try {
            PCSFSerializerUtility.getPackageName(null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The namespace URI given for the package name is not valid.", e.getMessage());
        }
    }
}
