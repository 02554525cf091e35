/*
 * Holds the fields gathered for one contact. The contact Uri string is fixed at construction and
 * has no setter. Every other field starts null and is filled through its setter, as
 * ContactAccessorSdk5 does after each query.
 */
package com.beldebex.utils.contacts;

public class ContactInfo {
	
	private String mContactUri;
	private String mDisplayName;
	private String mPhoneNumber;
	private String mFirstName;
	private String mLastName;
	private String mEmailAddress;
	private byte[] mThumbnailData;
	
	public ContactInfo(String contactUri) {
		mContactUri = contactUri;
	}
	
	public String getContactUri() {
		return mContactUri;
	}
	
	public void setDisplayName(String name) {
		mDisplayName = name;
	}
	
	public String getDisplayName() {
		return mDisplayName;
	}
	
	public void setPhoneNumber(String number) {
		mPhoneNumber = number;
	}
	
	public String getPhoneNumber() {
		return mPhoneNumber;
	}
	
	public void setFirstName(String name) {
		mFirstName = name;
	}
	
	public void setLastName(String name) {
		mLastName = name;
	}
	
	public String getFirstName() {
		return mFirstName;
	}
	
	public String getLastName() {
		return mLastName;
	}
	
	public void setEmailAddress(String email) {
		mEmailAddress = email;
	}
	
	public String getEmailAddress() {
		return mEmailAddress;
	}
	
	/**
	 * Stores the array reference it is given, so later changes to that array show up through
	 * getThumbnailData.
	 */
	public void setThumbnailData(byte[] data) {
		mThumbnailData = data;
	}
	
	public byte[] getThumbnailData() {
		return mThumbnailData;
	}
	
}
