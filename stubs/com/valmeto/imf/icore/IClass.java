/*
 * Stand-in for the platform's IMF library: the model type of an object.
 */
package com.valmeto.imf.icore;

/**
 * The model type of an object, from IMFRuntime.getIClass.
 */
public interface IClass {

    /**
     * The fully qualified name of the model interface, e.g. com.valmeto.isp.metadata.common.OptionGroup.
     */
    String getQualifiedName();
}
