/*
 * Provides shared named instances that mark one thread's update as in progress while other threads
 * wait. Callers must already hold the instance's lock, which verifyLock asserts, before
 * waitOnUpdates claims the update. notifyUpdateDone releases the claim. With reference counting
 * enabled on the current thread, each claim, including re-entry by the holder, adds to a count,
 * and only the release that brings it to zero clears the flag.
 */
package com.valmeto.isp.corecommon.syncronization;

public final class Monitor {
	private boolean updateInProgress = false;
	
	private Thread currentHoldingThread;

	private Monitor() {
		refCountEnabled = new ThreadLocal<Boolean>();
	}
	
	public static final Monitor
	  METADATA = new Monitor(),
	  DOMAIN_SERVICE = new Monitor(),
	  USER_MANAGEMENT_SERVICE = new Monitor(),
	  LICENSING_SERVICE = new Monitor(),
	  ALERT_SERVICE = new Monitor(),
	  MONITORING_SERVICE = new Monitor(),
	  PLUGIN_REGISTRY = new Monitor();
		
	public void waitOnUpdates() {
		verifyLock();
		
		try {
			while (updateInProgress) {
				try {
					// The thread already holding the update returns at once instead of waiting,
					// and the finally block still counts this claim.
					if (Thread.currentThread() == currentHoldingThread) {
						return;
					}
					wait();
				} catch (InterruptedException ie) {
				}
			}
			updateInProgress = true;
			currentHoldingThread = Thread.currentThread();
		} finally {
			if (isRefCountEnabled()) {
				refCount++;
			}
		}
		
	}
	
	public void notifyUpdateDone() {
		boolean notify = false;
		synchronized(this) {
			if (!isRefCountEnabled()) {
				notify = true;
			}
			else {
				refCount--;
				if (refCount == 0) {
					notify = true;
				}
			}

			if (notify) {
				updateInProgress = false;
				notify();
				currentHoldingThread = null;
			}
		}
	}
	
	public void verifyLock() {
		assert Thread.holdsLock(this);
	}
	
	private ThreadLocal<Boolean> refCountEnabled = null;
	private int refCount = 0;
	
	public void enableReferenceCount() {
		verifyLock();
		refCountEnabled.set(true);
	}

	public void disableReferenceCount() {
		verifyLock();
		refCountEnabled.set(false);
	}
	
	private boolean isRefCountEnabled() {
		if ((refCountEnabled.get() != null) && refCountEnabled.get()) {
			return true;
		}
		return false;
	}
}
