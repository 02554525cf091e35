package com.beldebex.utils.ui;

import android.app.Activity;
import android.app.Service;
import android.os.IInterface;

import com.beldebex.utils.ServiceBinder;

/**
 * Binds a service for the time its host is attached: bound on attach, unbound on detach. Work
 * handed to onServiceReady runs once the service is bound.
 */
public class ServiceHook<T extends IInterface> extends LifecycleHook {

	private final Class<? extends Service> mServiceClass;
	private final Class<T> mInterfaceClass;
	private ServiceBinder<T> mBinder;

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

	/**
	 * Call once the host is attached (an activity host attaches its hooks in its onCreate): the
	 * binder, which queues the work until the service is bound, exists from then on.
	 */
	public void onServiceReady(Runnable runnable) {
		mBinder.addRunnableWhenReady(runnable);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mBinder == null) {
			mBinder = new ServiceBinder<T>(activity, mServiceClass, mInterfaceClass, null);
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
