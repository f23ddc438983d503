package com.valmeto.isp.corecommon.threads;

/**
 * A thread of the PCSF thread group, whose uncaught exceptions end the process.
 */
public class PCSFThread extends Thread {

	public PCSFThread(Runnable target, String name) {
		super(PCSFThreadGroup.getInstance(), target, name);
	}
}
