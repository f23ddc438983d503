package com.valmeto.isp.metadata.common.impl;

/**
 * Names the package of the common model implementations; only its package name is read.
 */
public class CommonIPackageImpl {
}
