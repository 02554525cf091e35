/*
 * Records one error code and message; success means the code is still zero, its starting value.
 */
package com.beldebex.utils;

public class Status {
	private int mErrorCode = 0;
	private String mErrorMessage = "";
	public void setErrorCode(int code, String errormessage) { mErrorCode = code; mErrorMessage = errormessage; }
	public boolean isSuccess() { return mErrorCode == 0; }
	public String getErrorMessage() { return mErrorMessage; }
}
