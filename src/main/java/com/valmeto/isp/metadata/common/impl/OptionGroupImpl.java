/*
 * A mutable bean holding a group name and its ordered list of options.
 */
package com.valmeto.isp.metadata.common.impl;

import com.valmeto.isp.metadata.common.Option;
import com.valmeto.isp.metadata.common.OptionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean implementation of {@link OptionGroup}.
 */
public class OptionGroupImpl implements OptionGroup {

    private String name;
    /**
     * Created at construction and returned live by getOptions, so options are added to the list
     * directly.
     */
    private List<Option> options = new ArrayList<Option>();

    public OptionGroupImpl() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Option> getOptions() {
        return options;
    }
}
