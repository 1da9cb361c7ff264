/*
 * A frame layout that hosts one view factory at a time and swaps it according to the data it is
 * given. setData picks a factory from the data's runtime class, trying its comma-separated themes
 * first and then the requested view type. It installs that factory, feeds it the data and then
 * notifies an optional listener. setViewFactory replaces all child views with the new factory's
 * view. refresh and getData pass through to the current factory, and factories read the stored
 * pointer parameters back from this view.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.common.base.Function;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.schema.IFeedThemes;

public class DataView extends FrameLayout {

    private static final String TAG = DataView.class.getSimpleName();

    private ViewFactoryBase<?> mViewFactory;
    /**
     * Defaults to true and is copied onto each factory as it is installed, so changing it affects
     * only factories installed afterwards.
     */
    private boolean mTakeItemFocus = true;
    private Function<DataView, Object> mDataSetListener;
    private PointerParameters mParameters;

    public DataView(Context context) {
        super(context);
    }

    public DataView(Context context, AttributeSet values) {
        super(context, values);
    }

    public DataView(Context context, AttributeSet values, int defStyleAttr) {
        super(context, values, defStyleAttr);
    }

    public void setTakeItemFocus(boolean value) {
        mTakeItemFocus = value;
    }

    public boolean getTakeItemFocus() {
        return mTakeItemFocus;
    }

    public Object getData() {
        Object result = null;

        if (mViewFactory != null) {
            result = mViewFactory.getData();
        }

        return result;
    }

    public Function<DataView, Object> getDataSetListener() {
        return mDataSetListener;
    }

    public void setDataSetListener(Function<DataView, Object> value) {
        mDataSetListener = value;
    }

    public <T> ViewFactoryBase<? super T> setData(T data, String viewType, ViewFactoryBase<?> existingFactory) {
        return setData(data, viewType, existingFactory, true);
    }

    public <T> ViewFactoryBase<? super T> setData(T data, String viewType, ViewFactoryBase<?> existingFactory, boolean tryUseCurrentFactory) {

        ViewFactoryBase<? super T> viewFactory = null;

        // With no factory given and tryUseCurrentFactory set, the installed factory is offered to
        // ViewFactories as the candidate for reuse.
        if (existingFactory == null && tryUseCurrentFactory) {
            existingFactory = mViewFactory;
        }

        if (data != null) {
            // The same element type might want a different item depending on the theme
            if (data instanceof IFeedThemes) {
                String themes = ((IFeedThemes) data).getThemes();

                if (themes != null) {
                    // split does not trim, so themes "a, b" yield "a" and " b".
                    String[] themeList = themes.split(",");
                    viewFactory = ViewFactories.createViewFactory((Class<T>) data.getClass(), themeList, existingFactory);
                }
            }

            // Falls back to the view type when the data has no themes or the theme lookup produced
            // no factory.
            if (viewFactory == null) {
                viewFactory = ViewFactories.createViewFactory((Class<T>) data.getClass(), viewType, existingFactory);
            }
        }

        // Null data leaves viewFactory null, which clears the child views. In that case neither
        // the factory nor the listener is called.
        setViewFactory(viewFactory);

        if (viewFactory != null) {
            viewFactory.setData(data);

            if (mDataSetListener != null) {
                mDataSetListener.apply(this);
            }
        }

        // The data becomes the view tag even when no factory was found.
        setTag(data);

        return viewFactory;
    }

    public ViewFactoryBase<?> getViewFactory() {
        return mViewFactory;
    }

    public void setViewFactory(ViewFactoryBase<?> viewFactory) {
        // Installing the same factory again returns here, so its view is not removed and re-added
        // when setData reuses it.
        if (mViewFactory == viewFactory) {
            return;
        }

        mViewFactory = viewFactory;

        // Remove the old factory's view
        removeAllViews();

        if (viewFactory != null) {
            // Must precede getView, because factories such as ActionGridItemViewFactory read their
            // DataView while choosing and initializing their layout.
            viewFactory.setDataView(this);
            // Get the view and add it to our layout
            View view = viewFactory.getView(getContext(), this);

            viewFactory.setTakeFocus(getTakeItemFocus());

            addView(view);
        }
    }

    public ListenableFuture refresh(final PointerParameters args) {
        if (mViewFactory != null) {
            return mViewFactory.refresh(args);
        }
        else {
            // Callers get null rather than a future when no factory is installed.
            return null;
        }
    }

    public void setParameters(PointerParameters parameters) {
        mParameters = parameters;
    }

    public PointerParameters getParameters() {
        return mParameters;
    }
}
