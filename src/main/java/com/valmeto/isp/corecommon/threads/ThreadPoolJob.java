package com.valmeto.isp.corecommon.threads;

/**
 * A job that a ThreadPool runs on one of its workers.
 */
public interface ThreadPoolJob {

	void execute();
}
