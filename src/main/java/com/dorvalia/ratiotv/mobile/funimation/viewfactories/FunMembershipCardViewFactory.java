/*
 * Renders a membership card page: an image plus a list of name/value property rows. Both come from
 * the page content, but only when that content is a FeedContentGridItem. Each refresh rebuilds the
 * property rows and reloads the image, then delegates to the base page refresh. Views are looked
 * up once in initializeView, which must run before any refresh.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.viewfactories.PageViewFactory;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedContentPage;
import com.dorvalia.schema.FeedProperty;
import com.draratro.funimation.R;

import java.util.List;

public class FunMembershipCardViewFactory extends PageViewFactory<FeedContentPage> {

    protected LinearLayout mPropertiesLayout;
    protected ImageView mMembershipImage;

    @Override
    protected int getViewResourceId() {
        return R.layout.membership_card_view_factory;
    }

    @Override
    protected void initializeView() {
        super.initializeView();

        mPropertiesLayout = (LinearLayout) findViewById(R.id.properties_layout);
        mMembershipImage = (ImageView) findViewById(R.id.membership_image);
    }

    @Override
    protected ListenableFuture<?> refreshView(final FeedContentPage data) {
        refreshPropertiesLayout(data);
        refreshMembershipImage(data);
        return super.refreshView(data);
    }

    protected void refreshPropertiesLayout(final FeedContentPage data) {




        // Cleared first, so rows from an earlier refresh never remain, even when the new content
        // has no properties or is another type.
        mPropertiesLayout.removeAllViews();
        if(data.getContent() != null && data.getContent() instanceof FeedContentGridItem) {
            final FeedContentGridItem membershipEntry = (FeedContentGridItem)data.getContent();

            if(membershipEntry.getContent().getProperties() != null) {
                List<Object> properties = membershipEntry.getContent().getProperties();
                for(Object propertyObject:properties) {
                    // Every property element must be a FeedProperty; any other element makes this
                    // cast throw ClassCastException.
                    FeedProperty property = (FeedProperty) propertyObject;
                    // Inflated against the properties layout with attach set to false, so that
                    // layout's params apply while addView does the attaching.
                    View propertyView = LayoutInflater.from(getContext()).inflate(R.layout.membership_card_property, mPropertiesLayout, false);
                    ((TextView)propertyView.findViewById(R.id.name)).setText(property.getName());
                    ((TextView)propertyView.findViewById(R.id.value)).setText(property.getValue());
                    mPropertiesLayout.addView(propertyView);
                }
            }
        }
    }

    protected void refreshMembershipImage(final FeedContentPage data) {

        // Unlike the property rows, the image is not cleared for other content types, so the
        // previous image stays shown.
        if(data.getContent() != null && data.getContent() instanceof FeedContentGridItem) {
            final FeedContentGridItem membershipEntry = (FeedContentGridItem)data.getContent();
            String thumbUri = FeedImages.getUrl(membershipEntry.getThumbnail());
            ImageLoaderHelper.displayImage(thumbUri, mMembershipImage);
        }
    }

}
