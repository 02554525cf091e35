package com.beldebex.utils.ui;

import android.app.Activity;
import android.app.Service;
import android.os.IInterface;

import com.beldebex.utils.ServiceBinder;

import java.util.LinkedList;

/**
 * Binds a service for the time its host is attached: bound on attach, unbound on detach. Work
 * handed to onServiceReady runs once the service is bound.
 */
public class ServiceHook<T extends IInterface> extends LifecycleHook {

	private final Class<? extends Service> mServiceClass;
	private final Class<T> mInterfaceClass;
	private ServiceBinder<T> mBinder;
	/**
	 * Work handed over before the host is attached, given to the binder once it exists.
	 */
	private final LinkedList<Runnable> mWaiting = new LinkedList<Runnable>();

	private ServiceHook(Class<? extends Service> serviceClass, Class<T> interfaceClass) {
		mServiceClass = serviceClass;
		mInterfaceClass = interfaceClass;
	}

	public static <T extends IInterface> ServiceHook<T> createServiceHook(Class<? extends Service> serviceClass,
			Class<T> interfaceClass) {
		return new ServiceHook<T>(serviceClass, interfaceClass);
	}

	/**
	 * The bound interface, or null while the service is not bound.
	 */
	public T getServiceInterface() {
		if (mBinder == null) {
			return null;
		}
		return mBinder.getServiceInterface();
	}

	public void onServiceReady(Runnable runnable) {
		if (mBinder != null) {
			mBinder.addRunnableWhenReady(runnable);
		} else {
			mWaiting.add(runnable);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mBinder == null) {
			mBinder = new ServiceBinder<T>(activity, mServiceClass, mInterfaceClass, null);
			while (!mWaiting.isEmpty()) {
				mBinder.addRunnableWhenReady(mWaiting.removeFirst());
			}
		}
	}

	@Override
	public void onDetach() {
		if (mBinder != null) {
			mBinder.unBind();
			mBinder = null;
		}
		super.onDetach();
	}
}
