package com.beldebex.utils.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of GoogleAnalyticsService, in the style of an AIDL interface. The service runs in the
 * app's own process, so a binder is only ever the local Stub and no calls are marshalled.
 */
public interface IGoogleAnalyticsService extends IInterface {

	void trackPageView(String pagename) throws RemoteException;

	void trackEvent(String category, String action, String label, int value) throws RemoteException;

	void setCustomVar(int index, String name, String value, int scope) throws RemoteException;

	public static abstract class Stub extends Binder implements IGoogleAnalyticsService {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
