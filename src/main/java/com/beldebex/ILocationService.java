package com.beldebex;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What LocationService offers to its bound clients, written in the form AIDL generates.
 * LocationService runs in the app's own process, so Stub.asInterface hands back the service's
 * local object and no calls cross processes.
 */
public interface ILocationService extends IInterface {

	public static abstract class Stub extends Binder implements ILocationService {
		private static final String DESCRIPTOR = "com.beldebex.ILocationService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The local ILocationService behind the binder, or null for a null binder or one from
		 * another process.
		 */
		public static ILocationService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ILocationService) {
				return (ILocationService) iin;
			}
			return null;
		}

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
