package com.beldebex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Bound service that keeps the best location fix known, for geotagging new captures. While
 * bound it listens to the enabled location providers; getBestLocation compares the fixes heard
 * with each provider's last known location.
 */
public class LocationService extends Service {

	/**
	 * A fix older than this by more than the other is taken as stale whatever its accuracy.
	 */
	private static final long STALE_MS = 2 * 60 * 1000;

	private LocationManager mLocationManager;
	private Location mBestLocation;

	private final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			synchronized (LocationService.this) {
				if (isBetter(location, mBestLocation)) {
					mBestLocation = location;
				}
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final ILocationService.Stub mService = new ILocationService.Stub() {
		@Override
		public Location getBestLocation() throws RemoteException {
			return findBestLocation();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager == null) {
			return;
		}
		for (String provider : mLocationManager.getProviders(true)) {
			try {
				mLocationManager.requestLocationUpdates(provider, 10000, 10, mListener);
			} catch (SecurityException e) {
				Log.w(LocationService.class.getName(), "No permission for provider " + provider);
			} catch (IllegalArgumentException e) {
				Log.w(LocationService.class.getName(), "Unknown provider " + provider);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mService;
	}

	@Override
	public void onDestroy() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mListener);
		}
		super.onDestroy();
	}

	private synchronized Location findBestLocation() {
		Location best = mBestLocation;
		if (mLocationManager == null) {
			return best;
		}
		for (String provider : mLocationManager.getProviders(true)) {
			try {
				Location location = mLocationManager.getLastKnownLocation(provider);
				if (isBetter(location, best)) {
					best = location;
				}
			} catch (SecurityException e) {
				Log.w(LocationService.class.getName(), "No permission for provider " + provider);
			}
		}
		mBestLocation = best;
		return best;
	}

	/**
	 * A newer fix wins when the other is stale; otherwise the more accurate one wins, and on equal
	 * accuracy the newer one.
	 */
	private static boolean isBetter(Location location, Location current) {
		if (location == null) {
			return false;
		}
		if (current == null) {
			return true;
		}
		long timeDelta = location.getTime() - current.getTime();
		if (timeDelta > STALE_MS) {
			return true;
		} else if (timeDelta < -STALE_MS) {
			return false;
		}
		float accuracyDelta = location.getAccuracy() - current.getAccuracy();
		if (accuracyDelta < 0) {
			return true;
		}
		return accuracyDelta == 0 && timeDelta > 0;
	}
}
