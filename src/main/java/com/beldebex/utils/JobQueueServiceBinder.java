package com.beldebex.utils;

import android.app.Service;
import android.content.Context;
import android.os.IInterface;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * This is merely a wrapper for service binders to implement a queue or broker job/commands.
 * This is particularly useful in an activity that will change state, and you cannot discern when
 * the service will really be either started or stopped.  
 */
public class JobQueueServiceBinder<T extends IInterface> {
	public ServiceBinder<T> mBinder;
	private Runnable mSuperOnReady;
	private LinkedList<Runnable> trackJobs = new LinkedList<Runnable>();
	
	/**
	 * This is the Runnable passed into the ServiceBinder to pick up on the Service 
	 * connection event.  It runs the caller's ready callback, then pushes the jobs.
	 */
	private Runnable mOnReady = new Runnable() {
		public void run() {
			// The caller's callback always runs before any queued job.
			if (mSuperOnReady != null) {
				mSuperOnReady.run();
			}
			pushJobs();
		}
	};

	public JobQueueServiceBinder(Context context, Class<? extends Service> serviceClass, Class<? extends IInterface> interfaceClass, Runnable onServiceReady) {
		mSuperOnReady = onServiceReady;
		mBinder = new ServiceBinder<T>(context, serviceClass, interfaceClass, mOnReady);
	}

	public void unBind() {
		mBinder.unBind();
	}
	
	/**
	 * Once the service is bound, runs the queued jobs in order and removes them from the queue.
	 */
	private void pushJobs() {
		// While no interface is bound, jobs stay queued; mOnReady pushes them once the connection
		// arrives.
		if (mBinder.getServiceInterface() != null) {
			Iterator<Runnable> it = trackJobs.iterator();
			while (it.hasNext()) {
				Runnable r = it.next();
				r.run();
				// A job is removed only after it returns, so one that throws stays at the head and
				// runs again on the next push.
				it.remove();
			}
		}		
	}
	
	/**
	 * If service is bound, run the job right away, otherwise queue up the job for
	 * the point where the service _is_ bound.
	 */
	public void queueJob(Runnable r) {
		// Appended before pushing, so a new job never runs ahead of earlier queued ones.
		trackJobs.add(r);
		pushJobs();
	}
}
