package com.beldebex.utils;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a service (creating it if needed) and hands out its binder as the AIDL-style interface.
 * The services run in the app's own process, so the binder is the service's local Stub, which
 * implements the interface itself.
 */
public class ServiceBinder<T extends IInterface> {

	private final Context mContext;
	private final Class<? extends IInterface> mInterfaceClass;
	private final Runnable mOnServiceReady;
	private final List<Runnable> mWhenReady = new ArrayList<Runnable>();
	private T mInterface;
	private boolean mBound;

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		@SuppressWarnings("unchecked")
		public void onServiceConnected(ComponentName name, IBinder service) {
			List<Runnable> ready;
			synchronized (ServiceBinder.this) {
				mInterface = mInterfaceClass.isInstance(service) ? (T) service : null;
				if (mInterface == null) {
					return;
				}
				ready = new ArrayList<Runnable>(mWhenReady);
				mWhenReady.clear();
			}
			if (mOnServiceReady != null) {
				mOnServiceReady.run();
			}
			for (Runnable r : ready) {
				r.run();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (ServiceBinder.this) {
				mInterface = null;
			}
		}
	};

	/**
	 * @param onServiceReady runs on each connection, before the runnables added through
	 *            addRunnableWhenReady; may be null
	 */
	public ServiceBinder(Context context, Class<? extends Service> serviceClass, Class<? extends IInterface> interfaceClass, Runnable onServiceReady) {
		mContext = context;
		mInterfaceClass = interfaceClass;
		mOnServiceReady = onServiceReady;
		mBound = context.bindService(new Intent(context, serviceClass), mConnection, Context.BIND_AUTO_CREATE);
		if (!mBound) {
			Log.e(ServiceBinder.class.getName(), "Could not bind " + serviceClass.getName());
		}
	}

	/**
	 * The bound interface, or null while the service is not bound.
	 */
	public synchronized T getServiceInterface() {
		return mInterface;
	}

	/**
	 * Runs r now if the service is bound, otherwise once it is.
	 */
	public void addRunnableWhenReady(Runnable r) {
		synchronized (this) {
			if (mInterface == null) {
				mWhenReady.add(r);
				return;
			}
		}
		r.run();
	}

	public void unBind() {
		synchronized (this) {
			mInterface = null;
			mWhenReady.clear();
		}
		if (mBound) {
			mBound = false;
			mContext.unbindService(mConnection);
		}
	}
}
