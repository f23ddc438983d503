/*
 * Tests how ConfigurationValidator's static checks append messages of the form "trace: [code]
 * text" to a shared error list, and how checkError turns a non-empty list into an exception. It
 * also tests how ConfigurationValidatorManager chooses a validator from the object's class, using
 * OptionGroupValidator as that validator, and how CcmMsg builds message text. Most checks only add
 * messages and leave the decision to checkError, so a test runs several checks against one list
 * and then compares the whole list. The order of messages therefore follows the order of the calls
 * and the order of checks inside each validator.
 */
package com.valmeto.isp.corecommon.validator;

import static com.valmeto.isp.corecommon.CcmMsg.*;
import static com.valmeto.isp.corecommon.validator.ConfigurationValidator.*;
import static org.junit.Assert.*;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPConfigException;
import com.valmeto.isp.coreservices.validators.OptionGroupValidator;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.impl.OptionGroupImpl;
import com.valmeto.isp.metadata.common.impl.OptionImpl;
import com.valmeto.isp.optiondef.OptionUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class ValidationAndMessagesTest {

    /**
     * Holds 129 characters, one past the 128-character limit that the messages state;
     * LONG.substring(1) is exactly 128 characters and passes.
     */
    private static final String LONG = String.join("", Collections.nCopies(129, "x"));
    /**
     * assertEquals compares lists element by element, so NONE matches any empty error list.
     */
    private static final List<String> NONE = Collections.emptyList();

    /**
     * JUnit 4 creates a new instance for each test method, so each test starts with an empty list;
     * tests that need a fresh list partway through call clear().
     */
    private final List<String> errors = new ArrayList<String>();

    /**
     * Reads pairs two at a time as name and value, so pairs must have even length or pairs[i + 1]
     * goes out of bounds. The group is passed in so that a test can supply an anonymous subclass.
     */
    private static OptionGroup group(OptionGroup group, String name, String... pairs) {
        group.setName(name);
        for (int i = 0; i < pairs.length; i += 2) {
            group.getOptions().add(OptionUtility.createOption(pairs[i], pairs[i + 1]));
        }
        return group;
    }

    private static OptionGroup group(String name, String... pairs) {
        return group(new OptionGroupImpl(), name, pairs);
    }

    /** What the caller's validator reports for a group "G" holding the name/value pairs. */
    private static List<String> errorsOf(String... pairs) {
        List<String> found = new ArrayList<String>();
        // An empty objTrace makes each message start with the group name, as in "G.Percent: ...".
        new OptionGroupValidator().validate(group("G", pairs), "", found);
        return found;
    }

    @Test
    public void job8_checkValuesIntoErrorListThenCheckError() {
        // The single name " node,1" produces three messages in a row: a leading space, an inner
        // space and a forbidden comma. Each check runs even after an earlier one has failed.
        assertFalse(validateDomainObjectName(" node,1", false, "Node", errors));
        assertFalse(validateDescription("a <b>", "N.description", errors));
        assertFalse(validatePassword(LONG, "N.password", errors));
        assertFalse(validateHost("", "N.host", errors));
        assertFalse(validatePath("/tmp/a*b", "N.path", errors));
        // The email, version and port checks return no result that is asserted here; only the
        // messages they add are compared.
        validateEmailValue("ops@example.com, ops", "N.email", errors);
        validateVersion("1.x", "N.version", errors);
        validatePort(0, "N.port", errors);
        // The name messages use the bare trace "Node", while every field check uses the trace its
        // caller passed, such as "N.host".
        assertEquals(Arrays.asList("Node: [CCM_10058] The name  node,1 cannot start with a space.",
                "Node: [CCM_10440] The name  node,1 cannot contain spaces.",
                "Node: [CCM_10057] The name  node,1 contains characters that are not allowed: %*+\\\\;\"/?,<>",
                "N.description: [CCM_10057] The name a <b> contains characters that are not allowed: [\"<>]",
                "N.password: [CCM_10531] The password cannot be longer than 128 characters.",
                "N.host: [CCM_10035] Node Host cannot be empty.",
                "N.path: [CCM_10057] The name /tmp/a*b contains characters that are not allowed: *?<>\"|",
                "N.email: [CCM_10434] The e-mail address ops is not valid.",
                "N.version: [CCM_10067] The version 1.x contains the part x, which is not a number.",
                "N.port: [CCM_10063] The value 0 must be between 1 and 65535."), errors);
        try {
            // checkError throws ValidationException whose message is the header line followed by
            // each collected error on its own line, in list order.
            checkError(errors, "Node", "node1");
            fail("errors make checkError throw");
        } catch (ValidationException e) {
            assertEquals("The Node object node1 is not valid:\n" + String.join("\n", errors), e.getMessage());
        }
    }

    @Test
    public void checkErrorDoesNothingWithoutErrors() throws Exception {
        // An empty list or a null list makes both checkError variants return without throwing,
        // even when the type and name are null.
        checkError(errors, "Node", "node1");
        checkError(null, null, null);
        ConfigurationValidatorManager.checkError(errors, "Node", "node1");
        ConfigurationValidatorManager.checkError(null, null, null);
    }

    @Test
    public void nameChecksCollectEveryMessageOrStopAtBlankOrTooLong() {
        assertFalse(validateName(" a b ", false, "T", errors));
        assertEquals(Arrays.asList("T: [CCM_10058] The name  a b  cannot start with a space.",
                "T: [CCM_10059] The name  a b  cannot end with a space.",
                "T: [CCM_10440] The name  a b  cannot contain spaces."), errors);
        // With the flag set to true, the same name adds two more messages, giving 5 in total;
        // their text is not asserted.
        assertFalse(validateName(" a b ", true, "T", errors));
        assertEquals(5, errors.size());
        errors.clear();
        // A name made only of spaces gets just the blank message, not the start-space or end-space
        // messages. The 129-character name likewise gets only the too-long message.
        assertFalse(validateName("  ", false, "T", errors));
        assertFalse(validateName(LONG, false, "T", errors));
        // Over the limit a principal name gets only the too-long message, though it starts with a space.
        assertFalse(validatePrincipalName(" " + LONG, "T", errors));
        assertEquals(Arrays.asList("T: [CCM_10056] The name cannot be blank.",
                "T: [CCM_10060] The name " + LONG + " is longer than 128 characters.",
                "T: [CCM_10523] The name  " + LONG + " is longer than 128 characters."), errors);
        errors.clear();
        // A null trace and a null error list are accepted; the result still reports the failure.
        assertFalse(validateName(" a", false, null, null));
        assertFalse(validateName(null, false, null, null));
        // UUM object names allow inner spaces, and with the flag set to true they reject their own
        // set of characters, which includes %.
        assertTrue(validateUUMObjectName("a b", false, "T", errors));
        assertFalse(validateUUMObjectName("a%b", true, "T", errors));
        // The String overload of validateOptionValue rejects a comma, and its message quotes
        // NAME_INVALID_CHARS_REGEX as it stands.
        assertFalse(validateOptionValue("a,b", "T", errors));
        assertEquals(Arrays.asList("T: [CCM_10057] The name a%b contains characters that are not allowed: %*+\\/?;<>",
                "T: [CCM_10057] The name a,b contains characters that are not allowed: " + NAME_INVALID_CHARS_REGEX),
                errors);
    }

    @Test
    public void hostPathDescriptionAndPasswordRules() {
        assertTrue(validateHost("localhost", "T", errors));
        // A Windows path with a drive colon and backslashes passes. A null description passes, and
        // a password of exactly 128 characters passes.
        assertTrue(validatePath("C:\\dir\\file.txt", "T", errors));
        assertTrue(validateDescription(null, "T", errors));
        assertTrue(validatePassword(LONG.substring(1), "T", errors));
        assertEquals(NONE, errors);
        assertFalse(validateHost("my host", "T", errors));
        validateHost("h\tx", "T", errors); // reports the tab; its result counts only the listed characters
        assertFalse(validateHost("a;b", "T", errors));
        assertEquals(Arrays.asList("T: [CCM_10440] The name my host cannot contain spaces.",
                "T: [CCM_10530] The name h\tx contains a space character that is not allowed.",
                "T: [CCM_10057] The name a;b contains characters that are not allowed: " + NAME_INVALID_CHARS_REGEX),
                errors);
    }

    @Test
    public void emailVersionAndPortRules() {
        // A null email adds nothing. Addresses can be separated by ";", "," or runs of spaces, and
        // a trailing comma adds no empty address.
        validateEmailValue(null, "T", errors);
        validateEmailValue("a@b.com;c@d.org  e@f.net,", "T", errors);
        // A trailing dot in a version adds no message, and both port limits, 1 and 65535, are
        // inclusive.
        validateVersion("1.2.", "T", errors);
        validatePort(1, "T", errors);
        validatePort(65535, "T", errors);
        validateJSFPort(1, "T", errors);
        assertEquals(NONE, errors);
        // Each of these strings must be rejected by isValid on its own, without going through the
        // list-splitting path of validateEmailValue.
        for (String bad : new String[] { "@b.c", "a@b@c.d", "a@b", "a.b@c", "a b@c.d" }) {
            assertFalse(bad, isValid(bad));
        }
        // "1.-2.x" produces two messages because every part is checked. In "1..2" the empty middle
        // part is reported as a non-number, with nothing between "part" and the comma.
        validateVersion("1.-2.x", "T", errors);
        validateVersion("1..2", "T", errors);
        // A blank version gets the "cannot be empty" message, not a part message.
        validateVersion(" ", "T", errors);
        validatePort(65536, "T", errors);
        validateJSFPort(0, "T", errors);
        assertEquals(Arrays.asList("T: [CCM_10065] The version 1.-2.x contains the negative number -2.",
                "T: [CCM_10067] The version 1.-2.x contains the part x, which is not a number.",
                "T: [CCM_10067] The version 1..2 contains the part , which is not a number.",
                "T: [CCM_10035] Object Version cannot be empty.",
                "T: [CCM_10063] The value 65536 must be between 1 and 65535.",
                "T: [CCM_10063] The value 0 must be between 1 and 65535."), errors);
    }

    @Test
    public void job9_checkGroupOptionValues() {
        // The option values are chosen so that each option type fails once, except Enabled, whose
        // "yes" is accepted and rewritten in upper case (checked below).
        OptionGroup group = group("Opts", "MaxSessions", "0", "Percent", "101", "Ratio", "x", "Load", "3",
                "Enabled", "yes", "CodePage", "99999", "Email", "ops@example.com, bad");
        new OptionGroupValidator().validate(group, "", errors);
        // The Load message is built with getText because its bounds are doubles whose printed form
        // comes from the message formatting. The CodePage message has no "Opts." prefix because
        // validateCodePageID receives no trace.
        assertEquals(Arrays.asList("Opts.MaxSessions: [CCM_10427] The value 0 is not valid.",
                "Opts.Percent: [CCM_10063] The value 101 must be between 0 and 100.",
                "Opts.Ratio: [CCM_10428] The value x is not a valid number.",
                "Opts.Load: [CCM_10063] " + getText(CONFIG_VALUE_MUST_BETWEEN_RANGE, "3", 0.5, 2.5),
                "CodePage: [CCM_10427] " + getText(CONFIG_OPTION_INVALID_VALUE, 99999),
                "Opts.Email: [CCM_10434] The e-mail address bad is not valid."), errors);
        assertEquals("YES", OptionUtility.getOptionValue(group, "Enabled"));
    }

    @Test
    public void numberOptionRules() {
        // Inclusive bounds: Percent accepts 0 and 100, and Load accepts 0.5 and 2.5. Ratio accepts
        // "1e2" and the padded " 2 ".
        assertEquals(NONE, errorsOf("MaxSessions", "1", "Percent", "0", "Ratio", "1e2", "Load", "0.5"));
        assertEquals(NONE, errorsOf("Percent", "100", "Ratio", " 2 ", "Load", "2.5"));
        // A missing value is reported as "null". Percent rejects "2.5" because it must be an
        // integer, and Ratio rejects 0.5 as not valid even though it parses.
        assertEquals(Arrays.asList("G.MaxSessions: [CCM_10428] The value null is not a valid number.",
                "G.Percent: [CCM_10428] The value 2.5 is not a valid number.",
                "G.Ratio: [CCM_10427] The value 0.5 is not valid.",
                "G.Load: [CCM_10428] The value abc is not a valid number."),
                errorsOf("MaxSessions", null, "Percent", "2.5", "Ratio", "0.5", "Load", "abc"));
        // A range value is read as a long, so one past the int range is out of range, not invalid.
        assertEquals(Arrays.asList("G.Percent: [CCM_10063] The value 3000000000 must be between 0 and 100."),
                errorsOf("Percent", "3000000000"));
    }

    @Test
    public void choiceCodePageAndEmailOptionRules() {
        OptionGroup group = group("G", "Enabled", "No", "CodePage", "106");
        new OptionGroupValidator().validate(group, "", errors);
        assertEquals(NONE, errors);
        assertEquals("NO", OptionUtility.getOptionValue(group, "Enabled"));
        // A CodePage of -1 and an Email of only spaces add no message.
        assertEquals(NONE, errorsOf("CodePage", "-1", "Email", " "));
        assertEquals(Arrays.asList("G.Enabled: [CCM_10427] The value maybe is not valid.",
                "CodePage: [CCM_10428] The value abc is not a valid number.",
                "G.Email: [CCM_10434] The e-mail address x@y is not valid."),
                errorsOf("Enabled", "maybe", "CodePage", "abc", "Email", "a@b.com x@y"));
        assertTrue(validateEmail(group, "Email", "G", errors));
        assertFalse(validateEmail(group("G", "Email", "x@y"), "Email", "G", errors));
    }

    @Test
    public void job10_validateObjectWithTheValidatorItsClassSelects() throws Exception {
        // The one-argument validate returns a new list and uses an empty trace, so messages start
        // with the group name.
        assertEquals(NONE, ConfigurationValidatorManager.validate(group("Good", "MaxSessions", "5")));
        List<String> found = ConfigurationValidatorManager.validate(group("bad name", "MaxSessions", "0"));
        assertEquals(Arrays.asList("bad name: [CCM_10440] The name bad name cannot contain spaces.",
                "bad name.MaxSessions: [CCM_10427] The value 0 is not valid."), found);
        try {
            // The manager's checkError builds the same message text as ConfigurationValidator's,
            // but throws ISPConfigException.
            ConfigurationValidatorManager.checkError(found, "OptionGroup", "bad name");
            fail("errors make checkError throw");
        } catch (ISPConfigException e) {
            assertEquals("The OptionGroup object bad name is not valid:\n" + String.join("\n", found), e.getMessage());
        }
    }

    @Test
    public void objectsWithoutValidatorPassAndNullIsRejected() throws Exception {
        try {
            // A null object is rejected before any validator is looked up, using the
            // REQUIRED_INPUT_OBJ_NULL text.
            ConfigurationValidatorManager.validate(null);
            fail("a null object is rejected");
        } catch (ISPConfigException e) {
            assertEquals("The required input object is null.", e.getMessage());
        }
        // No validator is selected for OptionImpl, so the result is an empty list and no exception
        // is thrown.
        assertEquals(NONE, ConfigurationValidatorManager.validate(new OptionImpl()));
        // The runtime class of this subclass selects no validator; naming the interface selects one.
        OptionGroup subclass = group(new OptionGroupImpl() { }, "a b");
        ConfigurationValidatorManager.validate(subclass, "", errors);
        assertEquals(NONE, errors);
        ConfigurationValidatorManager.validate(subclass, OptionGroup.class, "", errors);
        assertEquals(Arrays.asList("a b: [CCM_10440] The name a b cannot contain spaces."), errors);
    }

    @Test
    public void validateListItemsValidatesEachItemWithItsOwnValidator() throws Exception {
        // The OptionImpl in the middle has no validator and adds nothing; the two groups are
        // checked by their own validators.
        List<ISPObject> items = Arrays.<ISPObject>asList(group("one", "Percent", "-1"), new OptionImpl(),
                group("two", "Ratio", "0"));
        new OptionGroupValidator().validateListItems(items, "list.", errors);
        // A null list adds no message and throws nothing. The prefix "list." is prepended to each
        // item's own trace.
        new OptionGroupValidator().validateListItems(null, "list.", errors);
        assertEquals(Arrays.asList("list.one.Percent: [CCM_10063] The value -1 must be between 0 and 100.",
                "list.two.Ratio: [CCM_10427] The value 0 is not valid."), errors);
    }

    @Test
    public void job11_messageText() {
        // Without arguments getText returns the pattern with its {0} and {1} placeholders left in;
        // with arguments they are filled in order.
        assertEquals("The option {0} is not in the form name{1}value.", getText(INVALID_OPTION_SYNTAX));
        assertEquals("The option x is not in the form name=value.", getText(INVALID_OPTION_SYNTAX, "x", "="));
        // With Locale.US the number 1234 is formatted with a grouping comma, as "1,234".
        assertEquals("The value 1,234 must be between 1 and 9.",
                getText(CONFIG_VALUE_MUST_BETWEEN_RANGE, Locale.US, 1234, 1, 9));
        // getInfaMessage(...).toString() puts the bracketed code in front of the filled-in text.
        assertEquals("[CCM_10673] The option x is not in the form name=value.",
                INVALID_OPTION_SYNTAX.getInfaMessage("x", "=").toString());
        assertEquals("The required input object is null.", CcmMsg.getInfaMessage(REQUIRED_INPUT_OBJ_NULL).getMessage());
        assertTrue(isAvailable(INVALID_OPTION_SYNTAX));
        // A message that has no text is not available. getText then returns the enum name, with
        // any arguments appended in brackets.
        assertFalse(isAvailable(LICENSE_INVALID_CAL_USAGE));
        assertEquals("LICENSE_INVALID_CAL_USAGE", getText(LICENSE_INVALID_CAL_USAGE));
        assertEquals("LICENSE_INVALID_CAL_USAGE [x, 5]", getText(LICENSE_INVALID_CAL_USAGE, "x", 5));
    }
}
