/*
 * Exception that sync jobs raise or store to describe a failure: whether it is fatal, whether it
 * counts toward retries, and a maximum retry time. Every constructor sets the fatal flag.
 * countRetry stays true unless a constructor that takes it is used. The maximum retry time is
 * MAX_TIME until setMaxRetryTime changes it.
 */
package com.beldebex.syncjobs;

import com.beldebex.utils.Status;

import java.io.IOException;

import us.beldebex.representation.exception.json.ExceptionRep;

public class BurstSyncJobException extends Exception {
	
	/**
	 * Default for mMaxRetryTime, applied to every new instance.
	 */
	private static final long MAX_TIME = 1209600000;

	private static final long serialVersionUID = -2350780135985412617L;

	private boolean mIsFatal;
	private boolean mCountRetry = true;
	private long mMaxRetryTime = MAX_TIME;
	
	public BurstSyncJobException(boolean isFatal, int retcode, String errorMsg) {
		super(errorMsg);
		
		mIsFatal = isFatal;
	}
	
	public BurstSyncJobException(boolean isFatal, Status status) {
		super(status.getErrorMessage());
		
		mIsFatal = isFatal;
	}
	
	public BurstSyncJobException(boolean isFatal, String errorMsg) {
		super(errorMsg);
		
		mIsFatal = isFatal;
	}
	
	public BurstSyncJobException(boolean isFatal, Throwable e) {
		super(e);
		
		mIsFatal = isFatal;
	}

	public BurstSyncJobException(boolean isFatal, ExceptionRep exprep) {
		super(exprep.getError().getMessage());
		
		mIsFatal = isFatal;
	}
	
	/**
	 * Constructors that take countRetry let a failure be retried without counting it; all others
	 * leave mCountRetry true.
	 */
	public BurstSyncJobException(boolean isFatal, boolean countRetry, int retcode, String errorMsg) {
		super(errorMsg);
		
		mIsFatal = isFatal;
		mCountRetry = countRetry;
	}
	
	public BurstSyncJobException(boolean isFatal, boolean countRetry, IOException e) {
		super(e);
	
		mIsFatal = isFatal;
		mCountRetry = countRetry;
	}
	
	public BurstSyncJobException(boolean isFatal, boolean countRetry, String errorMsg) {
		super(errorMsg);
		
		mIsFatal = isFatal;
		mCountRetry = countRetry;
	}
	
	public boolean isFatal() {
		return mIsFatal;
	}
	
	public boolean countRetry() {
		return mCountRetry;
	}
	
	/**
	 * Overrides the default for this instance only.
	 */
	public void setMaxRetryTime(long maxRetryTime) {
		mMaxRetryTime = maxRetryTime;
	}
	
	public long getMaxRetryTime() {
		return mMaxRetryTime;
	}
}
