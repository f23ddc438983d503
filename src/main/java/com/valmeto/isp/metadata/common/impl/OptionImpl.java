/*
 * A mutable bean holding an option's name, text value, type and modified flag.
 */
package com.valmeto.isp.metadata.common.impl;

import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionType;

/**
 * Bean implementation of {@link Option}.
 */
public class OptionImpl implements Option {

    private String name;
    private String value;
    /**
     * Null until set; options converted from a string in the example are given OPTIONAL.
     */
    private OptionType type;
    /**
     * False by default; it records whether the option has been changed from its default.
     */
    private boolean isModified;

    public OptionImpl() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public OptionType getType() {
        return type;
    }

    public void setType(OptionType type) {
        this.type = type;
    }

    public boolean isIsModified() {
        return isModified;
    }

    public void setIsModified(boolean isModified) {
        this.isModified = isModified;
    }
}
