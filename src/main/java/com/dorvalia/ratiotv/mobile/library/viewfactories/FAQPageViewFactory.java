/*
 * Renders a page's content as a vertical list of name/value rows. initializeView looks up the row
 * container, and every refreshView rebuilds the rows from the page data before passing control to
 * the parent refresh. Rows appear only when the page content is a grid item whose content carries
 * a properties list.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedContentPage;
import com.dorvalia.schema.FeedProperty;

import java.util.List;

public class FAQPageViewFactory extends ActionBarPageViewFactory<FeedContentPage> {
    protected LinearLayout mPropertiesLayout;

    @Override
    protected int getViewResourceId() {
        return R.layout.faq_page_view_factory;
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        mPropertiesLayout = (LinearLayout) findViewById(R.id.properties_layout);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedContentPage data) {
        refreshPropertiesLayout(data);
        return super.refreshView(data);
    }

    protected void refreshPropertiesLayout(FeedContentPage data) {
        // Clearing first makes a repeated refresh replace the rows instead of appending a second
        // copy.
        mPropertiesLayout.removeAllViews();

        // Null content, or content of any other type, leaves the container empty.
        if (data.getContent() != null && data.getContent() instanceof FeedContentGridItem) {
            FeedContentGridItem contentGridItem = (FeedContentGridItem) data.getContent();
            if (contentGridItem.getContent().getProperties() != null) {
                List<Object> properties = contentGridItem.getContent().getProperties();
                for (Object propObj : properties) {
                    // Each entry is cast to FeedProperty, so a list element of any other type
                    // throws ClassCastException here.
                    FeedProperty property = (FeedProperty) propObj;
                    // Inflating against the container without attaching gives the row the
                    // container's layout params; addView below attaches it.
                    View propertyView = LayoutInflater.from(getContext()).inflate(R.layout.property, mPropertiesLayout, false);
                    ((TextView) propertyView.findViewById(R.id.name)).setText(property.getName());
                    ((TextView) propertyView.findViewById(R.id.value)).setText(property.getValue());
                    mPropertiesLayout.addView(propertyView);
                }
            }
        }
    }
}
