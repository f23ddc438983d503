package com.valmeto.isp.metadata.common;

/**
 * Marker interface of every model object.
 */
public interface ISPObject {
}
