/*
 * Provides the shared base for configuration validators: subclasses implement validate for one
 * kind of ISPObject, and the static and protected helpers here check names, strings, paths, hosts,
 * ports, versions, emails, code pages and numeric option values. Every helper reports problems by
 * appending a localized message, prefixed with the caller's objTrace (and the option name for
 * option checks), to a caller-owned errorList, so a single list collects all failures of one
 * validation pass. validateListItems hands each child object to
 * ConfigurationValidatorManager.validate, which picks the validator matching that object's runtime
 * class. checkError is meant to run after the pass and turns a non-empty list into a single
 * ValidationException.
 */
package com.valmeto.isp.corecommon.validator;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.common.utilities.ListUtility;
import com.valmeto.isp.common.utilities.StringUtility;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.optiondef.OptionUtility;
import com.valmeto.messages.InfaMessage;
import com.valmeto.metadata.common.codepage.CodePage;
import com.valmeto.metadata.seed.platform.CodePages;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**  
 * This Configuration Validator Class performs basic checks on indivisual object attributes.
 */
public abstract class ConfigurationValidator
{
    public static final int ZERO = 0;

    /**
     * Port bounds are inclusive, so isPortValid accepts 1 through 65535 and rejects 0 and 65536.
     */
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;
    /**
     * Port value that validateJSFPort accepts in addition to the normal range check.
     */
    public static final int JSF_PORT_FROM_PCSF_UPGRADE = 1;

    /**
     * Shared length limit for names, principal names and passwords; 128 characters pass and 129
     * fail.
     */
    public static final int MAX_NAME_LENGTH = 128;

    /**
     * Already a bracketed character class; validateContainInvalidChar wraps it in another pair of
     * brackets, which Java treats as the same set.
     */
    public static final String NAME_INVALID_CHARS_REGEX = "[,+\"\\/\\*\\?<>;%\\\\]";
    /**
     * A bare list of characters rather than a full pattern; validateContainInvalidChar puts it
     * inside brackets, so any single listed character is a match.
     */
    public static final String DOMAIN_NAME_INVALID_CHARS_REGEX = "%*+\\\\;\"/?,<>";
    public static final String UUM_NAME_INVALID_CHARS_REGEX = "%*+\\/?;<>";
    /**
     * Also wrapped in brackets by validateContainInvalidChar, so a path is rejected when it holds
     * any one of these characters.
     */
    public static final String PATH_INVALID_CHARS_REGEX = "*?<>\"|";
    /**
     * Used by validateString and validateDescription, so those fields may not hold a double quote
     * or an angle bracket.
     */
    public static final String STRING_INVALID_CHARS_REGEX = "[\"<>]";

    //invalid whitespace characters such as tab, carriage return, line feed and form feed
    public static final String INVALID_SPACE_CHARS_REGEX = "[\t\r\n\f]";

    /**
     * Lower bound for validateIntOptionValue and validateFloatOptionValue; for example "0" or
     * "0.5" is reported as an invalid value, while "1" passes.
     */
    private final static int MINIMUM_INTEGER_OPTION_VALUE = 1;
    private final static float MINIMUM_FLOAT_OPTION_VALUE = 1;

    //Unicode control character range
    private final static String UNICODE_ISO_CONTROL_CHAR_RANGE_REGEX = "[\\x0000-\\x001F]";

    //Unicode surrogate range
    private final static String UNICODE_HIGH_SURROGATES_RANGE_REGEX = "[\\xD800-\\xDB7F]";
    private final static String UNICODE_HIGH_PRIVATE_USE_SURROGATES_RANGE_REGEX = "[\\xDB80-\\xDBFF]";
    private final static String UNICODE_LOW_SURROGATES_RANGE_REGEX = "[\\xDC00-\\xDFFF]";

    //All ranges combined
    private final static String UNICODE_RANGE_BOUND_REGEX = "[" + UNICODE_ISO_CONTROL_CHAR_RANGE_REGEX
            + UNICODE_HIGH_SURROGATES_RANGE_REGEX + UNICODE_HIGH_PRIVATE_USE_SURROGATES_RANGE_REGEX
            + UNICODE_LOW_SURROGATES_RANGE_REGEX + "]";

