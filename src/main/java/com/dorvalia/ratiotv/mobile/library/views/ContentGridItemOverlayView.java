/*
 * Shows an overlay card for one grid item on top of its parent. Once inflated, it finds its child
 * views, sets the content column to the device's short dimension minus two margins, and gives the
 * thumbnail area a 16:9 height. Three surrounding click areas remove the overlay when tapped.
 * setContent then fills the thumbnail, titles, description and legend, and makes the thumbnail
 * open the item's pointer through the delegate given to setPointerActivityDelegate. That delegate
 * must be set before a tap, or the tap does nothing.
 */
package com.dorvalia.ratiotv.mobile.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedGridItem;

import java.util.List;

public class ContentGridItemOverlayView extends RelativeLayout {
    private static final String TAG = ContentGridItemOverlayView.class.getSimpleName();
    /**
     * Width-to-height ratio used to turn the content width into the thumbnail height.
     */
    private static final float THUMB_ASPECT_RATIO = 16f / 9f;

    protected ViewGroup mScrollView;
    protected ViewGroup mContentLayout;
    protected ViewGroup mTopContentLayout;
    protected ViewGroup mThumbLayout;
    protected ViewGroup mTitlesLayout;
    protected ViewGroup mDescriptionLayout;
    protected AdapterLinearLayout mLegendLayout;

    protected ImageView mThumb;
    protected ImageView mPlayIcon;
    protected TextView mTitle;
    protected TextView mSubtitle;
    protected TextView mDescription;

    /**
     * Item from the most recent setContent; hasEqualData reads it, so setContent must run before
     * that call.
     */
    protected FeedContentGridItem mData;

    protected PointerActivityDelegate mPointerActivityDelegate;

    /**
     * Feeds the legend layout; it is rebuilt only when a new item has a legend, otherwise the
     * earlier adapter stays attached.
     */
    protected ManagedViewFactoryAdapter<FeedGridItem, FeedContentGridItem, FeedContentGridItem> mLegendAdapter;

    public ContentGridItemOverlayView(Context context) {
        super(context);
    }

    public ContentGridItemOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentGridItemOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The findViewById lookups need the inflated children, so setup runs here and not in the
     * constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    protected void init() {
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mContentLayout = (ViewGroup) findViewById(R.id.content);
        mTopContentLayout = (ViewGroup) findViewById(R.id.top_content);
        mThumbLayout = (ViewGroup) findViewById(R.id.thumb_layout);

        mTitlesLayout = (ViewGroup) findViewById(R.id.titles_layout);
        mDescriptionLayout = (ViewGroup) findViewById(R.id.description_layout);
        mLegendLayout = (AdapterLinearLayout) findViewById(R.id.legend_layout);

        mThumb = (ImageView) findViewById(R.id.thumb);
        mPlayIcon = (ImageView) findViewById(R.id.play_icon);
        mTitle = (TextView) findViewById(R.id.title);
        mSubtitle = (TextView) findViewById(R.id.subtitle);
        mDescription = (TextView) findViewById(R.id.description);

        // Sizing and click-outside wiring come after the lookups because both use the views found
        // above.
        setContentWidth();
        setupClickOutside();
    }

    public void setContent(final FeedContentGridItem data) {
        mData = data;

        // Loading is handed to ImageLoaderHelper with the URL that FeedImages resolves from the
        // thumbnail.
        ImageLoaderHelper.displayImage(FeedImages.getUrl(data.getThumbnail()), mThumb);

        mTitle.setText(data.getTitle());
        mSubtitle.setText(data.getSubtitle());

        // Check if data.getContent exists.
        if (data.getContent() != null) {
            // With no content, the description keeps whatever text it already had.
            mDescription.setText(data.getContent().getDescription());
        }

        setupLegend(data);

        // The listener captures this call's data, so each setContent replaces it with one bound to
        // the new item.
        mThumbLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPointerActivityDelegate() != null) {
                    // The themes are written onto the item's own pointer object just before it is
                    // invoked.
                    data.getPointer().setThemes("fullsizePlayer");
                    PointerParser.invokePointer(data.getPointer(), getPointerActivityDelegate());
                }
            }
        });
    }

    protected void setContentWidth() {
        // Example: a short side of 1080 px and a 16 px margin give a content width of 1080 - 32 =
        // 1048.
        int width = RatioApplication.getDeviceShortPixelDimen() - getResources().getDimensionPixelSize(R.dimen.content_grid_item_overlay_horizontal_margin) * 2;
        mContentLayout.getLayoutParams().width = width;

        setTopContentHeight(width);
    }

    protected void setTopContentHeight(int width) {
        // Float division, then truncation: 1048 / (16/9) = 589.5, stored as 589.
        int thumbnailHeight = (int) ((float) width / THUMB_ASPECT_RATIO);

        // The horizontal-margin dimension also serves as the gap above the thumbnail.
        int topMargin = getResources().getDimensionPixelSize(R.dimen.content_grid_item_overlay_horizontal_margin);

        // The top block also reserves the status bar height, e.g. 589 + 16 + 63 = 668 when the
        // status bar is 63 px.
        mTopContentLayout.getLayoutParams().height = thumbnailHeight + topMargin + getStatusBarHeight();
        mThumbLayout.getLayoutParams().height = thumbnailHeight;
    }

    protected void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        // Casts the parent to ViewGroup, so the overlay must sit inside one.
        parent.removeView(this);
    }

    protected void setupLegend(final FeedContentGridItem data) {
        // Returning early leaves any earlier legend adapter on the layout.
        if (data == null || data.getLegend() == null)
            return;


        // The adapter's list is the legend of the root item set just below.
        mLegendAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedContentGridItem, FeedContentGridItem>(getContext()) {
            @Override
            protected List<FeedGridItem> getList(FeedContentGridItem feedContentGridItem) {
                return feedContentGridItem.getLegend();
            }
        };

        mLegendAdapter.setRoot(data);

        mLegendLayout.setAdapter(mLegendAdapter);
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimen by name; getIdentifier returns 0 when it is absent, so the
        // height falls back to 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected PointerActivityDelegate getPointerActivityDelegate() {
        return mPointerActivityDelegate;
    }

    public void setPointerActivityDelegate(PointerActivityDelegate pointerActivityDelegate) {
        mPointerActivityDelegate = pointerActivityDelegate;
    }

    protected void setupClickOutside() {
        View leftView = findViewById(R.id.click_outside_left);
        View rightView = findViewById(R.id.click_outside_right);
        View bottomView = findViewById(R.id.click_outside_bottom);

        // One listener is shared by the left, right and bottom areas.
        OnClickListener clickOutsideListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromParent();
            }
        };

        leftView.setOnClickListener(clickOutsideListener);
        rightView.setOnClickListener(clickOutsideListener);
        bottomView.setOnClickListener(clickOutsideListener);
    }

    public boolean hasEqualData(FeedContentGridItem data) {
        // Items match by title alone, through String.equals on the argument's title.
        return data.getTitle().equals(mData.getTitle());
    }
}
