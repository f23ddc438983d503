/*
 * Keeps a process-wide, in-memory list of Portals entries, one per domain name, optionally backed
 * by an XML file named by a system property. The constructor loads that file once. Lookups return
 * deep copies, so callers cannot change the cached entries. update merges an entry by
 * case-insensitive domain name, reloading the file first when one was configured, and then calls
 * persist, which writes the whole collection back only when the dirty flag is set. All instance
 * methods are synchronized on the single instance, so reads, merges and writes do not interleave.
 */
package com.valmeto.isp.corecommon.client;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.client.serializer.ISPObjectFactory;
import com.valmeto.isp.corecommon.client.utils.PortalUtility;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.interfaces.domainservice.ISPCollection;
import com.valmeto.isp.interfaces.domainservice.Portals;
import com.valmeto.isp.interfaces.domainservice.impl.ISPCollectionImpl;
import com.valmeto.isp.interfaces.domainservice.impl.PortalsImpl;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.common.impl.NodeAddressImpl;
import com.valmeto.isp.metadata.common.impl.NodeRefImpl;
import com.valmeto.messages.InfaMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class DomainPortalsManager
{
    private static final String    INFA_DOMAINS_FILE = "INFA_DOMAINS_FILE";    // system property naming the domains file
    private static final int       BUF_SIZE          = 10 * 1024;              // buffer size for output operations
    private static DomainPortalsManager instance = null;                       // singleton
    private String                 domainPortalsFile;
    /**
     * Holds Portals objects; the lookups cast every element to Portals, so nothing else may be
     * added.
     */
    private ISPCollection          domainPortalsInfo;
    /**
     * Set by update when the collection changes and cleared at the end of persist; persist writes
     * nothing while it is false.
     */
    private boolean                dirty;                                     // update not persistent
    /**
     * True only when the property named a file; update then re-reads the file before merging, so
     * the merge starts from the stored content rather than the cached copy.
     */
    private boolean                readFromFile = false;

    protected DomainPortalsManager() throws ISPException {
        domainPortalsFile = System.getProperty(INFA_DOMAINS_FILE);
        // A missing or empty property leaves the manager memory-only: readFromFile stays false,
        // and persist either throws or returns quietly depending on carePersist.
        if ( (domainPortalsFile == null) || (domainPortalsFile.length() == 0) ) {
            // No domain file, didn't pointed in system properties.
            domainPortalsInfo = new ISPCollectionImpl();
        } else {
            domainPortalsInfo = readFromDomainFile();
            readFromFile = true;
        }
        dirty = false;
    }

    /**
     * Lazy singleton guarded by the class lock; if the constructor throws while reading the file,
     * instance stays null and the next call tries again.
     */
    public synchronized static DomainPortalsManager getInstance() throws ISPException {
        if (instance == null) {
            instance = new DomainPortalsManager();
        }
        return instance;
    }

    /**
     * Matching is case-insensitive and the first matching entry wins; for example a stored "Sales"
     * is found by "SALES". Returns null when nothing matches.
     */
    public synchronized Portals getPortals(String domainName) throws ISPException {
        ListIterator<ISPObject> iter = domainPortalsInfo.getObjects().listIterator();
        Portals portals;
        while (iter.hasNext()) {
            portals = (Portals)iter.next();
            if ( portals.getDomainName().equalsIgnoreCase(domainName)) {
                return clonePortals(portals);
            }
        }
        return null; // No match.
    }

    /**
     * Returns the list of all portals in the file.  Returns an empty list if there are no portal entries in the
     * file.
     */
    public synchronized List<Portals> getAllPortals() {
        List<Portals> newAllPortals = new ArrayList<Portals>();
        ListIterator<ISPObject> iter = domainPortalsInfo.getObjects().listIterator();
        Portals portals;
        while (iter.hasNext()) {
            portals = (Portals)iter.next();
            newAllPortals.add(clonePortals(portals));
        }
        return newAllPortals;
    }

    /**
     * Deep copy: a new Portals, and for each NodeRef a new NodeRef and NodeAddress carrying node
     * name, host, port and HTTP port, so edits to the result never reach the cached collection.
     */
    private Portals clonePortals(Portals portals) {
        Portals newPortal = new PortalsImpl();
        newPortal.setDomainName(portals.getDomainName());
        List<NodeRef> nodeRefs = portals.getNodeRef();
        for (NodeRef ref : nodeRefs) {
            NodeAddress address = new NodeAddressImpl();
            address.setHost(ref.getAddress().getHost());
            address.setPort(ref.getAddress().getPort());
            address.setHttpPort(ref.getAddress().getHttpPort());
            
            NodeRef newRef = new NodeRefImpl();
            newRef.setNodeName(ref.getNodeName());
            newRef.setAddress(address);
            newPortal.getNodeRef().add(newRef);
        }
        return newPortal;
    }

    /**
     * The caller's Portals object itself is stored, not a copy. Every entry whose name matches
     * case-insensitively is replaced when PortalUtility reports a difference; when none matches,
     * the entry is appended. persist always runs and returns at once if nothing changed.
     */
    public synchronized void update(Portals portals, boolean carePersist) throws ISPException {
        boolean isFound = false;
        if( readFromFile) {
            domainPortalsInfo = readFromDomainFile();
        }
        List<ISPObject> objects =  domainPortalsInfo.getObjects();
        ListIterator<ISPObject> iter = objects.listIterator();
        Portals toPortals;
        while (iter.hasNext()) {
            String domainName = portals.getDomainName();
            toPortals = (Portals)iter.next();
            if (toPortals.getDomainName().equalsIgnoreCase(domainName)) {
                isFound = true;
                if (!PortalUtility.isSamePortals(portals, toPortals)) {
                    iter.set(portals);
                    dirty = true;
                }
            }
        }
        if (!isFound) {
            domainPortalsInfo.getObjects().add(portals);
            dirty = true;
        }
        persist(carePersist);
    }

    // read from domain file
    private synchronized ISPCollection readFromDomainFile() throws ISPException {
        // A missing file yields an empty collection rather than an error, which is the normal case
        // before the first persist.
        File f = new File(domainPortalsFile);
        FileInputStream fis = null;
        ISPObject obj = null;
        try {
            fis = new FileInputStream(f);
        } catch (FileNotFoundException e) {       
            return new ISPCollectionImpl();
        }
        try {
            obj = ISPObjectFactory.deserialize(fis);
        } catch (Exception e) {
            //if any error occurs while deserailizing then file is empty
            return new ISPCollectionImpl();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                fis = null;
            }
        }
        // A file that parses but whose root is not a collection, for example a lone Portals
        // element, is rejected with COMMON_INVALID_OBJECT.
        if (!(obj instanceof ISPCollection)) {
            // Malformed ...
            InfaMessage errMsg = CcmMsg.getInfaMessage (CcmMsg.COMMON_INVALID_OBJECT);
            throw new ISPException (errMsg);
        }
        return (ISPCollection) obj;
    }

    // write to domain file
    public synchronized void persist(boolean carePersist) throws ISPException {
        if (!dirty) {
            return;
        }
        if ( (domainPortalsFile == null) || (domainPortalsFile.length() == 0) ) {
            if (carePersist) {
                // Don't know where to store it ...
                InfaMessage msg = CcmMsg.getInfaMessage(CcmMsg.COMMON_DOMAIN_ENV_NOT_SET);
                throw new ISPException(msg);
            } else {
                return;
            }
        }
        File f = new File(domainPortalsFile);
        OutputStreamWriter writer = null;
        try {
            // The file is created if absent and then truncated by FileOutputStream, so each write
            // replaces the whole content with the current collection under a root element named
            // Portals.
            if (!f.exists())
                f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            BufferedOutputStream bos = new BufferedOutputStream(fos, BUF_SIZE);
            writer = new OutputStreamWriter(bos);
            ISPObjectFactory.serialize(this.domainPortalsInfo, "Portals", writer, true);
            // Flushed here so that a write failure is handled like any other.
            writer.flush();
        } catch (IOException e) {
            // With carePersist false the IOException is swallowed and dirty is still cleared
            // below, so a later persist does not retry the same data.
            if (carePersist) {
                Object[] args = new Object[1];
                args[0] = this.domainPortalsFile;
                throw new ISPException(e, CcmMsg.COMMON_FAILED_WRITING_DOMAIN_FILE, args);
            }
        } finally {
            try {
                // The buffer was flushed above; a failure to close is ignored.
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                writer = null;
            }
        }// end of finally
        dirty = false;
    }
}
