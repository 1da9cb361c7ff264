/*
 * Generic ArrayAdapter base that turns a root object into feed items and renders each one through
 * a DataView. setRoot derives a parent from the root (a plain cast unless overridden), asks the
 * subclass's getList for items, and reloads the adapter through the filtering add with a single
 * change notification. getView and getDropDownView share processGetView, which reuses DataView
 * instances and can mark one position as activated.
 */
package com.dorvalia.ratiotv.utilities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.ViewFactories;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.IFeedPointerItem;
import com.dorvalia.schema.IFeedStyleIds;

import java.util.ArrayList;
import java.util.List;

public abstract class ManagedViewFactoryAdapter<TItem extends IFeedStyleIds, TRoot, TParent> extends ArrayAdapter<TItem> {
    private static final String TAG = ManagedViewFactoryAdapter.class.getSimpleName();

    private TRoot mRoot;
    private boolean mIgnoreFocus = true;
    /**
     * A negative value means activation is never set on views; any position from 0 up marks that
     * row only.
     */
    private int     mActivatedItemPos = -1;
    private PointerParameters mParameters;

    private String mItemType;

    public ManagedViewFactoryAdapter(Context context){
        super(context, 0, new ArrayList<TItem>());
    }

    @SuppressWarnings("SameParameterValue")
    public ManagedViewFactoryAdapter<TItem, TRoot, TParent> setItemType(String itemType) {
        mItemType = itemType;
        return this;
    }

    @SuppressWarnings("SameParameterValue")
    public ManagedViewFactoryAdapter<TItem, TRoot, TParent> setIgnoreFocus(boolean value) {
        mIgnoreFocus = value;
        return this;
    }

    public void setActivatedItemPosition(int pos){
        this.mActivatedItemPos = pos;
    }

    public int getActivatedItemPos(){
        return mActivatedItemPos;
    }

    @Override
    public int getViewTypeCount(){
        return ViewFactories.getViewFactoryTypeCount()+1;
    }

    @Override
    public int getItemViewType(int position){
        final TItem item = getItem(position);
        return ViewFactories.getViewType(item);
    }

    public TRoot getRoot() { return mRoot; }

    public ManagedViewFactoryAdapter<TItem, TRoot, TParent> setRoot(TRoot value) {
        mRoot = value;
        // getList runs before clear and may start asynchronous work that changes the adapter
        // later.
        List<TItem> list = getList(getParent(mRoot));

        // Notification is paused so each add does not notify; the finally block restores it and
        // sends one notification even if an add throws.
        setNotifyOnChange(false);
        try{
            clear();
            if (list != null) {
                for(TItem item : list){
                    add(item);
                }
            }
        }
        finally {
            setNotifyOnChange(true);
            notifyDataSetChanged();
        }

        return this;
    }

    @Override
    public void add(TItem item) {
        // FindAlternate resolves the item to its applicable alternate; a null result drops the
        // item, and when one is found the original item, not the alternate, is stored.
        TItem altItem = (TItem) FeedAlternates.FindAlternate(item);

        if(altItem instanceof IFeedPointerItem) {
            final IFeedPointerItem pointerItem = ((IFeedPointerItem)altItem);
            FeedPointer pointer = (FeedPointer) FeedAlternates.FindAlternate(pointerItem.getPointer());

            if(pointer != null){
                // Pointer items are kept only when PointerParser has a command for the resolved
                // pointer; an item whose pointer resolves to null is still added.
                if(PointerParser.getPointerCommand(pointer) != null){
                }else{
                    Logger.Logw(TAG, "item NOT being added because there is no valid PointerCommand registered", true);
                    return;
                }
            }
        }

        if (altItem != null) {
            super.add(item);
        }
    }

    // Override this if the parent has to be derived from the root
    public TParent getParent(TRoot root) { return (TParent)root; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return processGetView(mItemType, position, convertView, parent);
    }

    private View processGetView(String type, int position, View convertView, ViewGroup parent) {
        DataView result;

        if(convertView != null){
            // Every view this adapter creates is a DataView, so a recycled view can be cast;
            // parameters are set only on views created here.
            result = (DataView)convertView;
        }else{
            result = new DataView(getContext());
            result.setParameters(mParameters);
        }

        // The row takes item focus when the parent list itself cannot be focused.
        result.setTakeItemFocus(!parent.isFocusable());
        result.setData(getItem(position), type, null);

        // With no activated position, a recycled view keeps whatever activated state it had.
        if(mActivatedItemPos >= 0){
            result.setActivated(position == mActivatedItemPos);
        }

        return result;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return processGetView("dropdown", position, convertView, parent);
    }

    public void setParameters(PointerParameters parameters){
        mParameters = parameters;
    }

    protected abstract List<TItem> getList(TParent root);
}
