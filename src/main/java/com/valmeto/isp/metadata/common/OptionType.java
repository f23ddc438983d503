package com.valmeto.isp.metadata.common;

/**
 * Kind of an option.
 */
public enum OptionType {
    REQUIRED,
    OPTIONAL,
    UNDOCUMENTED,
    OBSOLETE
}
