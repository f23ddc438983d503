package com.valmeto.isp.corecommon.core;

/**
 * The environment that the ISP services run in.
 */
public final class ISPEnvironment {

    private static final String INFA_HOME = "INFA_HOME";

    private ISPEnvironment() {
    }

    /**
     * The INFA_HOME system property, else the INFA_HOME environment variable, else null.
     */
    public static String getInfaHome() {
        String infaHome = System.getProperty(INFA_HOME);
        return infaHome != null ? infaHome : System.getenv(INFA_HOME);
    }
}
