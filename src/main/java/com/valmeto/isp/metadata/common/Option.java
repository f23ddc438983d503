package com.valmeto.isp.metadata.common;

/**
 * A named option with a text value.
 */
public interface Option extends ISPObject {

    String getName();

    void setName(String name);

    String getValue();

    void setValue(String value);

    OptionType getType();

    void setType(OptionType type);

    /**
     * @return true when the option has been modified from its default
     */
    boolean isIsModified();

    void setIsModified(boolean isModified);
}
