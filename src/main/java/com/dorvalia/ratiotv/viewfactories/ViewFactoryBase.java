/*
 * A base for objects that inflate a view for one data item and keep that view in step with
 * Observable data. getView inflates the layout once, tags the view with the data, calls
 * initializeView and listens for window attach events. setData swaps the item and detaches the old
 * one. attach observes and refreshes only when the data is Observable and the view is attached to
 * a window, and the window callbacks repeat attach or detach so observation follows the view's
 * lifetime. Observable notifications reach update, which calls refreshView. Subclasses supply the
 * layout id, initializeView and refreshView.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.IPointerActivity;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.interfaces.IObserverWithData;
import com.dorvalia.ratiotv.message.MessageHelper;
import com.dorvalia.ratiotv.utilities.PointerParameters;

import java.util.Observable;

public abstract class ViewFactoryBase<T> implements IObserverWithData,
        View.OnAttachStateChangeListener, ActivityBaseDelegate.ConfigurationChangeListener {
    private static final String TAG = ViewFactoryBase.class.getSimpleName();

    private static MessageHelper mMessageHelper = MessageHelper.getInstance();

    public PointerActivityDelegate getPointerActivityDelegate() {
        return getPointerActivity().getPointerActivityDelegate();
    }

    /**
     * setDataView must be called first. The context is cast to Activity and IPointerActivity by
     * the accessors, so it has to be an activity implementing that interface.
     */
    public Context getContext() {
        return mDataView.getContext();
    }

    public Activity getActivity() {
        return (Activity) getContext();
    }

    private IPointerActivity getPointerActivity() {
        return (IPointerActivity) getContext();
    }

    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public T getData() {
        return mData;
    }

    /**
     * Passing the same instance returns a completed future and does nothing else. Null detaches
     * the old item and clears the data. Non-Observable data, or a view not yet attached, also
     * yields a completed future without calling refreshView.
     */
    public ListenableFuture<?> setData(T dataModel) {
        if (dataModel != mData) {
            if (mData != null) {
                detach();
            }

            mData = dataModel;
            if (mView != null) {
                mView.setTag(dataModel);
            }

            if (dataModel != null) {
                return attach();
            }
        }

        return FutureHelpers.value(null);
    }

    public DataView getDataView() {
        return mDataView;
    }

    public void setDataView(DataView dataView) {
        mDataView = dataView;
    }

    public View getView() {
        return mView;
    }

    /**
     * Inflation happens only on the first call; later calls ignore context and parent.
     */
    public View getView(Context context, ViewGroup parent) {
        if (mView == null) {
            createView(context, parent);
        }

        return getView();
    }

    public void setTakeFocus(boolean takeFocus) {
        View focusView = getFocusView();
        if (focusView != null) {
            focusView.setFocusable(takeFocus);
        }
    }

    /**
     * Returning true lets ViewFactories hand this same instance back for new data that resolves to
     * the same factory class.
     */
    public boolean isReusable() {
        return true;
    }

    protected abstract int getViewResourceId();

    protected abstract void initializeView();

    protected View getFocusView() {
        return null;
    }

    /**
     * Only stops observation; the view keeps whatever it last showed.
     */
    protected void detach() {
        if (mData instanceof Observable) {
            ((Observable) mData).deleteObserver(this);
        }
    }

    protected ListenableFuture<?> attach() {
        ListenableFuture<?> future;
        // Data set before the view reaches a window is picked up later by onViewAttachedToWindow.
        // initializeData runs before the observer is added and before refreshView, and it runs
        // again on every re-attach.
        if (mData instanceof Observable && mIsAttachedToWindow) {
            initializeData(mData);
            ((Observable) mData).addObserver(this);
            future = refreshView(mData);
        } else {
            future = FutureHelpers.value(null);
        }

        return future;
    }
    
    protected ListenableFuture<?> refreshView(T data) {
        return FutureHelpers.value(null);
    }
    
    // Called when a non-reusable instance is about to be replaced by a new one of the same type
    
    protected void destroy() { 
        
    }
    
    protected void createView(Context context, ViewGroup parent) {
        // Passing false for attachToRoot means the parent only supplies layout params and does not
        // receive the view.
        mView = LayoutInflater.from(context).inflate(getViewResourceId(), parent, false);
        mView.setTag(getData());
        initializeView();
        // The listener is added last, so attach and detach calls begin only after initializeView
        // has run.
        mView.addOnAttachStateChangeListener(this);
    }

    protected void initializeData(T data) {
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        mIsAttachedToWindow = true;

        if (mData != null) {
            // The returned future is ignored here.
            attach();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        mIsAttachedToWindow = false;

        if (mData != null) {
            detach();
        }
    }

    @Override
    public void update(Observable obs, Object data) {
        // Both arguments are ignored; the refresh reads mData, and its future is discarded.
        refreshView(mData);
    }

    public ListenableFuture<?> refresh(PointerParameters pointerParameters) {
        // The base returns null rather than a future, so callers must handle null.
        return null;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(int id) {
        return (V) getView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewWithTag(int id) {
        // Here id names a string resource, and the child is matched by tag equality with that
        // string's value.
        return (V) getView().findViewWithTag(
                getContext().getResources().getString(id));
    }

    @Override
    public void onConfigurationChange(Configuration configuration) {
    }

    public void onReceiveMessage(Bundle message) {
    }

    protected T mData;
    protected String mType;
    protected View mView;
    protected DataView mDataView;
    /**
     * Only the window attach callbacks change this; a fresh instance starts as false.
     */
    protected boolean mIsAttachedToWindow;
}
