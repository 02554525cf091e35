/*
 * Ties a DataSetObserver's registration to lifecycle callbacks. The observer is registered on
 * resume and unregistered on pause, so change notifications reach it only between those two calls.
 */
package com.beldebex.fragments.burstdialog;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.Log;

import com.beldebex.utils.ui.LifecycleHook;

public class DataObserverHook extends LifecycleHook{

    private DataSetObservable mData;
    private DataSetObserver mObserver;

    /**
     * Both references are kept for the hook's whole life. DataSetObservable rejects a null
     * observer with an IllegalArgumentException, and the handlers below do not catch that.
     */
    public DataObserverHook(DataSetObservable data, DataSetObserver observer){
        mData = data;
        mObserver = observer;
    }

    @Override public void onPause() {
        super.onPause();
        try{

            Log.d(DataObserverHook.class.getName(), "unregister: "+mObserver);
            mData.unregisterObserver(mObserver);}
        catch(IllegalStateException e)
        {
            //the observer may not be registered;
            //the error is only logged
            Log.w(DataObserverHook.class.getName(), "", e);
        }
    }
    @Override public void onResume() {
        super.onResume();
        try{
            Log.d(DataObserverHook.class.getName(), "register: "+mObserver);
            mData.registerObserver(mObserver);}
        catch(IllegalStateException e)
        {
            //the observer may already be registered;
            //the error is only logged
            Log.w(DataObserverHook.class.getName(), "", e);
        }
    }
}
