/*
 * Keeps one credential string per thread. unsetCredential stores null rather than removing the
 * entry, so getCredential then returns null.
 */
package com.valmeto.isp.corecommon.threads;

public class ISPThreadLocal {

	private static ThreadLocal<String> credential = new ThreadLocal<String>();
	
	public static String getCredential() {
		return credential.get();
	}
	
	public static void setCredential(String cred) {
		credential.set(cred);
	}
	
	public static void unsetCredential() {
		ISPThreadLocal.setCredential(null);
	}
	
}
