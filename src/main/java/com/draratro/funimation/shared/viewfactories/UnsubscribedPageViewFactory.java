package com.draratro.funimation.shared.viewfactories;

import android.text.Html;

import com.dorvalia.common.utils.StringUtilities;
import com.dorvalia.schema.FeedContentPage;
import com.draratro.funimation.shared.R;

public class UnsubscribedPageViewFactory extends FunContentPageViewFactory {
    @Override
    protected int getIncludeViewResourceId() {
        return R.layout.unsubscribed_page_view_factory;
    }

    @Override
    protected void initializeView() {
        super.initializeView();
    }

    /**
     * Parse and display the subtitle: if it is surrounded with asterisks. If it is surrounded by asterisks,
     * it will be bolded. Otherwise it will display as normal text
     */
    @Override
    protected void refreshSubtitle(FeedContentPage data) {
        // A null subtitle leaves whatever text the view already shows.
        if (data.getSubtitle() != null) {
        	// Text inside "*" markers becomes bold HTML, which is then parsed for display.
        	String str = StringUtilities.toBoldHtml(data.getSubtitle(), "*");
            mSubtitleView.setText(Html.fromHtml(str));
        }
    }
}
