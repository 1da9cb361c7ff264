/*
 * Each refresh hands the page content to the nested DataView with null for the other two
 * arguments. It then shows the title if the page has one and runs the base refresh. The back
 * button finishes the hosting activity.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;
import com.dorvalia.schema.FeedContentPage;
import com.draratro.funimation.R;

/**
 *
 * ConcreteViewFactory
 *
 * Extends {@link ViewFactoryBase ViewFactoryBase}.
 *
 * Shows the plan selection page: a title, a back button
 * and a DataView wrapping the page content.
 *
 */
public class FunPlanViewFactory extends ViewFactoryBase<FeedContentPage> {

    private DataView mContent;
    private TextView mTitle;
    private View mBackBtn;
    private LinearLayout mPropertiesLayout;

    @Override
    protected int getViewResourceId() {
        return R.layout.select_plan_view_factory;
    }

    @Override
    protected void initializeView() {
        // The back button and title are null-checked where used, so the layout may omit them.
        // refreshView uses the data view without a check, so the layout needs it.
        mContent = (DataView) findViewById(R.id.data_view);
        mTitle = (TextView) findViewById(R.id.title);
        mBackBtn = findViewById(R.id.back_btn);
        mPropertiesLayout = (LinearLayout) findViewById(R.id.properties_layout);


        setupBackBtn();
    }

    private void setupBackBtn() {
        if(mBackBtn != null) {
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the whole hosting activity, not just this view.
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedContentPage data) {
        mContent.setData(data.getContent(), null, null);

        refreshTitle(data);
        return super.refreshView(data);
    }

    private void refreshTitle(FeedContentPage data) {
        // With no title, the view keeps its layout-defined visibility and any earlier text.
        if(mTitle != null && data.getTitle() != null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(data.getTitle());
        }
    }
}
