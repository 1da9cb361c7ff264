/*
 * Customizes the long-list grid in two ways. After the base view setup it swaps in a palette
 * layout inflated from its own resource. It also replaces the inline no-results view with a short
 * toast.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.LayoutInflater;
import android.widget.Toast;

import com.dorvalia.ratiotv.mobile.funimation.views.FunPaletteAdapterLinearLayout;
import com.dorvalia.ratiotv.mobile.library.viewfactories.LongListGridViewFactory;
import com.draratro.funimation.R;

/**
 *
 * ConcreteViewFactory
 *
 * Extends {@link LongListGridViewFactory LongListGridViewFactory}.
 *
 */
public class FunLongListGridViewFactory extends LongListGridViewFactory {


    @Override
    protected void initializeView() {
        super.initializeView();
        // Runs after super.initializeView, so this assignment replaces whatever palette layout the
        // base set. It is inflated with no parent, so its layout params come from the resource
        // root alone.
        mPaletteLayout = (FunPaletteAdapterLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.fun_palette_adapter_linear_layout, null, false);
    }


    @Override
    protected void showSearchNoResultsView(boolean showSearchNoResultsView) {

        // The base always gets false, so the inline no-results view stays hidden and the toast is
        // the only signal.
        super.showSearchNoResultsView(false);


        if(showSearchNoResultsView == true) {

            String emptyMessage = getResources().getString(R.string.no_results);
            // Prefers the feed's own empty message for the current data and falls back to the
            // generic no-results string.
            if(getEmpty(mCurrentData) != null) {
                emptyMessage = getEmpty(mCurrentData);
            }


            Toast.makeText(getContext(), emptyMessage, Toast.LENGTH_SHORT).show();

        }


    }
    
}
