package com.valmeto.isp.metadata.common;

import java.util.List;

/**
 * A named group of options.
 */
public interface OptionGroup extends ISPObject {

    String getName();

    void setName(String name);

    /**
     * @return the group's own live list of options, never null
     */
    List<Option> getOptions();
}
