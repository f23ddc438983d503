/*
 * Runs queued jobs on a fixed set of worker threads that share one LinkedList queue. That queue is
 * also the lock and wait/notify object for every worker. enqueueJob appends a job and wakes the
 * waiting workers, and each worker takes jobs from the head in FIFO order and runs them outside
 * the lock. open must run once, directly or through the two-argument constructor; close stops the
 * workers and clears the array so open works again. getDomainThreadPool lazily builds one shared
 * pool of six threads.
 */
package com.valmeto.isp.corecommon.threads;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.messages.InfaMessage;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class ThreadPool {
	private static ThreadPool domainThreadPool = null;

	private static String DOMAIN_THREAD_POOL_NAME = "DomainService";

	private static final int DEFAULT_DOMAIN_THREAD_POOL_SIZE = 6;

	private static final Logger logger = Logger.getLogger(ThreadPool.class);

	private final String threadPoolName;

	private WorkerThread[] workerThreads = null;

	private LinkedList workQueue = new LinkedList();

	public ThreadPool(String newThreadPoolName) {
		threadPoolName = newThreadPoolName;
	}

	public ThreadPool(String newThreadPoolName, int threadPoolSize) {
		threadPoolName = newThreadPoolName;
		open(threadPoolSize);
	}

	public static synchronized ThreadPool getDomainThreadPool() {
		if (domainThreadPool == null) {
			domainThreadPool = new ThreadPool(DOMAIN_THREAD_POOL_NAME + "ThreadPool", DEFAULT_DOMAIN_THREAD_POOL_SIZE);
		}
		return domainThreadPool;
	}

	public void open(int threadPoolSize) {
		logger.debug("Try opening threadpool [" + threadPoolName + "] of size " + threadPoolSize);

		if (threadPoolSize < 1) {
			throw new IllegalArgumentException("Invalid thread pool size: " + threadPoolSize);
		}
		// A second open would start another set of workers on the same queue, so it is refused
		// until close clears the array.
		if (workerThreads != null) {
			throw new IllegalStateException("Thread Pool was previously opened.");
		}

		workerThreads = new WorkerThread[threadPoolSize];

		for (int i = 0; i < workerThreads.length; i++) {
			workerThreads[i] = new WorkerThread("Thread " + (i + 1) + " of " + threadPoolSize + " in " + threadPoolName);
		}
	}

	public void close() {
		logger.debug("Closing threadpool [" + threadPoolName + "]");
		for (int i = 0; (workerThreads != null) && (i < workerThreads.length); i++) {
			if (workerThreads[i] != null) {
				workerThreads[i].stop();
			}
		}
		synchronized (workQueue) {
			workQueue.notifyAll();
		}
		workerThreads = null;
	}

	public void enqueueJob(ThreadPoolJob aJob) {
		logger.debug("Enqueueing thread job " + aJob.toString() + " on " + toString());

		synchronized (workQueue) {
			workQueue.addLast(aJob);
			workQueue.notifyAll();
		}
	}

	public String toString() {
		return threadPoolName;
	}

	class WorkerThread implements Runnable {

		private Thread executionThread = null;

		private boolean isRunning = true;

		WorkerThread(String name) {
			// The thread starts inside the constructor, so each worker is already waiting on the
			// queue by the time open returns.
			executionThread = new PCSFThread(this, name);
			executionThread.start();
		}

		public void run() {

			while (isRunning) {
				ThreadPoolJob aJob = null;

				synchronized (workQueue) {
					while ((workQueue.size() == 0) && isRunning) {
						try {
							logger.debug("Waiting for work");

							workQueue.wait();

						} catch (InterruptedException ie) {
						}
					}
					// A stopped worker exits even when jobs remain queued. Those jobs stay in the
					// queue.
					if (!isRunning) {
						return;
					}
					if (workQueue.size() > 0) {
						aJob = (ThreadPoolJob) workQueue.removeFirst();
					}
				}
				if (aJob != null) {
					logger.debug(toString() + " executing job " + aJob.toString());

					// An Exception from a job is logged with its class, its cause and the job
					// class, and the worker moves on to the next job. Errors are not caught here
					// and end the worker's thread.
					try {
						aJob.execute();

					} catch (Exception e) {
						Object[] param = { e.getClass().getName(), e.getCause(), aJob.getClass().getName() };
						InfaMessage msg = CcmMsg.getInfaMessage(CcmMsg.THREAD_POOL_UNEXPECTED_EXECPTION, param);
						logger.error(msg, e);
					}
				}
			}
		}

		public void stop() {
			synchronized (workQueue) {
				if (isRunning) {
					logger.debug("Stopping " + toString());
					isRunning = false;
					workQueue.notifyAll();
				}
			}
		}

		public String toString() {
			return executionThread.getName();
		}
	}
}
