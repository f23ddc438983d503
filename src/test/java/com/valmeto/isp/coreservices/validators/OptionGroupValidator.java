/*
 * Checks an option group's name, then only those of its options named MaxSessions, Percent, Ratio,
 * Load, Enabled and CodePage that the group actually holds. Email is checked whether or not the
 * group holds it, since validateEmail passes when the option is absent. Messages are prefixed with
 * objTrace followed by the group name, except those from the CodePage check, which receives no
 * trace.
 */
package com.valmeto.isp.coreservices.validators;

import com.valmeto.isp.corecommon.validator.ConfigurationValidator;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.optiondef.OptionUtility;

import java.util.Arrays;
import java.util.List;

/**
 * A caller's validator of option groups, which ConfigurationValidatorManager finds for OptionGroupImpl.
 * It checks the group's name and those of its options below that the group holds.
 */
public class OptionGroupValidator extends ConfigurationValidator {

    @Override
    public void validate(ISPObject object, String objTrace, List<String> errorMessages) {
        // A non-OptionGroup object would make this cast throw ClassCastException.
        OptionGroup group = (OptionGroup) object;
        String trace = objTrace + group.getName();
        // Runs before the option checks, so the name message comes first in the list.
        validateName(group.getName(), false, trace, errorMessages);
        if (has(group, "MaxSessions")) {
            validateIntOptionValue(group, "MaxSessions", trace, errorMessages);
        }
        if (has(group, "Percent")) {
            validateIntOptionValueWithRange(group, 0, 100, "Percent", trace, errorMessages);
        }
        if (has(group, "Ratio")) {
            validateFloatOptionValue(group, "Ratio", trace, errorMessages);
        }
        if (has(group, "Load")) {
            validateFloatOptionValueWithRange(group, 0.5, 2.5, "Load", trace, errorMessages);
        }
        if (has(group, "Enabled")) {
            validateOptionValue(group, "Enabled", Arrays.asList("YES", "NO"), trace, errorMessages);
        }
        // No trace is passed here, so CodePage messages appear without the group prefix.
        if (has(group, "CodePage")) {
            validateCodePageID(group, "CodePage", errorMessages);
        }
        validateEmail(group, "Email", trace, errorMessages);
    }

    /**
     * findOption returns -1 when no option has this name, compared without regard to case.
     */
    private static boolean has(OptionGroup group, String optionName) {
        return OptionUtility.findOption(group, optionName) != -1;
    }
}
