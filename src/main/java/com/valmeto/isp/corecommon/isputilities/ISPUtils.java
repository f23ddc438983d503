package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.isp.metadata.common.NodeRef;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Utility methods for XML namespaces, attribute escaping and node addresses.
 */
public class ISPUtils {

    private static NameSpaceMap map = new NameSpaceMap();

    private static final String STD_PREFIX = "xmlns:";

    private static final String PREFIX_NS_SEPARATOR = "=\"";

    private static final String AMP = "&amp;";

    private static final String LT = "&lt;";

    private static final String GT = "&gt;";

    private static final String QUOTE = "&quot;";

    private static final String APOS = "&apos;";

    private static final String NEWL = "&#xA;";

    private static final String CARR = "&#xD;";

    private static final String QUES = "?";

    /** The strong cipher values. */
    private static final String STRONG_CIPHER_VALUES = "TLS_RSA_WITH_AES_128_CBC_SHA,"
            + "TLS_DHE_RSA_WITH_AES_128_CBC_SHA," + "TLS_DHE_DSS_WITH_AES_128_CBC_SHA";

    /**
     * Construct an instance.
     */
    private ISPUtils() {
    }

    /** This method returns a string with all the namespaces. */
    public static String getNamespacesString() {
        StringBuffer sb = new StringBuffer();
        Map<String, String> nsToPrefixMap = map.getNameSpaceToPrefixMap();
        Iterator<String> nsList = nsToPrefixMap.keySet().iterator();
        while (nsList.hasNext()) {
            String nsName = nsList.next();
            String value = nsToPrefixMap.get(nsName);
            sb.append(STD_PREFIX + value + PREFIX_NS_SEPARATOR + nsName + "\"");
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Escape the character if it is not a valid attribute entry.
     * 
     * @param c character.
     * @return The string value of the non-attribute entry.
     */
    private static String escapeChar(char c) {
        switch (c) {
        case '&':
            return AMP;
        case '<':
            return LT;
        case '>':
            return GT;
        case '"':
            return QUOTE;
        case '\'':
            return APOS;
        case '\n':
            return NEWL;
        case '\r':
            return CARR;
        }
        if (Character.isISOControl(c) && c != '\t') { // \t must be OK
            return QUES;
        }
        return null;
    }

    /**
     * Escape all the characters in the string.
     * 
     * @param text input string.
     * @return String with all the characters escaped with attribute entries.
     */
    public static String escapeString(String text) {
        StringBuffer out = null;
        boolean escaped = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String escapedStr = escapeChar(c);
            if (escapedStr != null) {
                if (out == null) {
                    out = new StringBuffer((int) (text.length() * 1.1));
                    out.append(text.substring(0, i));
                }
                out.append(escapedStr);
                escaped = true;
            } else if (escaped) {
                out.append(c);
            }
        }
        if (escaped) {
            return out.toString();
        }
        return text;
    }

    /**
     * Returns a semi-colon separated list of host:port
     * 
     * @param portalsAddresses
     * @return the joined addresses, or an empty string if there are none
     */
    public static String getPortalsInString(List<NodeRef> portalsAddresses) {
        if (portalsAddresses == null || portalsAddresses.size() == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        ListIterator<NodeRef> iter = portalsAddresses.listIterator();
        while (iter.hasNext()) {
            NodeRef nodeRef = iter.next();
            sb.append(nodeRef.getAddress().getHost());
            sb.append(':');
            sb.append(nodeRef.getAddress().getPort());
            sb.append("; ");
        }
        return sb.substring(0, (sb.length() - 2));
    }

    /**
     * NameSpaceMap class
     */
    private static class NameSpaceMap {

        private Map<String, String> nameSpaceToPrefixMap = new HashMap<String, String>();

        public NameSpaceMap() {
            nameSpaceToPrefixMap.put("http://www.w3.org/2001/XMLSchema-instance", "xsi");

            nameSpaceToPrefixMap.put("http://www.w3.org/2001/XMLSchema", "xsd");

            nameSpaceToPrefixMap.put("http://www.valmeto.com/pcsf/domainbackup", "domainbackup");

            nameSpaceToPrefixMap.put("http://www.valmeto.com/pcsf/usermanagement", "usermanagement");
            nameSpaceToPrefixMap.put("http://www.valmeto.com/pcsf/webserviceshub", "webserviceshub");
            nameSpaceToPrefixMap.put("http://www.valmeto.com/pcsf/alertservice", "alertservice");
            nameSpaceToPrefixMap.put("http://www.valmeto.com/pcsf/logservice", "logservice");
            nameSpaceToPrefixMap.put("http://www.valmeto.com/pcsf/licenseusage", "licenseusage");
            nameSpaceToPrefixMap.put("http://www.valmeto.com/pcsf/domainservice", "domainservice");
            nameSpaceToPrefixMap.put("http://www.valmeto.com/pcsf/domainconfigservice", "domainconfigservice");

            nameSpaceToPrefixMap.put("http://www.valmeto.com/pcsf/metadata", "metadata");

            nameSpaceToPrefixMap.put("http://www.valmeto.com/pcsf/common", "common");

        }

        public Map<String, String> getNameSpaceToPrefixMap() {
            return nameSpaceToPrefixMap;
        }
    }

    /**
     * Encloses the schema in double quotes unless it is already quoted.
     * 
     * @param schema the schema alias. It could be already enclosed in quotes.
     * @return the quoted schema
     */
    public static String getSchemaWithQuotes(String schema) {
        String schemaWithQuotes = null;
        if ((schema.charAt(0) == '\"') && (schema.charAt(schema.length() - 1) == '\"')) {
            schemaWithQuotes = schema;
        } else {
            schemaWithQuotes = '\"' + schema + '\"';
        }

        return schemaWithQuotes;
    }

    /**
     * Returns the Medium and Strong cipher related values.
     * 
     * @return String
     */
    public static String getMediumandStrongCiphers()
    {

        return STRONG_CIPHER_VALUES;
    }
}
