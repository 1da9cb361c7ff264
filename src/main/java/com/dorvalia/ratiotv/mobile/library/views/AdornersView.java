package com.dorvalia.ratiotv.mobile.library.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedImageGridItem;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedScrollableTextItem;
import com.dorvalia.schema.IFeedImageGridItem;
import com.dorvalia.schema.IFeedItem;
import com.dorvalia.schema.IFeedItemLayout;
import com.dorvalia.schema.IFeedScrollableTextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out adorners, corner images and text labels, over a content grid item. Image adorners are
 * processed before standalone text.
 */
public class AdornersView extends RelativeLayout{

    protected List<FeedItem> mAdorners;    

    protected int mContentItemWidth;    

    public AdornersView(Context context) {
        super(context);
    }

    public AdornersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    } 

    public AdornersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //-------------------------------------------------------------------
    // Public Methods
    //-------------------------------------------------------------------

    public void setupAdorners(FeedContentGridItem data, int itemWidth) {
        // Stored because loadAdornerImage sizes each image from this width.
        mContentItemWidth = itemWidth;

        // Clears earlier adorners, so binding again does not stack them.
        removeAllViews();

        mAdorners = data.getAdorners();

        // A null adorner list leaves the view empty.
        if (mAdorners != null) {
            LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            List<FeedScrollableTextItem> displayedAdornerTextItems = new ArrayList<FeedScrollableTextItem>();

            //loop processes Image Grid Adorners first
            for (FeedItem adornerFeed : mAdorners) {
                if (adornerFeed instanceof IFeedImageGridItem) {
                    IFeedImageGridItem adornerImageItem = (FeedImageGridItem) FeedAlternates.FindAlternate(adornerFeed);
                    if (adornerImageItem != null) {
                        RelativeLayout adornerLayout = (RelativeLayout) inflator.inflate(getAdornerLayout(), null);

                        styleAdornerLayout(adornerFeed, adornerLayout);

                        populateAdornerImage(adornerImageItem, adornerLayout);
                        // A text adorner in the same corner as this image is placed inside the
                        // same layout. The returned item, or null when none matches, is recorded
                        // so the second loop does not show it again.
                        FeedScrollableTextItem adornerText = populateAdornerText(mAdorners, adornerImageItem.getLayout(), adornerLayout);
                        displayedAdornerTextItems.add(adornerText);
                        addView(adornerLayout);
                    }
                }
            }

            //loop processes standalone Text Adorners after the Image Grid Adorners
            for (FeedItem adornerFeed : mAdorners) {
                if (adornerFeed instanceof FeedScrollableTextItem) {
                    FeedScrollableTextItem adornerTextItem = (FeedScrollableTextItem) FeedAlternates.FindAlternate(adornerFeed);
                    if (adornerTextItem != null) {
                        // Skips text already shown beside an image. The check relies on the
                        // equality of the resolved alternates.
                        if (!displayedAdornerTextItems.contains(adornerTextItem)) {
                            RelativeLayout adornerLayout = (RelativeLayout) inflator.inflate(R.layout.content_grid_item_adorners, null);

                            TextView adornerTextView = (TextView) adornerLayout.findViewById(R.id.item_adorner_text);

                            setAdornerText(adornerTextItem, adornerTextView);
                            styleAdornerText(adornerTextItem, adornerTextView);
                            styleAdornerLayout(adornerTextItem, adornerLayout);
                            addView(adornerLayout);
                        }
                    }
                }
            }
        }
    }
    //-------------------------------------------------------------------
    // Protected Methods
    //-------------------------------------------------------------------

    //Can be overridden by subclasses so the developer
    //can use a different layout for Adorners if need be.
    protected int getAdornerLayout() {
        return R.layout.content_grid_item_adorners;
    }

    /**
     * Only "Bottom", in any case, gives bottom. A null layout, a null value or any other string
     * falls back to top.
     */
    protected int getVerticalAlignment(IFeedItemLayout layout) {
        int verticalAlignment = RelativeLayout.ALIGN_PARENT_TOP;

        if (layout != null) {
            String feedVertical = layout.getVertical();
            if (feedVertical != null) {
                if (feedVertical.equalsIgnoreCase("Bottom")) {
                    verticalAlignment = RelativeLayout.ALIGN_PARENT_BOTTOM;
                }
            }
        }

        return verticalAlignment;
    }

    /**
     * Only "Left", in any case, gives left. Everything else is right, so an adorner with no layout
     * sits top-right.
     */
    protected int getHorizontalAlignment(IFeedItemLayout layout) {
        int horizontalAlignment = RelativeLayout.ALIGN_PARENT_RIGHT;

        if (layout != null) {
            String feedHorizontal = layout.getHorizontal();
            if (feedHorizontal != null) {
                if (feedHorizontal.equalsIgnoreCase("Left")) {
                    horizontalAlignment = RelativeLayout.ALIGN_PARENT_LEFT;
                }
            }
        }

        return horizontalAlignment;
    }

    /**
     * Positions and loads the adorner image
     * uses parent item's width to calculate the
     * adorner image's width and height percentages
     * @param adornerImageItem
     * @param adornerLayout
     */
    protected void populateAdornerImage(IFeedImageGridItem adornerImageItem, RelativeLayout adornerLayout) {
        //only a thumbnail size image is required in order to
        //populate the Adorner Image
        if (adornerImageItem.getThumbnail() != null) {
            // The adorner layout must contain item_adorner_bg with RelativeLayout params.
            ImageView adornerImage = (ImageView) adornerLayout.findViewById(R.id.item_adorner_bg);

            //get the ImageView's LayoutParams so they can be dynamically changed
            //depending on vertical and horizontal alignment values
            RelativeLayout.LayoutParams adornerImageLayoutParams =
                    (RelativeLayout.LayoutParams) adornerImage.getLayoutParams();

            //determine the vertical and horizontal aligments, based on appropriate spec values
            int verticalAlignment = getVerticalAlignment(adornerImageItem.getLayout());
            int horizontalAlignment = getHorizontalAlignment(adornerImageItem.getLayout());

            //set the image layout parameters' vertical and horizontal alignments
            adornerImageLayoutParams.addRule(verticalAlignment, RelativeLayout.TRUE);
            adornerImageLayoutParams.addRule(horizontalAlignment, RelativeLayout.TRUE);

            //set the image's layout parameters, after all alignment values have been set
            adornerImage.setLayoutParams(adornerImageLayoutParams);

            loadAdornerImage(adornerImageItem, adornerImage, mContentItemWidth);
        }
    }

    /**
     * Returns the first FeedScrollableTextItem that shares the vertical and horizontal
     * alignment of a parent Image Adorner, after placing it in the adorner layout.
     * @param adorners
     * @param feedItemLayout
     * @param adornerLayout
     * @return FeedScrollableTextItem object representing the Adorner Text, or null if none matches
     */
    protected FeedScrollableTextItem populateAdornerText(List<FeedItem> adorners, IFeedItemLayout feedItemLayout,
            RelativeLayout adornerLayout) {
        // A null list yields null.
        if (adorners != null) {
            for (FeedItem adornerFeed : adorners) {
                if (adornerFeed instanceof FeedScrollableTextItem) {
                    FeedScrollableTextItem adornerTextItem = (FeedScrollableTextItem) FeedAlternates.FindAlternate(adornerFeed);
                    if (adornerTextItem != null) {
                        int imageVerticalAlignment = getVerticalAlignment(feedItemLayout);
                        int textVerticalAlignment = getVerticalAlignment(adornerTextItem.getLayout());

                        int imageHorizontalAlignment = getHorizontalAlignment(feedItemLayout);
                        int textHorizontalAlignment = getHorizontalAlignment(adornerTextItem.getLayout());

                        //ensures an Adorner Text Item is taken into consideration only when
                        //it overlaps vertically and horizontally on the same position as an
                        //Adorner Image
                        if ((imageVerticalAlignment == textVerticalAlignment) &&
                                (imageHorizontalAlignment == textHorizontalAlignment)) {
                            //Identifies the Adorner Text View
                            //Used to position text in the relative layout
                            TextView adornerTextView = (TextView) adornerLayout.findViewById(R.id.item_adorner_text);

                            setAdornerText(adornerTextItem, adornerTextView);
                            styleAdornerText(adornerTextItem, adornerTextView);
                            // Only the first matching text is used. Later texts in the same corner
                            // are not placed here.
                            return adornerTextItem;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Applies dynamic layout params to the Adorner Layout,
     * so the positioning of Adorner Layout can be different
     * @param adornerItem
     * @param adornerLayoutView
     */
    protected void styleAdornerLayout(IFeedItem adornerItem, RelativeLayout adornerLayoutView) {
        Resources resources = getResources();

        int verticalAlignment = getVerticalAlignment(adornerItem.getLayout());
        int horizontalAlignment = getHorizontalAlignment(adornerItem.getLayout());

        //create new wrap-content layout params, to be aligned and given margins below
        RelativeLayout.LayoutParams adornerLayoutParams =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        adornerLayoutParams.addRule(verticalAlignment, RelativeLayout.TRUE);
        adornerLayoutParams.addRule(horizontalAlignment, RelativeLayout.TRUE);

        // Margins go only on the two sides touching the parent's edges, e.g. bottom-left gets a
        // left and a bottom margin.
        if (verticalAlignment == RelativeLayout.ALIGN_PARENT_BOTTOM) {
            if (horizontalAlignment == RelativeLayout.ALIGN_PARENT_LEFT) {
                adornerLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_left_margin),
                        0,
                        0,
                        resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_bottom_margin));
            } else {
                adornerLayoutParams.setMargins(0,
                        0,
                        resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_right_margin),
                        resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_bottom_margin));
            }
        } else {
            if (horizontalAlignment == RelativeLayout.ALIGN_PARENT_LEFT) {
                adornerLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_left_margin),
                        resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_top_margin),
                        0,
                        0);
            } else {
                adornerLayoutParams.setMargins(0,
                        resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_top_margin),
                        resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_right_margin),
                        0);
            }
        }

        adornerLayoutView.setLayoutParams(adornerLayoutParams);
    }

    /**
     * Positions and applies theme-specific styles (background, text size, color and padding)
     * to an Adorner Text View.  The corner whose styles are used depends on the
     * alignment values of the feed item's layout.
     * @param feedItem
     * @param adornerText
     */
    protected void styleAdornerText(IFeedItem feedItem, TextView adornerText) {
        // Nothing is styled unless the item is a FeedScrollableTextItem whose alternate resolves
        // and has a non-null title. An empty title is still styled, although setAdornerText leaves
        // the view's text unchanged.
        if (feedItem instanceof FeedScrollableTextItem) {
            // Alignment and corner styles come from the resolved alternate, not from the item
            // passed in.
            FeedScrollableTextItem adornerTextItem = (FeedScrollableTextItem) FeedAlternates.FindAlternate(feedItem);
            if (adornerTextItem != null) {
                if (adornerTextItem.getTitle() != null) {
                    Resources resources = getResources();

                    //get the TextView's LayoutParams so they can be dynamically changed
                    //depending on vertical and horizontal alignment values
                    RelativeLayout.LayoutParams adornerTextLayoutParams =
                            (RelativeLayout.LayoutParams) adornerText.getLayoutParams();

                    //determine the vertical and horizontal aligments, based on appropriate spec values
                    int verticalAlignment = getVerticalAlignment(adornerTextItem.getLayout());
                    int horizontalAlignment = getHorizontalAlignment(adornerTextItem.getLayout());

                    //set the TextView layout parameters' vertical and horizontal alignments
                    adornerTextLayoutParams.addRule(verticalAlignment, RelativeLayout.TRUE);
                    adornerTextLayoutParams.addRule(horizontalAlignment, RelativeLayout.TRUE);

                    //apply the margins used to position a top-left, top-right,
                    //bottom-left or bottom-right Adorner Text View in
                    //parent's Adorner Layout container
                    if (verticalAlignment == RelativeLayout.ALIGN_PARENT_BOTTOM) {
                        if (horizontalAlignment == RelativeLayout.ALIGN_PARENT_LEFT) {
                            adornerTextLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_left_margin),
                                    0,
                                    0,
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_bottom_margin));

                            //applies padding to the top-left, top-right,
                            //bottom-left or bottom-right Adorner Text View text
                            adornerText.setPadding(resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_left_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_top_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_right_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_bottom_padding));

                            //applies background color, text color and text size to
                            //top-left, top-right, bottom-left or bottom-right Adorner Text View text
                            adornerText.setBackgroundColor(resources.getColor(R.color.adorner_bottom_left_text_bg_color));
                            adornerText.setTextColor(resources.getColor(R.color.adorner_bottom_left_text_color));
                            // The size is given in pixels because getDimension already returns
                            // pixels. Passing it as sp would scale it a second time.
                            adornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    resources.getDimension(R.dimen.adorner_bottom_left_text_size));
                        } else {
                            adornerTextLayoutParams.setMargins(0,
                                    0,
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_right_margin),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_bottom_margin));

                            //applies padding to the top-left, top-right,
                            //bottom-left or bottom-right Adorner Text View text
                            adornerText.setPadding(resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_left_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_top_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_right_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_bottom_padding));

                            //applies background color, text color and text size to
                            //top-left, top-right, bottom-left or bottom-right Adorner Text View text
                            adornerText.setBackgroundColor(resources.getColor(R.color.adorner_bottom_right_text_bg_color));
                            adornerText.setTextColor(resources.getColor(R.color.adorner_bottom_right_text_color));
                            adornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    resources.getDimension(R.dimen.adorner_bottom_right_text_size));
                        }
                    } else {
                        if (horizontalAlignment == RelativeLayout.ALIGN_PARENT_LEFT) {
                            adornerTextLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_left_margin),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_top_margin),
                                    0,
                                    0);

                            //applies padding to the top-left, top-right,
                            //bottom-left or bottom-right Adorner Text View text
                            adornerText.setPadding(resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_left_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_top_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_right_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_bottom_padding));

                            //applies background color, text color and text size to
                            //top-left, top-right, bottom-left or bottom-right Adorner Text View text
                            adornerText.setBackgroundColor(resources.getColor(R.color.adorner_top_left_text_bg_color));
                            adornerText.setTextColor(resources.getColor(R.color.adorner_top_left_text_color));
                            adornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    resources.getDimension(R.dimen.adorner_top_left_text_size));
                        } else {
                            adornerTextLayoutParams.setMargins(0,
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_top_margin),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_right_margin),
                                    0);

                            //applies padding to the top-left, top-right,
                            //bottom-left or bottom-right Adorner Text View text
                            adornerText.setPadding(resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_left_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_top_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_right_padding),
                                    resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_bottom_padding));

                            //applies background color, text color and text size to
                            //top-left, top-right, bottom-left or bottom-right Adorner Text View text
                            adornerText.setBackgroundColor(resources.getColor(R.color.adorner_top_right_text_bg_color));
                            adornerText.setTextColor(resources.getColor(R.color.adorner_top_right_text_color));
                            adornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    resources.getDimension(R.dimen.adorner_top_right_text_size));
                        }
                    }
                }
            }
        }
    }

    protected void setAdornerText(IFeedScrollableTextItem adornerTextItem, TextView adornerText) {
        if (adornerTextItem != null) {
            if (adornerTextItem.getTitle() != null) {
                // A null or empty title leaves whatever text the view already holds.
                if (!adornerTextItem.getTitle().isEmpty()) {
                    adornerText.setText(adornerTextItem.getTitle());
                }
            }
        }
    }

    /**
     * Gets width and height percentages for the adorner image,
     * appropriate for the given vertical and horizontal alignment,
     * and loads the image at the resulting size
     * @param adornerItem
     * @param adornerImage
     * @param parentItemWidth
     */
    protected void loadAdornerImage(IFeedImageGridItem adornerItem, ImageView adornerImage, int parentItemWidth) {
        int adornerImageWidthPercentage;
        int adornerImageHeightPercentage;

        int verticalAdornerAlignment = getVerticalAlignment(adornerItem.getLayout());
        int horizontalAdornerAlignment = getHorizontalAlignment(adornerItem.getLayout());

        if (verticalAdornerAlignment == RelativeLayout.ALIGN_PARENT_BOTTOM) {
            if (horizontalAdornerAlignment == RelativeLayout.ALIGN_PARENT_LEFT) {
                // The percentages are read through getDimensionPixelSize, so each one is the
                // resource value converted to whole pixels.
                adornerImageWidthPercentage =
                        getResources().getDimensionPixelSize(R.dimen.adorner_bottom_left_image_width_percentage);
                adornerImageHeightPercentage =
                        getResources().getDimensionPixelSize(R.dimen.adorner_bottom_left_image_height_percentage);
            } else {
                adornerImageWidthPercentage =
                        getResources().getDimensionPixelSize(R.dimen.adorner_bottom_right_image_width_percentage);
                adornerImageHeightPercentage =
                        getResources().getDimensionPixelSize(R.dimen.adorner_bottom_right_image_height_percentage);
            }
        } else {
            if (horizontalAdornerAlignment == RelativeLayout.ALIGN_PARENT_LEFT) {
                adornerImageWidthPercentage =
                        getResources().getDimensionPixelSize(R.dimen.adorner_top_left_image_width_percentage);
                adornerImageHeightPercentage =
                        getResources().getDimensionPixelSize(R.dimen.adorner_top_left_image_height_percentage);
            } else {
                adornerImageWidthPercentage =
                        getResources().getDimensionPixelSize(R.dimen.adorner_top_right_image_width_percentage);
                adornerImageHeightPercentage =
                        getResources().getDimensionPixelSize(R.dimen.adorner_top_right_image_height_percentage);
            }
        }

        //sets the adorner width and height, based on
        //appropriate corner that is currently populated
        int adornerWidth = parentItemWidth * adornerImageWidthPercentage / 100;
        int adornerHeight = parentItemWidth * adornerImageHeightPercentage / 100;

        // The image URL is requested for the display density and the computed size.
        ImageLoaderHelper.displayImage(FeedImages.getUrl(adornerItem.getThumbnail(), RatioTVApplication.getDisplayDensity(), adornerWidth, adornerHeight), adornerImage);
    }
}
