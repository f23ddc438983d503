package com.valmeto.isp.interfaces.domainservice.impl;

/**
 * Names the package of the domain service model implementations; only its package name is read.
 */
public class DomainserviceIPackageImpl {
}