    /**
     * Implementations append messages to errorList instead of throwing on bad data;
     * ConfigurationValidatorManager keeps one instance per validator class and calls this method
     * for each object it is given.
     */
    public abstract void validate(ISPObject object, String objTrace, List<String> errorMessages)
            throws ISPException;

    /**
     * @param str
     * @param invalidCharsRegEx
     * @param objTrace
     * @param errorList
     */
    private static boolean validateContainInvalidChar(String str, String invalidCharsRegEx, String objTrace,
            List<String> errorList)
    {
        boolean result = true;
        if (str != null) {
            // The pattern is compiled on every call and the supplied list is wrapped in brackets,
            // so for example "%*+" becomes "[%*+]" and matches a single occurrence of any one
            // listed character.
            Pattern completeRegEx = Pattern.compile("[" + invalidCharsRegEx + "]");

            Matcher regExMatcher = completeRegEx.matcher(str);

            if (regExMatcher.find()) {
                // The message arguments are the checked string and the raw character list, so the
                // user sees which set was applied.
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_STRING_NAME_CONTAIN_INVALID_CHAR, new Object[] {
                        str, invalidCharsRegEx });
                // Unlike validateStringProperties, this adds the message without checking for
                // null, so errorList must be non-null whenever the string contains a listed
                // character.
                errorList.add(objTrace + ": " + err.toString());
                result = false;
            }
            // Tab, carriage return, line feed and form feed are checked on every call; that check
            // adds its own message, and its result does not change the value returned here.
            validateContainInvalidSpaceChar(str, objTrace, errorList);
        }
        return result;
    }

    /**
     * Checks for invalid whitespace characters such as tab and form feed.
     * @param str
     * @param objTrace
     * @param errorList
     */
    private static boolean validateContainInvalidSpaceChar(String str, String objTrace, List<String> errorList)
    {
        boolean result = true;

        if (str != null) {
            // A single match anywhere is enough, so "a\tb" produces one message however many such
            // characters appear.
            Pattern completeRegEx = Pattern.compile(INVALID_SPACE_CHARS_REGEX);

            Matcher regExMatcher = completeRegEx.matcher(str);

            if (regExMatcher.find()) {
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_STRING_NAME_CONTAIN_INVALID_SPACE_CHAR,
                        new Object[] { str });
                errorList.add(objTrace + ": " + err.toString());
                result = false;
            }
        }
        return result;
    }

    /**
     * @param str
     * @param objTrace
     * @param errorList
     */
    private static boolean validateInUnicodeRange(String str, String objTrace, List<String> errorList)
    {
        boolean result = true;
        if (str != null) {
            Pattern completeRegEx = Pattern.compile(UNICODE_RANGE_BOUND_REGEX);

            Matcher regExMatcher = completeRegEx.matcher(str);

            if (regExMatcher.find()) {
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_STRING_NAME_CONTAIN_CHAR_NOT_IN_UNICODE_RANGE,
                        new Object[] { str });
                errorList.add(objTrace + ": " + err.toString());
                result = false;
            }
        }
        return result;
    }

    /**
     * 
     * @param name
     * @param spacesAllowed
     * @param objTrace
     * @param errorList
     */
    public static boolean validateStringProperties(String name, boolean spacesAllowed, String objTrace,
            List<String> errorList)
    {
        boolean result = true;
        // The checks below are independent, so one name can produce several messages; for example
        // " a b" with spacesAllowed false gets both the leading-space and the contains-spaces
        // message.
        if (name.length() > MAX_NAME_LENGTH) {
            result = false;
            // When objTrace or errorList is null, the method only returns the boolean and records
            // nothing, so callers can use it as a plain predicate.
            if ((objTrace != null) && (errorList != null)) {
                Object[] args = new Object[] { name, Integer.toString(MAX_NAME_LENGTH) };
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_STRING_NAME_LEN_INVALID, args);
                errorList.add(objTrace + ": " + err.toString());
            }
        }

        if (name.startsWith(" ")) {
            result = false;
            if ((objTrace != null) && (errorList != null)) {
                Object[] args = new Object[] { name };
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_STRING_NAME_CONTAIN_LEAD_SPACE, args);
                errorList.add(objTrace + ": " + err.toString());
            }
        }

        if (name.endsWith(" ")) {
            result = false;
            if ((objTrace != null) && (errorList != null)) {
                Object[] args = new Object[] { name };
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_STRING_NAME_CONTAIN_TRAIL_SPACE, args);
                errorList.add(objTrace + ": " + err.toString());
            }
        }

        // Leading and trailing spaces are always rejected; spacesAllowed only governs spaces
        // inside the name.
        if (!spacesAllowed && (name.indexOf(' ') >= 0)) {
            result = false;
            if ((objTrace != null) && (errorList != null)) {
                Object[] args = new Object[] { name };
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_STRING_NAME_CONTAINS_SPACES, args);
                errorList.add(objTrace + ": " + err.toString());
            }
        }
        return result;
    }

    /**
     * validate the input name without doing any query from DB, this function
     * is applied for the rigorous validation of regular expression
     *
     * @param name
     * @param spacesAllowed
     * @param objTrace
     * @param errorList
     */
    public static boolean validateName(String name, boolean spacesAllowed, String objTrace, List<String> errorList)
    {
        // An empty name gets only the blank-name message and returns early, so the length and
        // space checks never run on it.
        if (StringUtility.isEmpty(name)) {
            if ((objTrace != null) && (errorList != null)) {
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_STRING_NAME_CANT_BLANK);
                errorList.add(objTrace + ": " + err.toString());
            }
            return false;
        }

        // The result depends only on length and spaces; character restrictions are added by the
        // callers that need them.
        return validateStringProperties(name, spacesAllowed, objTrace, errorList);

    }

    /**
     * @param name
     * @param spacesAllowed
     * @param objTrace
     * @param errorList
     */
    public static boolean validateDomainObjectName(String name, boolean spacesAllowed, String objTrace,
            List<String> errorList)
    {
        boolean nameValid = true, charsValid = true;
        // Both checks always run, so a single call reports every kind of problem, not just the
        // first one found.
        nameValid = validateName(name, spacesAllowed, objTrace, errorList);

        charsValid = validateContainInvalidChar(name, DOMAIN_NAME_INVALID_CHARS_REGEX, objTrace, errorList);
        return nameValid && charsValid;
    }

    /**
     * @param name
     * @param spacesAllowed
     * @param objTrace
     * @param errorList
     */
    public static boolean validateUUMObjectName(String name, boolean spacesAllowed, String objTrace,
            List<String> errorList)
    {
        boolean nameValid = true, charsValid = true;
        // This passes true, so interior spaces are always accepted here whatever spacesAllowed
        // holds.
        nameValid = validateName(name, true, objTrace, errorList);

        charsValid = validateContainInvalidChar(name, UUM_NAME_INVALID_CHARS_REGEX, objTrace, errorList);
        return nameValid && charsValid;
    }

    /**
     * @param name
     * @param objTrace
     * @param errorList
     */
    public static boolean validatePrincipalName(String name, String objTrace, List<String> errorList)
    {
        // An over-long name returns false after only the too-long message, so the shorter length
        // message in validateName is never added as well.
        if (!StringUtility.isEmpty(name) && name.length() > MAX_NAME_LENGTH) {
            if ((objTrace != null) && (errorList != null)) {
                Object[] args = new Object[] { name, Integer.toString(MAX_NAME_LENGTH) };
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_STRING_NAME_TOO_LONG, args);
                errorList.add(objTrace + ": " + err.toString());
            }
            return false;
        }
        // Principal names may contain interior spaces, but not leading or trailing ones.
        return validateName(name, true, objTrace, errorList);
    }

    /**
     * @param description
     * @param objTrace
     * @param errorList
     */
    public static boolean validateDescription(String description, String objTrace, List<String> errorList)
    {
        // Descriptions have no length or blank checks; only the string character rules and the
        // whitespace rules apply.
        return validateString(description, objTrace, errorList);
    }

    /**
     * @param decryptedPassword
     * @param objTrace
     * @param errorList
     */
    public static boolean validatePassword(String decryptedPassword, String objTrace, List<String> errorList)
    {
        boolean result = true;
        // Only the length is checked, and the message arguments hold just the limit, so the
        // password text never goes into errorList.
        if (decryptedPassword.length() > MAX_NAME_LENGTH) {
            result = false;
            if ((objTrace != null) && (errorList != null)) {
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.PASSWORD_STRING_LEN_INVALID,
                        new Object[] { Integer.toString(MAX_NAME_LENGTH) });
                errorList.add(objTrace + ": " + err.toString());
            }
        }
        return result;

    }

    /**
     * @param value
     * @param objTrace
     * @param errorList
     */
    public static boolean validateOptionValue(String value, String objTrace, List<String> errorList)
    {
        boolean propertiesValid = true, charsValid = true;
        // Option values may contain interior spaces but are still held to the 128-character name
        // limit and the leading and trailing space rules.
        propertiesValid = validateStringProperties(value, true, objTrace, errorList);

        // Validate invalid characters
        charsValid = validateContainInvalidChar(value, NAME_INVALID_CHARS_REGEX, objTrace, errorList);
        // Both checks have already run, so their messages are in the list whatever this combined
        // result is.
        return propertiesValid && charsValid;
    }

    /**
     * @param str
     * @param objTrace
     * @param errorList
     */
    public static boolean validateString(String str, String objTrace, List<String> errorList)
    {
        // A null string passes, because validateContainInvalidChar skips null.
        return validateContainInvalidChar(str, STRING_INVALID_CHARS_REGEX, objTrace, errorList);
    }

    /**
     * @param path
     * @param objTrace
     * @param errorList
     */
    public static boolean validatePath(String path, String objTrace, List<String> errorList)
    {
        // Only the character set is checked, so an empty or very long path still passes.
        return validateContainInvalidChar(path, PATH_INVALID_CHARS_REGEX, objTrace, errorList);
    }

    /**
     * @param host
     * @param objTrace
     * @param errorList
     */
    public static boolean validateHost(String host, String objTrace, List<String> errorList)
    {
        boolean nameValid = true, charsValid = true;
        // An empty host gets the empty-value message with the fixed label "Node Host", and the
        // name and character checks are skipped.
        if (StringUtility.isEmpty(host)) {
            nameValid = false;
            if ((objTrace != null) && (errorList != null)) {
                Object[] args = new Object[] { "Node Host" };
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_CANT_HAVE_EMPTY_VALUE, args);
                errorList.add(objTrace + ": " + err.toString());
            }

        } else {
            //validate using the object name restrictions, spaces are not allowed in any case
            nameValid = validateName(host, false, objTrace, errorList);

            // Validate invalid characters
            charsValid = validateContainInvalidChar(host, NAME_INVALID_CHARS_REGEX, objTrace, errorList);
        }
        // Otherwise the host must meet the name rules with no spaces at all and must also avoid
        // the NAME_INVALID_CHARS_REGEX characters, so for example "h*st" fails the character
        // check.
        return nameValid && charsValid;
    }

    /**
     * Checks whether syntax of the port number is valid or not.
     * Returns true if the syntax is valid, false otherwise.
     */
    public static boolean isPortValid(int portNum)
    {
        // Pure range test with no side effects; for example 8080 passes and 0 fails.
        return ((MIN_PORT <= portNum) && (portNum <= MAX_PORT));
    }

    /**
     * Checks whether the port is valid or not. Adds an error to errorList
     * @param   port
     * @param   objTrace
     * @param   errorList
     */
    public static void validatePort(int port, String objTrace, List<String> errorList)
    {
        // There is no null guard here, so errorList must be supplied; the message carries the port
        // and both bounds, for example "0", "1", "65535".
        if (!isPortValid(port)) {
            Object[] args = { Integer.toString(port), Integer.toString(MIN_PORT), Integer.toString(MAX_PORT) };
            InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_VALUE_MUST_BETWEEN_RANGE, args);
            errorList.add(objTrace + ": " + err.toString());
        }
    }

    /**
     * Check JSF Port is valid. Adds an error to errorList
     * The port value left by a PCSF upgrade is accepted as well.
     * @param   port
     * @param   objTrace
     * @param   errorList
     */
    public static void validateJSFPort(int port, String objTrace, List<String> errorList)
    {
        // The port is rejected only when it is outside the normal range and also not equal to
        // JSF_PORT_FROM_PCSF_UPGRADE.
        if (!isPortValid(port) && port != JSF_PORT_FROM_PCSF_UPGRADE) {
            Object[] args = { Integer.toString(port), Integer.toString(MIN_PORT), Integer.toString(MAX_PORT) };
            InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_VALUE_MUST_BETWEEN_RANGE, args);
            errorList.add(objTrace + ": " + err.toString());
        }
    }

    /**
     * @param items
     * @param objTrace
     * @param errorList
     * @throws ISPException
     */
    public void validateListItems(List items, String objTrace, List<String> errorList) throws ISPException
    {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                // Each element is cast to ISPObject, so a list holding any other type fails with
                // ClassCastException.
                ISPObject obj = (ISPObject) items.get(i);
                // Every child is given the same objTrace, so their messages share the parent's
                // prefix; this is how nested objects get validated in one pass.
                ConfigurationValidatorManager.validate(obj, objTrace, errorList);
            }
        }
    }

    /**
     * @param objVersion
     * @param objTrace
     * @param errorList
     */
    public static void validateVersion(String objVersion, String objTrace, List errorList)
    {
        // An empty version gets the message for "Object Version" and returns, so the segment
        // checks do not run.
        if (StringUtility.isEmpty(objVersion)) {
            String[] args = new String[] { "Object Version" };
            InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_CANT_HAVE_EMPTY_VALUE, args);
            errorList.add(objTrace + ": " + err.toString());
            return;
        }

        String[] versionParts = null;
        // Splitting on literal dots checks each segment on its own; "1.2.x" reports "x" as
        // invalid, "1.-2" reports -2 as negative, and "1..2" reports the empty middle segment,
        // while a trailing dot adds no segment because String.split drops trailing empty strings.
        versionParts = objVersion.split("\\.");
        for (int i = 0; i < versionParts.length; i++) {
            String vNum = versionParts[i];
            try {
                int intVal = Integer.parseInt(vNum);
                if (intVal < 0) {
                    String[] args = new String[] { objVersion, vNum };
                    InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_VERSION_CONTAIN_NEG_NUMBER, args);
                    errorList.add(objTrace + ": " + err.toString());
                }
            } catch (NumberFormatException n) {
                String[] args = new String[] { objVersion, vNum };
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_VERSION_NUMBER_CONTAIN_INVALID_CHAR, args);
                errorList.add(objTrace + ": " + err.toString());
            }
        }

    }

    /**
     * 
     * @param optionGroup
     * @param optionName
     * @param objTrace
     * @param errorList
     */
    protected void validateIntOptionValue(OptionGroup optionGroup, String optionName, String objTrace,
            List<String> errorList)
    {
        // The raw option text is used as the message argument in both error paths, so the user
        // sees exactly what was stored.
        String value = OptionUtility.getOptionValue(optionGroup, optionName);
        try {
            // Values such as "abc", "", or numbers beyond the int range make parseInt throw, and
            // the catch below reports them as invalid numbers.
            int intvalue = Integer.parseInt(value);
            if (intvalue < MINIMUM_INTEGER_OPTION_VALUE) {
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_VALUE, new Object[] { value });
                errorList.add(objTrace + "." + optionName + ": " + err.toString());
            }
        } catch (NumberFormatException e) {
            // Option messages are keyed as objTrace + "." + optionName, which differs from the
            // plain objTrace prefix used by the name checks.
            InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_NUMBER, new Object[] { value });
            errorList.add(objTrace + "." + optionName + ": " + err.toString());
        }

    }

    /**
    * 
    * @param optionGroup
    * @param minValue
    * @param maxValue
    * @param optionName
    * @param objTrace
    * @param errorList
    */
    protected void validateIntOptionValueWithRange(OptionGroup optionGroup, long minValue, long maxValue,
            String optionName, String objTrace, List<String> errorList)
    {
        String value = OptionUtility.getOptionValue(optionGroup, optionName);
        try {
            // Parsing as long lets the bounds go beyond the int range.
            long longValue = Long.parseLong(value);
            // Both bounds are inclusive; with min 1 and max 10, "10" passes, while "11" gets a
            // range message with the value, 1 and 10.
            if (longValue < minValue || longValue > maxValue) {
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_VALUE_MUST_BETWEEN_RANGE, new Object[] { value,
                        minValue, maxValue });
                errorList.add(objTrace + "." + optionName + ": " + err.toString());
            }
        } catch (NumberFormatException e) {
            InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_NUMBER, new Object[] { value });
            errorList.add(objTrace + "." + optionName + ": " + err.toString());
        }
    }

    /**
     * 
     * @param optionGroup
     * @param optionName
     * @param objTrace
     * @param errorList
     */
    protected void validateFloatOptionValue(OptionGroup optionGroup, String optionName, String objTrace,
            List<String> errorList)
    {
        String value = OptionUtility.getOptionValue(optionGroup, optionName);
        try {
            // Float parsing accepts forms such as "1e3", which is 1000.0 and passes the minimum
            // check.
            float floatvalue = Float.parseFloat(value);
            // The comparison is made against the float constant 1, so "0.99" is reported as an
            // invalid value.
            if (floatvalue < MINIMUM_FLOAT_OPTION_VALUE) {
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_VALUE, new Object[] { value });
                errorList.add(objTrace + "." + optionName + ": " + err.toString());
            }
        } catch (NumberFormatException e) {
            InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_NUMBER, new Object[] { value });
            errorList.add(objTrace + "." + optionName + ": " + err.toString());
        }
    }

    /**
     * 
     * @param optionGroup
     * @param minValue
     * @param maxValue
     * @param optionName
     * @param objTrace
     * @param errorList
     */
    protected void validateFloatOptionValueWithRange(OptionGroup optionGroup, double minValue, double maxValue,
            String optionName, String objTrace, List<String> errorList)
    {
        String value = OptionUtility.getOptionValue(optionGroup, optionName);
        try {
            double doubleValue = Double.parseDouble(value);
            // Inclusive bounds again; with min 0.5 and max 2.0, "2.0" passes and "2.01" gets the
            // range message.
            if (doubleValue < minValue || doubleValue > maxValue) {
                InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_VALUE_MUST_BETWEEN_RANGE, new Object[] { value,
                        minValue, maxValue });
                errorList.add(objTrace + "." + optionName + ": " + err.toString());
            }
        } catch (NumberFormatException e) {
            InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_NUMBER, new Object[] { value });
            errorList.add(objTrace + "." + optionName + ": " + err.toString());
        }
    }

    /**
     * 
     * @param value
     * @return
     */
    public static boolean isValid(String value)
    {
        // Only a shape check: no spaces, exactly one '@' that is not the first character, and a
        // dot somewhere after it.
        int spaceIndex = value.indexOf(' ');
        int atSign = value.indexOf('@');
        int lastAt = value.lastIndexOf('@');
        int lastDot = value.lastIndexOf('.');
        return ((spaceIndex == -1) && (atSign == lastAt) && (atSign > 0) && (atSign < lastDot));
    }

    /**
     * 
     * @param optionGroup
     * @param optionName
     * @param objTrace
     * @param errorList
     * @return
     */
    public static boolean validateEmail(OptionGroup optionGroup, String optionName, String objTrace,
            List<String> errorList)
    {
        boolean result = true;
        String email = OptionUtility.getOptionValue(optionGroup, optionName);
        // A missing or empty option counts as valid, so email settings are optional.
        if ((email == null) || StringUtility.isEmpty(email)) {
            return true;
        }
        email = email.trim();
        String[] values = email.split("[;, ]");
        for (int i = 0; i < values.length; i++) {
            String value = values[i].trim();
            // Empty pieces left by neighbouring separators are skipped rather than reported.
            if (!StringUtility.isEmpty(value)) {
                if (!isValid(value)) {
                    result = false;
                    Object[] args = new Object[] { value };
                    InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_EMAIL, args);
                    // Each bad address adds its own message, so two bad entries give two messages.
                    errorList.add(objTrace + "." + optionName + ": " + err.toString());
                }
            }
        }
        return result;
    }

    /**
    * 
    * @param email
    * @param objTrace
    * @param errorList
    */
    public static void validateEmailValue(String email, String objTrace, List<String> errorList)
    {
        // Same splitting and skipping rules as validateEmail, but for a value already in hand, and
        // it returns nothing.
        if ((email == null) || StringUtility.isEmpty(email)) {
            return;
        }
        email = email.trim();
        String[] values = email.split("[;, ]");
        for (int i = 0; i < values.length; i++) {
            String value = values[i].trim();
            if (!StringUtility.isEmpty(value)) {
                if (!isValid(value)) {
                    Object[] args = new Object[] { value };
                    InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_EMAIL, args);
                    // Messages here use only objTrace as the prefix, because there is no option
                    // name.
                    errorList.add(objTrace + ": " + err.toString());
                }
            }
        }
    }

    /**
     * @param errorList
     * @param className
     * @param objectName
     * @throws ValidationException
     */
    public static void checkError(List<String> errorList, String className, String objectName)
            throws ValidationException
    {
        // Meant to run after all validators have filled the list; with no messages it returns
        // normally.
        if (!ListUtility.isEmpty(errorList)) {
            String errors = ListUtility.toString(errorList, true);
            // Null class or object names become empty strings so the message can still be built.
            Object[] args = new Object[] { className != null ? className : "", objectName != null ? objectName : "",
                    errors, };
            InfaMessage errMsg = CcmMsg.getInfaMessage(CcmMsg.CONFIG_VALIDATE_OBJ_FAIL, args);

            // All collected messages are joined into this one exception, so the caller sees every
            // failure together.
            throw new ValidationException(errMsg);
        }
    }

    /**
     * @param optionGroup
     * @param optionName
     * @param optionList
     * @param objTrace
     * @param errorList
     */
    public static void validateOptionValue(OptionGroup optionGroup, String optionName, List<String> optionList,
            String objTrace, List<String> errorList)
    {
        // The matched option is rewritten below, so this method changes optionGroup as well as
        // checking it.
        String value = OptionUtility.getOptionValue(optionGroup, optionName);
        for (String option : optionList) {
            // Matching ignores case, so "TRUE" matches a list entry "true".
            if (value.equalsIgnoreCase(option)) {
                // The stored value is replaced with the list's own spelling, so "TRUE" is saved as
                // "true", and the method returns after the first match.
                OptionUtility.setOptionValue(optionGroup.getOptions(), optionName, option);
                return;
            }
        }
        // This is reached only when no list entry matched, including when optionList is empty.
        InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_VALUE, new Object[] { value });
        errorList.add(objTrace + "." + optionName + ": " + err.toString());
    }

    /**
     * Validate the code page id for complete validation.
     * 
     * @param optionGroup
     * @param optionName
     * @param errorList
     */
    public static void validateCodePageID(OptionGroup optionGroup, String optionName, List<String> errorList)
    {
        String value = OptionUtility.getOptionValue(optionGroup, optionName);
        int codePageid = 0;
        try {
            // A non-numeric value is reported and returned at once, so the lookup below always
            // receives a parsed id.
            codePageid = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_NUMBER, new Object[] { value });
            // Code page messages are prefixed with optionName alone, because this method has no
            // objTrace parameter.
            errorList.add(optionName + ": " + err.toString());
            return;
        }

        // -1 is accepted without any lookup.
        if (codePageid == -1) {
            return;
        }

        // Any other id must match a code page known to the platform code page registry.
        List<CodePage> codePages = CodePages.codepagesystem.getCodePages();

        for (CodePage codePage : codePages) {
            // The first id match ends the check with no message.
            if (codePage.getCodePageId() == codePageid) {
                return;
            }
        }

        // The message argument here is the parsed id, not the raw text, so "007" is shown as 7.
        InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_OPTION_INVALID_VALUE, new Object[] { codePageid });
        errorList.add(optionName + ": " + err.toString());
    }

    /**
     * Validate Integer Value Range
     * @param longValue
     * @param minValue
     * @param maxValue
     * @param optionName
     * @param objTrace
     * @param errorList
     * 
     */
    protected void validateIntValueWithRange(long longValue, long minValue, long maxValue, String optionName,
            String objTrace, List<String> errorList)
    {
        // Same inclusive range rule as validateIntOptionValueWithRange, for a number the caller
        // has already parsed; with min 0 and max 100, 101 adds a range message under objTrace +
        // "." + optionName.
        if (longValue < minValue || longValue > maxValue) {
            InfaMessage err = CcmMsg.getInfaMessage(CcmMsg.CONFIG_VALUE_MUST_BETWEEN_RANGE, new Object[] { longValue,
                    minValue, maxValue });
            errorList.add(objTrace + "." + optionName + ": " + err.toString());
        }
    }

}
