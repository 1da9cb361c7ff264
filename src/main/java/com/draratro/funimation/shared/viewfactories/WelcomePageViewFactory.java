/*
 * Decides what the welcome page does based on login state. A signed-in, non-anonymous user is sent
 * to the page's "registered" alternate, and this activity closes without rendering. An anonymous
 * user with a token is sent to the "unsubscribed" alternate, but the page still renders. Everyone
 * else sees the normal page. The subtitle is shown with asterisk-marked text in bold, and the
 * background comes from the feed image or a bundled drawable.
 */
package com.draratro.funimation.shared.viewfactories;

import android.text.Html;
import android.widget.ImageView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.StringUtilities;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.pointers.StartActivityPointerCommand;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.utilities.Registration;
import com.dorvalia.schema.FeedContentPage;
import com.dorvalia.schema.FeedPointer;
import com.draratro.funimation.shared.R;

public class WelcomePageViewFactory extends FunContentPageViewFactory {
	
    @Override
    protected int getIncludeViewResourceId() {
        return R.layout.welcome_page_view_factory;
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // The background view is looked up after the base setup so handleRefreshBackground has a
        // target.
        mBackgroundView = (ImageView) findViewById(R.id.background);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedContentPage data) {
        if (Registration.hasLoginToken() && !Registration.isAnonymous()) {
            FeedPointer landingPointer = (FeedPointer) FeedAlternates.FindAlternate(data, "registered");
            if (landingPointer != null) {
                // The activity stack is cleared before the pointer starts the landing screen. The
                // welcome activity then finishes. An immediate null future is returned and
                // super.refreshView is skipped, so nothing is drawn.
                StartActivityPointerCommand.setFlagClearActivityStack(true);
                PointerParser.invokePointer(landingPointer, getPointerActivityDelegate());
                getPointerActivityDelegate().getActivity().finish();
                return FutureHelpers.value(null);
            }
        }
        else if (Registration.hasLoginToken() && Registration.isAnonymous()) {
            FeedPointer landingPointer = (FeedPointer) FeedAlternates.FindAlternate(data, "unsubscribed");
            if (landingPointer != null) {
                // This path does not return early. The welcome page still renders, and the
                // activity is marked non-reusable before the landing pointer is invoked.
                getPointerActivityDelegate().setIsActivityReusable(false);
                PointerParser.invokePointer(landingPointer, getPointerActivityDelegate());
            }
        }
        // Also reached when a matching alternate is missing or when there is no login token.
        return super.refreshView(data);
    }

    /**
     * Parse and display the subtitle: if it is surrounded with asterisks. If it is surrounded by asterisks,
     * it will be bolded. Otherwise it will display as normal text
     */
    @Override
    protected void refreshSubtitle(FeedContentPage data) {
        if (data.getSubtitle() != null) {
        	// toBoldHtml turns the asterisk-marked text into HTML, and Html.fromHtml turns that
        	// into styled text for the view.
        	String str = StringUtilities.toBoldHtml(data.getSubtitle(), "*");
            mSubtitleView.setText(Html.fromHtml(str));
        }
    }

    @Override
    protected void handleRefreshBackground(FeedContentPage data) {
        if (data.getBackground() != null) {
            String url = FeedImages.getUrl(data.getBackground());
            ImageLoaderHelper.displayImage(url, mBackgroundView);
        }
        else if (mBackgroundView != null) {
            // Without a feed background, the bundled bg drawable is shown instead.
            mBackgroundView.setImageResource(R.drawable.bg);
        }
    }
}
