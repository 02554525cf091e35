package com.beldebex;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What LocationService offers to its bound clients, written in the form AIDL generates.
 * LocationService runs in the app's own process, so ServiceBinder hands out the service's local
 * Stub and no calls cross processes.
 */
public interface ILocationService extends IInterface {

	public static abstract class Stub extends Binder implements ILocationService {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/**
	 * The best location known, or null when there is none.
	 */
	public Location getBestLocation() throws RemoteException;
}
