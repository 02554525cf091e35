package com.beldebex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * What SyncService offers to its bound clients, written in the form AIDL generates. SyncService
 * runs in the app's own process, so ServiceBinder hands out the service's local Stub and no calls
 * cross processes.
 */
public interface ISyncService extends IInterface {

	public static abstract class Stub extends Binder implements ISyncService {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/**
	 * Queues a download from the server and waits until every job has finished.
	 */
	public void syncNow() throws RemoteException;

	/**
	 * Queues a download from the server without waiting.
	 */
	public void syncNowNoWait() throws RemoteException;

	/**
	 * Requeues the upload of a media uri ahead of other uploads.
	 */
	public void forceUploadUpload(String mediauri) throws RemoteException;

	public void updateMedia(String mediauri) throws RemoteException;

	public void updateMediaSpecific(String mediauri, List<String> updateValues) throws RemoteException;

	public void updateVideoFile(String mediauri, List<String> updateValues, boolean isTrim) throws RemoteException;

	public void deleteMedia(String server_id) throws RemoteException;

	public void addIndividual(String individualuri) throws RemoteException;

	public void updateIndividual(String individualuri) throws RemoteException;

	public void addBurst(List<String> mediauris, List<String> indivuris, List<String> listuris, List<String> others, String message, boolean isOpen, boolean reshareable, String bubbleid) throws RemoteException;

	public void addList(String listUri) throws RemoteException;

	public void addListMember(String listUri, String individualUri) throws RemoteException;

	public void deleteListMember(String listUri, String individualUri) throws RemoteException;

	public void deleteList(String listUri) throws RemoteException;

	public void updateList(String listUri) throws RemoteException;

	public void deleteIndividual(String individualUri) throws RemoteException;

	public void syncFromServer() throws RemoteException;

	/**
	 * The daily sync: queues a download from the server unless one is already queued.
	 */
	public void regularDownSync() throws RemoteException;

	/**
	 * Starts the job queues.
	 */
	public void kickQueue() throws RemoteException;

	public void addGenericPost(String url, String jsondata) throws RemoteException;

	/**
	 * Imports the given external media uris as new moments and returns their media uris.
	 */
	public String[] importExternalMedia(String[] externalMedias, boolean needsCompression) throws RemoteException;
}
