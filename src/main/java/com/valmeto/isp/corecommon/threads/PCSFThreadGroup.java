/*
 * Thread group whose uncaught-exception handler reports the failure and then ends the JVM with
 * exit status 1. The report on standard error gives the thread name, exception class, message and
 * up to 30 stack frames. One instance is reachable inside the package through getInstance, and
 * handleUnhandledException is public so other code can produce the same report and exit.
 */
package com.valmeto.isp.corecommon.threads;

import com.valmeto.isp.common.utilities.DateUtility;
import com.valmeto.isp.corecommon.CcmMsg;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Date;

public class PCSFThreadGroup extends ThreadGroup {

	private static final int MAX_DEPTH_TO_PRINT = 30;
	
	private static final PCSFThreadGroup instance = new PCSFThreadGroup();

	static PCSFThreadGroup getInstance() {
		return instance;
	}

	private PCSFThreadGroup() {
		super("PCSF Thread Group");
	}

	public void uncaughtException(Thread t, Throwable e) {
		handleUnhandledException(t, e);
	}

	public static void handleUnhandledException(Thread t, Throwable e) {
		System.err.println("[" + DateUtility.toMillisString(new Date()) + "]" + "PCSF Thread Group handleUnhandledException");

		System.err.println(CcmMsg.ERR_PCSF_SERVLET_THREAD_EXCEPTION.getInfaMessage().getMessage());
		System.err.println(CcmMsg.ERR_PCSF_THREAD_NAME.getInfaMessage(t.getName()).getMessage());
		System.err.println(CcmMsg.ERR_PCSF_THREAD_EXCEPTION_CLASS.getInfaMessage(e.getClass().getName()).getMessage());

		String errorMessage = e.getMessage();
		// An UndeclaredThrowableException, as thrown by dynamic proxies for checked exceptions,
		// often carries no message of its own. In that case the wrapped throwable's message is
		// used, and it may still be null.
		if (errorMessage == null && e instanceof UndeclaredThrowableException) {
			UndeclaredThrowableException undeclExcep = (UndeclaredThrowableException) e;
			Throwable undecTh = undeclExcep.getUndeclaredThrowable();

			if (undecTh != null) {
				errorMessage = undecTh.getMessage();
			}
		}
		System.err.println(CcmMsg.ERR_PCSF_THREAD_EXCEPTION_MESSAGE.getInfaMessage(errorMessage).getMessage());

		System.err.println(CcmMsg.ERR_PCSF_SERVLET_STACK_TRACE.getInfaMessage().getMessage());
		StackTraceElement[] stackTrace = e.getStackTrace();
		int maxDepthToPrint = Math.min(MAX_DEPTH_TO_PRINT, stackTrace.length);
		for (int i = 0; i < maxDepthToPrint; i++) {			
			System.err.println(stackTrace[i]);
		}		

		System.exit(1);
	}
}
