package com.dorvalia.ratiotv.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.viewfactories.DataView;

/**
 * Shows one page: a DataView built from the arguments KEY_DATA (the page), KEY_STYLE_NAME (the
 * view factory key) and KEY_POINTER_CONTEXT (the pointer the page came from).
 */
public class DataViewFragment extends Fragment {

    public interface IDataViewFragmentListener {
        void onViewCreated(Object data, DataViewFragment fragment);
    }

    private IDataViewFragmentListener mListener;
    private DataView mDataView;

    public static DataViewFragment newInstance() {
        return new DataViewFragment();
    }

    public void setDataViewFragmentListener(IDataViewFragmentListener listener) {
        mListener = listener;
    }

    /**
     * The page's view factory is created here, but draws the page only once the view is
     * attached, after the listener has made this fragment the current one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object data = getArguments().getSerializable("KEY_DATA");
        mDataView = new DataView(getActivity());
        mDataView.setData(data, getArguments().getString("KEY_STYLE_NAME"), null);
        if (mListener != null) {
            mListener.onViewCreated(data, this);
        }
        return mDataView;
    }

    public DataView getDataView() {
        return mDataView;
    }

    public PointerContext getPointerContext() {
        return (PointerContext) getArguments().getSerializable("KEY_POINTER_CONTEXT");
    }
}
