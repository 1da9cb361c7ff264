/*
 * Page view for the about screen. After the base refresh, it feeds the page's content into an
 * embedded DataView and shows the page subtitle as the version number.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.View;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ActionBarPageViewFactory;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.schema.FeedContentPage;
import com.draratro.funimation.R;

public class AboutPageViewFactory extends ActionBarPageViewFactory<FeedContentPage>
{
    private TextView mVersionText;
    private DataView mContent;

    @Override
    protected void initializeView()
    {
        super.initializeView();

        // Both views come from the layout this factory returns below. mVersionText may be missing
        // from it and is null-checked later.
        mVersionText = (TextView) findViewById(R.id.version_number);
        mContent = (DataView) findViewById(R.id.data_view);
    }

    @Override
    protected int getViewResourceId()
    {
        return R.layout.about_page_view_factory;
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedContentPage data)
    {
        // The base refresh runs first, and callers receive its future. The content and version
        // updates happen synchronously before the method returns.
        ListenableFuture<?> result = super.refreshView(data);
        mContent.setData(data.getContent(), null, null);
        updateVersionNumber(data);
        return result;
    }

    protected void updateVersionNumber(FeedContentPage data)
    {
        // *** Set version number
        if ((mVersionText != null) && (data.getSubtitle() != null))
        {
            mVersionText.setVisibility(View.VISIBLE);
            mVersionText.setText(data.getSubtitle());
        }
    }
}
