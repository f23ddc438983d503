/*
 * Tests OptionUtility's lookups, edits, comparison, text output, parsing of "name=value" strings
 * and conversion to and from Properties. It also tests the default option group that each service
 * facade creates. Lookups match names without regard to case and take the first match; when
 * nothing matches they return null or -1. The helpers build groups directly, and describe flattens
 * a group into one line that records each option's order, value and non-optional type.
 */
package com.valmeto.isp.optiondef;

import static com.valmeto.isp.optiondef.OptionUtility.*;
import static org.junit.Assert.*;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.OptionType;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class OptionsTest {

    private static OptionGroup group(String name, Option... options) {
        OptionGroup group = new OptionGroupImpl();
        group.setName(name);
        group.getOptions().addAll(Arrays.asList(options));
        return group;
    }

    /**
     * Every option built here is OPTIONAL, so describe prints no type letter for it.
     */
    private static Option opt(String name, String value) {
        return createOption(name, value, OptionType.OPTIONAL);
    }

    /** Each option as name=value, followed by R, U or O unless it is OPTIONAL. */
    private static String describe(OptionGroup group) {
        StringBuilder sb = new StringBuilder(group.getName()).append(" |");
        for (Option option : group.getOptions()) {
            sb.append(' ').append(option.getName()).append('=').append(option.getValue());
            if (option.getType() != OptionType.OPTIONAL) {
                // The first letter of the type name stands for it: R for REQUIRED, U for
                // UNDOCUMENTED, O for OBSOLETE.
                sb.append(' ').append(option.getType().name().charAt(0));
            }
        }
        return sb.toString();
    }

    @Test
    public void job1_defaultOptionGroupOfEachService() {
        OptionGroup reporting = ReportingServiceOptionGroupFacade.createOptionGroup();
        assertEquals("ReportingServiceOptions", reporting.getName());
        // Reads the same option once as its stored string and once as an int.
        assertEquals("16080", getOptionValue(reporting, ReportingServiceOptionGroupFacade.OPTION_HTTP_PORT));
        assertEquals(16080, getOptionIntValue(reporting, ReportingServiceOptionGroupFacade.OPTION_HTTP_PORT));
        // The facade keeps the group it is given, and each createOptionGroup call builds a new
        // group.
        assertSame(reporting, new ReportingServiceOptionGroupFacade(reporting).getOptionGroup());
        assertNotSame(reporting, ReportingServiceOptionGroupFacade.createOptionGroup());
    }

    @Test
    public void defaultGroupsHoldTheListedOptionsInOrderWithTypesAndDefaults() {
        // A value that is null prints as "null", while an empty string prints nothing after "=",
        // as with FileLocation= and keystoreFile=.
        assertEquals("RepositoryServiceOptions | OperatingMode=Normal R SecurityAuditTrail=No DatabaseType=null R"
                + " CodePage=null R ConnectString=null R TablespaceName=null OptimizeDatabaseSchema=No DBUser=null"
                + " DBPassword=null DatabaseConnectionTimeout=180 DatabaseArrayOperationSize=100 DatabasePoolSize=500"
                + " TrustedConnection=No CheckinCommentsRequired=Yes ErrorSeverityLevel=Info MaxResilienceTimeout=180"
                + " ServiceResilienceTimeout=180 EnableRepAgentCaching=Yes RACacheCapacity=10000"
                + " AllowWritesWithRACaching=Yes HeartBeatInterval=60 MaximumConnections=200 MaximumLocks=50000"
                + " DBPoolExpiryThreshold=5 DBPoolExpiryTimeout=3600 PreserveMXData=No TableOwnerName=null"
                + " EnableRepAgentCachingDebug=No U GlobalRepository=No O EnableVersionControl=No O",
                describe(RepositoryServiceOptionGroupFacade.createOptionGroup()));
        assertEquals("RepositoryRefOptions | RepositoryUsername=null R SecurityDomain=null R RepositoryPassword=null R",
                describe(RepositoryRefOptionGroupFacade.createOptionGroup()));
        assertEquals("IntegrationServiceOptions | ServiceResilienceTimeout=180 $PMSuccessEmailUser=null"
                + " HttpProxyPort=null HttpProxyDomain=null OperatingMode=Normal R MaxSybaseConnections=100"
                + " MaxResilienceTimeout=180 XMLWarnDupRows=Yes $PMFailureEmailUser=null RunImpactedSessions=No"
                + " MaxLookupSPDBConnections=0 FlushGMDWrite=Auto R JCEProvider=null"
                + " MSExchangeProfile=MS Exchange Settings PersistRuntimeStatsToRepo=Normal"
                + " JoinerSourceOrder6xCompatibility=No TimestampWorkflowLogMessages=No OutputMetaDataForFF=No"
                + " TreatNullInComparisonOperatorsAs=Null HttpProxyPassword=null NumOfDeadlockRetries=10"
                + " ValidateDataCodePages=Yes DateDisplayFormat=DY MON DD HH24:MI:SS YYYY HttpProxyServer=null"
                + " ErrorSeverityLevel=Info CreateIndicatorFiles=No HttpProxyUser=null IgnoreResourceRequirements=Yes"
                + " DateHandling40Compatibility=No AggregateTreatRowAsInsert=No AggregateTreatNullAsZero=No"
                + " TreatCHARasCHARonRead=Yes $PMWorkflowLogCount=0 Pmserver3XCompatibility=No TrustStore=null"
                + " LogsInUTF8=No OperatingModeOnFailover=Normal R TreatDBPartitionAsPassThrough=No"
                + " WriterWaitTimeOut=60 DataMovementMode=ASCII R ClientStore=null $PMSessionErrorThreshold=0"
                + " TimeStampLog=No $PMSessionLogCount=0 DeadlockSleep=0 LoadManagerAllowDebugging=Yes"
                + " ExportSessionLogLibName=null UseOperatingSystemProfiles=No R MaxMSSQLConnections=100"
                + " HOST_INFO=null O Hostname=null O LMSharedMem=null O PROTOCOL=null O SERVER_ID=null O"
                + " ServerName=null O Server_type=null O",
                describe(IntegrationServiceOptionGroupFacade.createOptionGroup()));
        assertEquals("MMServiceOptions | AgentPort=10251 CodePage=null R ConnectString=null R DBPassword=null"
                + " DBUser=null R DatabaseHostname=null DatabaseName=null R DatabasePort=1521 DatabaseType=null R"
                + " ErrorSeverityLevel=Info FileLocation= JdbcOptions=null MaxConcurrentRequests=100 MaxHeapSize=1024"
                + " MaxQueueLength=500 MaximumActiveConnections=20 MaximumWaitTime=180 MetadataTreeMaxFolderChilds=100"
                + " ODBCConnectionMode=False OracleConnType=OracleSID PortNumber=10250 SSLAlgorithm= U"
                + " SSLProtocol= U StagePoolSize=3 TablespaceName=null TimeoutInterval=30 URLScheme=http"
                + " keystoreFile= keystorePass=",
                describe(MetadataManagerServiceOptionGroupFacade.createOptionGroup()));
        assertEquals("ReportingServiceOptions | AdditionalJdbcParams=null DatabaseDriver=null R DatabaseHost=null R"
                + " DatabaseName=null R DatabaseNameInterpretation=null DatabasePassword=null R"
                + " DatabasePort=null R DatabaseTablespaceName=null DatabaseUser=null R"
                + " DatasourceAdvancedMode=false DatasourceDriver=null R DatasourcePassword=null R"
                + " DatasourceTestTable=null R DatasourceType=null U DatasourceURL=null R"
                + " DatasourceUser=null R HttpPort=16080 ServiceId=null U ServiceUrl=null U SslPort=16443",
                describe(ReportingServiceOptionGroupFacade.createOptionGroup()));
        assertEquals("WSHubServiceOptions | DTMTimeout=60 R ErrorSeverityLevel=Info R HubHostName=localhost R"
                + " HubLogicalAddress= HubPortNumber=7333 InternalHostName=localhost R InternalPortNumber=15555 R"
                + " MaxConcurrentRequests=100 MaxLMConnections=20 R MaxQueueLength=5000 MaxStatsHistory=2"
                + " SessionExpiryPeriod=3600 R URLScheme=http R WSH_ENCODING=UTF-8 R httpsHubPortNumber=7343"
                + " keystoreFile= keystorePass=",
                describe(WSHubServiceOptionGroupFacade.createOptionGroup()));
    }

    @Test
    public void job2_findGroupsAndOptionsIgnoringCase() {
        List<OptionGroup> groups = Arrays.asList(ReportingServiceOptionGroupFacade.createOptionGroup(),
                WSHubServiceOptionGroupFacade.createOptionGroup());
        // Returns the index in the list, so the second group is at index 1.
        assertEquals(1, findOptionGroup(groups, "wshubserviceoptions"));
        assertSame(groups.get(1), getOptionGroup(groups, "WSHUBSERVICEOPTIONS"));
        // HttpsHubPortNumber is the 15th of the 17 options in the hub group, so its index is 14.
        assertEquals(14, findOption(groups.get(1), "HTTPSHUBPORTNUMBER"));
        assertEquals("7343", getOption(groups, "wshubServiceOptions", "HttpsHubPortNumber").getValue());
        assertEquals("localhost", getOptionValue(groups, "WSHubServiceOptions", "hubhostname"));
        assertEquals(16443, getOptionIntValue(groups, "reportingserviceoptions", "SSLPORT"));
    }

    @Test
    public void lookupsGiveNullOrMinusOneWhenMissingAndFirstMatchWins() {
        // The group named null comes first, so lookups must step past a null name. "G" at index 1
        // matches "g" before the group at index 2 does.
        OptionGroup first = group("G", opt("n", "1.5"), opt("N", "7"), opt("blank", " 80"), opt("empty", null));
        List<OptionGroup> groups = Arrays.asList(group(null), first, group("g"));
        assertEquals(1, findOptionGroup(groups, "g"));
        assertEquals(-1, findOptionGroup(groups, null));
        assertEquals(-1, findOptionGroup(null, "g"));
        assertEquals(-1, findOption((OptionGroup) null, "n"));
        assertNull(getOption(groups, "other", "n"));
        assertNull(getOptionValue(groups, "g", "missing"));
        assertNull(getOption((List<Option>) null, "n"));
        // Both "n" and "N" match "N", and the first one, holding 1.5, wins.
        assertEquals("1.5", getOption(first.getOptions(), "N").getValue());
        // getOptionIntValue returns -1 for a missing option, a null value, "1.5" and " 80", so the
        // value is neither trimmed nor rounded.
        assertEquals(-1, getOptionIntValue(first, "missing"));
        assertEquals(-1, getOptionIntValue(first, "empty"));
        assertEquals(-1, getOptionIntValue(first, "n"));
        assertEquals(-1, getOptionIntValue(first, "blank"));
    }

    @Test
    public void job3_changeOptions() {
        OptionGroup hub = WSHubServiceOptionGroupFacade.createOptionGroup();
        // The option at index 4 is replaced by the new object, so the stored name becomes
        // "HUBPORTNUMBER" rather than keeping its old spelling.
        addOrUpdateOption(hub, createOption("HUBPORTNUMBER", 8080));
        assertEquals("HUBPORTNUMBER", hub.getOptions().get(4).getName());
        assertEquals(8080, getOptionIntValue(hub, "HubPortNumber"));
        // An option with a new name is added at the end, at index 17.
        addOrUpdateOption(hub, createOption("Extra", "x", OptionType.UNDOCUMENTED));
        assertEquals(OptionType.UNDOCUMENTED, hub.getOptions().get(17).getType());
        assertTrue(updateOption(hub, createOption("extra", "y")));
        assertEquals("y", getOptionValue(hub, "Extra"));
        assertNull(hub.getOptions().get(17).getType());
        setOptionValue(hub, "dtmtimeout", "90");
        assertEquals("90", getOptionValue(hub, "DTMTimeout"));
        // The earlier edits added one option, so the 17 default options become 18.
        assertEquals(18, hub.getOptions().size());
    }

    @Test
    public void changesReplaceOnlyTheFirstMatchAndNeverAddOnUpdate() {
        Option shared = opt("a", "1");
        OptionGroup g = group("G", shared, opt("A", "2"));
        // Only the first match, "a" at index 0, is replaced; "A" keeps its value 2.
        addOrUpdateOption(g, opt("a", "3"));
        assertEquals("3", g.getOptions().get(0).getValue());
        assertEquals("2", g.getOptions().get(1).getValue());
        // updateOption and setOptionValue never add an option that is missing; updateOption
        // reports this by returning false.
        assertFalse(updateOption(g, opt("missing", "v")));
        setOptionValue(g.getOptions(), "missing", "v");
        assertEquals(2, g.getOptions().size());
        // setOptionValue changes the option object itself, so every list holding it sees the value
        setOptionValue(Arrays.asList(shared), "A", "9");
        assertEquals("9", shared.getValue());
    }

    @Test
    public void job4_compareTwoGroups() {
        OptionGroup hub = WSHubServiceOptionGroupFacade.createOptionGroup();
        assertTrue(isSameOptionGroup(hub, WSHubServiceOptionGroupFacade.createOptionGroup()));
        // Changing a single value makes two otherwise default groups differ.
        setOptionValue(hub, WSHubServiceOptionGroupFacade.OPTION_DTM_TIMEOUT, "61");
        assertFalse(isSameOptionGroup(hub, WSHubServiceOptionGroupFacade.createOptionGroup()));
        // groups with options that have no value
        assertTrue(isSameOptionGroup(RepositoryServiceOptionGroupFacade.createOptionGroup(),
                RepositoryServiceOptionGroupFacade.createOptionGroup()));
    }

    @Test
    public void sameGroupIgnoresNamesOrderAndCaseButNotClassOrCount() {
        OptionGroup g1 = group("one", opt("a", "X"), opt("b", "y"));
        // The comparison ignores the group names, the order of options and the case of option
        // names and values.
        assertTrue(isSameOptionGroup(g1, group("two", opt("B", "Y"), opt("A", "x"))));
        assertFalse(isSameOptionGroup(g1, group("one", opt("a", "X"), opt("c", "y"))));
        // A different option name or a different number of options makes the groups differ.
        assertFalse(isSameOptionGroup(g1, group("one", opt("a", "X"))));
        assertFalse(isSameOptionGroup(g1, null));
        assertFalse(isSameOptionGroup(null, g1));
        OptionGroup subclass = new OptionGroupImpl() { };
        subclass.getOptions().addAll(g1.getOptions());
        // The options are the same, but the classes differ, so the groups are not the same.
        assertFalse(isSameOptionGroup(g1, subclass));
    }

    @Test
    public void job5_textOfGroups() {
        OptionGroup reporting = ReportingServiceOptionGroupFacade.createOptionGroup();
        String text = optionGroupToString(reporting);
        assertTrue(text.startsWith("ReportingServiceOptions:\n  AdditionalJdbcParams = null\n  DatabaseDriver = null\n"));
        assertTrue(text.endsWith("  HttpPort = 16080\n  SslPort = 16443\n"));
        // 18 lines are a header plus 17 options, because optionGroupToString leaves out the 3
        // unmodified UNDOCUMENTED options (DatasourceType, ServiceId, ServiceUrl).
        // OptionUtility.toString prints all 20, which gives 21 lines.
        assertEquals(18, text.split("\n").length);
        assertEquals(21, OptionUtility.toString(reporting).split("\n").length);
        // Once marked as modified, the undocumented ServiceUrl is printed in its sorted place.
        getOption(reporting, "ServiceUrl").setIsModified(true);
        assertTrue(optionGroupToString(reporting).endsWith("  ServiceUrl = null\n  SslPort = 16443\n"));
        assertEquals("ReportingServiceOptions WSHubServiceOptions",
                namesToString(Arrays.asList(reporting, WSHubServiceOptionGroupFacade.createOptionGroup())));
    }

    @Test
    public void textSortsCaseSensitivelyAndLeavesOutOnlyUnmodifiedUndocumented() {
        // The group mixes a duplicate name "b", names differing only in case, an UNDOCUMENTED
        // option and an OBSOLETE option.
        OptionGroup g = group("G", opt("b", "2"), createOption("hidden", "h", OptionType.UNDOCUMENTED),
                createOption("A", "1", OptionType.REQUIRED), createOption("a", "3", OptionType.OBSOLETE), opt("b", "4"));
        // Sorting is case-sensitive, so "A" comes before "a". Of the two "b" options only the
        // later value, 4, is printed.
        assertEquals("G:\n  A = 1\n  a = 3\n  b = 4\n  hidden = h\n", OptionUtility.toString(g));
        // The OBSOLETE option stays in the output; only the unmodified UNDOCUMENTED option is left
        // out.
        assertEquals("G:\n  A = 1\n  a = 3\n  b = 4\n", optionGroupToString(g));
        // The list overload prints no header and indents each option by the given number of
        // spaces.
        assertEquals("    A = 1\n", OptionUtility.toString(g.getOptions().subList(2, 3), 4));
        assertEquals("", namesToString(new ArrayList<OptionGroup>()));
    }

    @Test
    public void job6_parseNameValueItems() throws Exception {
        // Items are split on the separator, names and values are trimmed, and only the first "="
        // splits an item, so "b = x=y" gives b the value "x=y" and "c=" gives an empty value.
        List<Option> options = converStringToOptions("a=1, b = x=y, c=", ",", OptionType.OPTIONAL);
        assertEquals("{a=1, b=x=y, c=}", sort(options).toString());
        assertEquals(OptionType.OPTIONAL, options.get(1).getType());
        try {
            // An item without "=" throws UserException carrying INVALID_OPTION_SYNTAX.
            converStringToOptions("a=1,b", ",", OptionType.OPTIONAL);
            fail("an item without = is rejected");
        } catch (UserException e) {
            assertEquals("The option b is not in the form name=value.", e.getMessage());
            assertEquals(CcmMsg.INVALID_OPTION_SYNTAX, e.getInfaMessage().getMessageEnum());
        }
    }

    @Test
    public void parseRejectsBlankNamesAndKeepsDuplicates() throws Exception {
        try {
            converStringToOptions("a=1; =2", ";", OptionType.REQUIRED);
            fail("a blank name is rejected");
        } catch (UserException e) {
            // The message quotes the item untrimmed, " =2", including its leading space.
            assertEquals("The option  =2 is not in the form name=value.", e.getMessage());
        }
        // Duplicate names are kept in input order, and an empty input gives an empty list.
        List<Option> options = converStringToOptions("k=1;k=2", ";", OptionType.REQUIRED);
        assertEquals("2", options.get(1).getValue());
        assertTrue(converStringToOptions("", ",", OptionType.REQUIRED).isEmpty());
    }

    @Test
    public void job7_optionsToPropertiesAndBack() {
        OptionGroup hub = WSHubServiceOptionGroupFacade.createOptionGroup();
        Properties properties = convertOptionsToProperties(hub.getOptions());
        // One property is made for each of the hub group's 17 options.
        assertEquals(17, properties.size());
        assertEquals("7333", properties.getProperty("HubPortNumber"));
        // The group is looked up by name without regard to case, and its options are converted the
        // same way.
        assertEquals(properties, convertOptionsToPropertiesFromOptionGroup(
                Arrays.asList(ReportingServiceOptionGroupFacade.createOptionGroup(), hub), "wshubserviceoptions"));
        List<Option> back = convertPropertiesToOptions(properties, OptionType.OPTIONAL);
        assertEquals(OptionType.OPTIONAL, back.get(0).getType());
        // Each option converted back carries the given type, and the comparison holds regardless
        // of the order that Properties returns.
        assertTrue(isSameOptionGroup(hub, group("copy", back.toArray(new Option[0]))));
    }

    @Test
    public void propertiesConversionEdgeCases() {
        // A null option list or a null Properties gives an empty result, as does a missing or
        // empty group.
        assertTrue(convertOptionsToProperties(null).isEmpty());
        Properties last = convertOptionsToProperties(Arrays.asList(opt("k", "1"), opt("k", "2")));
        // With a duplicate key the later option's value wins.
        assertEquals("{k=2}", last.toString());
        List<OptionGroup> groups = Arrays.asList(group("empty"));
        assertTrue(convertOptionsToPropertiesFromOptionGroup(groups, "missing").isEmpty());
        assertTrue(convertOptionsToPropertiesFromOptionGroup(groups, "EMPTY").isEmpty());
        assertTrue(convertPropertiesToOptions(null, OptionType.OPTIONAL).isEmpty());
        Properties padded = new Properties();
        padded.setProperty(" key ", " value ");
        // Keys and values are trimmed when converted back into options.
        Option option = convertPropertiesToOptions(padded, OptionType.REQUIRED).get(0);
        assertEquals("key=value REQUIRED", option.getName() + "=" + option.getValue() + " " + option.getType());
    }
}
