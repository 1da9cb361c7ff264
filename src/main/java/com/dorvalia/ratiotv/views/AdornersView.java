/*
 * Builds the corner badges ("adorners") drawn over a content grid item. setupAdorners clears the
 * view, then inflates one child layout per image adorner and one per text adorner not already
 * paired with an image. Each item's layout is turned into a vertical and a horizontal
 * RelativeLayout rule by getVerticalAlignment and getHorizontalAlignment, defaulting to top-right.
 * That corner then picks the margins, text styling and image size from per-corner resources. The
 * item width given to setupAdorners is kept in mContentItemWidth so image requests can be sized
 * from it, and every feed item is first resolved through FeedAlternates.FindAlternate, skipping
 * those that resolve to null.
 */
package com.dorvalia.ratiotv.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.library.R;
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
 * A RelativeLayout, so each inflated adorner can be pinned to a parent corner with ALIGN_PARENT
 * rules; subclasses can swap the image layout through getAdornerLayout and override the protected
 * styling steps.
 */
public class AdornersView extends RelativeLayout
{
	/**
	 * Width in pixels of the grid item being decorated; zero until setupAdorners runs, and a zero
	 * width makes every requested image size zero.
	 */
	protected int     mContentItemWidth = 0;
	/**
	 * Adorner list from the last setupAdorners call; when it is null no children are added.
	 */
	protected List<FeedItem> mAdorners;

	public AdornersView(Context context)
	{
		super(context);
	}

	public AdornersView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AdornersView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Rebuilds all children on each call, so repeated calls for a reused view do not stack old
	 * adorners. Image adorners are added before standalone text adorners, so later text children
	 * draw above images in the same corner.
	 */
	public void setupAdorners(FeedContentGridItem data, int itemWidth)
	{
		mContentItemWidth = itemWidth;

		// Must run before the new children are added, or the previous item's adorners would stay
		// visible.
		removeAllViews();

		mAdorners = data.getAdorners();

		if (mAdorners != null)
		{
			LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Keep track of which items' text we've already displayed
			List<FeedScrollableTextItem> displayedAdornerTextItems = new ArrayList<>();

			// Display image items along with any text item sharing their layout
			for (FeedItem adornerFeed : mAdorners)
			{
				// First pass: an image adorner gets its own layout holding the image plus at most
				// one text item that resolves to the same corner; that text item is recorded so
				// the second pass does not add it again.
				if (adornerFeed instanceof IFeedImageGridItem)
				{
					IFeedImageGridItem adornerImageItem = (FeedImageGridItem) FeedAlternates.FindAlternate(adornerFeed);
					if (adornerImageItem != null)
					{
						RelativeLayout adornerLayout = (RelativeLayout) inflator.inflate(getAdornerLayout(), null);
						styleAdornerLayout(adornerFeed, adornerLayout);
						populateAdornerImage(adornerImageItem, adornerLayout);
						// populateAdornerText returns null when no text shares the corner, so the
						// list can hold null entries, which never match a resolved text item in
						// the contains check.
						displayedAdornerTextItems.add(populateAdornerText(mAdorners, adornerImageItem.getLayout(), adornerLayout));
						addView(adornerLayout);
					}
				}
			}

			// Remaining text items
			for (FeedItem adornerFeed : mAdorners)
			{
				// Second pass: unpaired text items each get the base content_grid_item_adorners
				// layout, not getAdornerLayout. Example: an image at Bottom/Left with texts at
				// Bottom/Left and Top/Right yields two children, the image with its text, then the
				// Top/Right text alone; a second Bottom/Left text would also be added alone here.
				if (adornerFeed instanceof FeedScrollableTextItem)
				{
					FeedScrollableTextItem adornerTextItem = (FeedScrollableTextItem) FeedAlternates.FindAlternate(adornerFeed);

					// Skip text items already handled above
					if (adornerTextItem != null && !displayedAdornerTextItems.contains(adornerTextItem))
					{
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

	/**
	 * Layout inflated for image adorners; it must contain the item_adorner_bg and
	 * item_adorner_text views, since populateAdornerImage and populateAdornerText look them up by
	 * id.
	 */
	protected int getAdornerLayout()
	{
		return R.layout.content_grid_item_adorners;
	}

	/**
	 * Only "Bottom", in any letter case, gives ALIGN_PARENT_BOTTOM; a null layout, a null value or
	 * any other text such as "Center" falls back to top.
	 */
	protected int getVerticalAlignment(IFeedItemLayout layout)
	{
		int verticalAlignment = RelativeLayout.ALIGN_PARENT_TOP;

		if (layout != null)
		{
			String feedVertical = layout.getVertical();

			if (feedVertical != null)
			{
				if (feedVertical.equalsIgnoreCase("Bottom"))
					verticalAlignment = RelativeLayout.ALIGN_PARENT_BOTTOM;
			}
		}

		return verticalAlignment;
	}

	/**
	 * Only "Left", in any letter case, gives ALIGN_PARENT_LEFT; everything else, including null,
	 * is right, so with the vertical default an item without a layout lands top-right.
	 */
	protected int getHorizontalAlignment(IFeedItemLayout layout)
	{
		int horizontalAlignment = RelativeLayout.ALIGN_PARENT_RIGHT;

		if (layout != null)
		{
			String feedHorizontal = layout.getHorizontal();

			if (feedHorizontal != null)
			{
				if (feedHorizontal.equalsIgnoreCase("Left"))
					horizontalAlignment = RelativeLayout.ALIGN_PARENT_LEFT;
			}
		}

		return horizontalAlignment;
	}

	/**
	 * Does nothing when the item has no thumbnail, leaving the image view as inflated; otherwise
	 * pins the image view inside the adorner layout to the item's corner and starts the image load
	 * sized from mContentItemWidth.
	 */
	protected void populateAdornerImage(IFeedImageGridItem adornerImageItem, RelativeLayout adornerLayout)
	{
		if (adornerImageItem.getThumbnail() != null)
		{
			ImageView adornerImage = (ImageView) adornerLayout.findViewById(R.id.item_adorner_bg);
			RelativeLayout.LayoutParams adornerImageLayoutParams = (LayoutParams) adornerImage.getLayoutParams();

			int vertical = getVerticalAlignment(adornerImageItem.getLayout());
			int horizontal = getHorizontalAlignment(adornerImageItem.getLayout());

			adornerImageLayoutParams.addRule(vertical, RelativeLayout.TRUE);
			adornerImageLayoutParams.addRule(horizontal, RelativeLayout.TRUE);

			adornerImage.setLayoutParams(adornerImageLayoutParams);

			loadAdornerImage(adornerImageItem, adornerImage, mContentItemWidth);
		}
	}

	/**
	 * Scans the whole adorner list and returns the first text item whose resolved corner equals
	 * the image's, after filling and styling the layout's item_adorner_text view with it. The
	 * comparison uses resolved rules, so a text with no layout matches an image with no layout,
	 * both being top-right. Returns null when the list is null or nothing matches, leaving the
	 * text view untouched.
	 */
	protected FeedScrollableTextItem populateAdornerText(List<FeedItem> adorners, IFeedItemLayout feedItemLayout, RelativeLayout adornerLayout)
	{
		if (adorners != null)
		{
			for (FeedItem adornerFeed : adorners)
			{
				if (adornerFeed instanceof FeedScrollableTextItem)
				{
					FeedScrollableTextItem item = (FeedScrollableTextItem) FeedAlternates.FindAlternate(adornerFeed);

					if (item != null)
					{
						// Only display corresponding text
						if (getVerticalAlignment(feedItemLayout) == getVerticalAlignment(item.getLayout()) && getHorizontalAlignment(feedItemLayout) == getHorizontalAlignment(item.getLayout()))
						{
							TextView adornerTextView = (TextView) adornerLayout.findViewById(R.id.item_adorner_text);
							setAdornerText(item, adornerTextView);
							styleAdornerText(item, adornerTextView);
							return item;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Replaces the adorner layout's params with wrap-content params pinned to the item's corner,
	 * setting margins only on the two edges that touch that corner. Example: Bottom/Left sets the
	 * left and bottom margins and leaves top and right at zero.
	 */
	protected void styleAdornerLayout(IFeedItem adornerItem, RelativeLayout adornerLayoutView)
	{
		Resources resources = getResources();
		int vertical = getVerticalAlignment(adornerItem.getLayout());
		int horizontal = getHorizontalAlignment(adornerItem.getLayout());

		RelativeLayout.LayoutParams adornerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adornerLayoutParams.addRule(vertical, RelativeLayout.TRUE);
		adornerLayoutParams.addRule(horizontal, RelativeLayout.TRUE);

		if (vertical == RelativeLayout.ALIGN_PARENT_BOTTOM)
		{
			if (horizontal == RelativeLayout.ALIGN_PARENT_LEFT)
				adornerLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_left_margin), 0, 0, resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_bottom_margin));
			else
				adornerLayoutParams.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_right_margin), resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_bottom_margin));
		}
		else
		{
			if (horizontal == RelativeLayout.ALIGN_PARENT_LEFT)
				adornerLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_left_margin), resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_top_margin), 0, 0);
			else
				adornerLayoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_top_margin), resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_right_margin), 0);
		}

		adornerLayoutView.setLayoutParams(adornerLayoutParams);
	}

	/**
	 * Styles only when the resolved item has a non-null title; each corner has its own margin,
	 * padding, background colour, text colour and text size resources.
	 */
	protected void styleAdornerText(IFeedItem feedItem, TextView adornerText)
	{
		if (feedItem instanceof FeedScrollableTextItem)
		{
			FeedScrollableTextItem adornerTextItem = (FeedScrollableTextItem) FeedAlternates.FindAlternate(feedItem);

			if (adornerTextItem != null)
			{
				String adornerTextItemTitle = adornerTextItem.getTitle();

				if (adornerTextItemTitle != null)
				{
					Resources resources = getResources();
					RelativeLayout.LayoutParams adornerTextLayoutParams = (LayoutParams) adornerText.getLayoutParams();

					int vertical = getVerticalAlignment(adornerTextItem.getLayout());
					int horizontal = getHorizontalAlignment(adornerTextItem.getLayout());

					// These rules place the text view inside its adorner layout, separately from
					// where styleAdornerLayout places the layout itself.
					adornerTextLayoutParams.addRule(vertical, RelativeLayout.TRUE);
					adornerTextLayoutParams.addRule(horizontal, RelativeLayout.TRUE);

					if (vertical == RelativeLayout.ALIGN_PARENT_BOTTOM)
					{
						if (horizontal == RelativeLayout.ALIGN_PARENT_LEFT)
						{
							adornerTextLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_left_margin), 0, 0, resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_bottom_margin));
							adornerText.setPadding(resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_left_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_top_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_right_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_left_adorner_text_bottom_padding));
							adornerText.setBackgroundColor(resources.getColor(R.color.adorner_bottom_left_text_bg_color));
							adornerText.setTextColor(resources.getColor(R.color.adorner_bottom_left_text_color));
							// COMPLEX_UNIT_PX because getDimension already converts the resource
							// to pixels; a scaled unit here would scale the size a second time.
							adornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.adorner_bottom_left_text_size));
						}
						else
						{
							adornerTextLayoutParams.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_right_margin), resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_bottom_margin));
							adornerText.setPadding(resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_left_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_top_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_right_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_bottom_right_adorner_text_bottom_padding));
							adornerText.setBackgroundColor(resources.getColor(R.color.adorner_bottom_right_text_bg_color));
							adornerText.setTextColor(resources.getColor(R.color.adorner_bottom_right_text_color));
							adornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.adorner_bottom_right_text_size));
						}
					}
					else
					{
						if (horizontal == RelativeLayout.ALIGN_PARENT_LEFT)
						{
							adornerTextLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_left_margin), resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_top_margin), 0, 0);
							adornerText.setPadding(resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_left_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_top_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_right_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_top_left_adorner_text_bottom_padding));
							adornerText.setBackgroundColor(resources.getColor(R.color.adorner_top_left_text_bg_color));
							adornerText.setTextColor(resources.getColor(R.color.adorner_top_left_text_color));
							adornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.adorner_top_left_text_size));
						}
						else
						{
							adornerTextLayoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_top_margin), resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_right_margin), 0);
							adornerText.setPadding(resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_left_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_top_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_right_padding), resources.getDimensionPixelSize(R.dimen.content_grid_item_top_right_adorner_text_bottom_padding));
							adornerText.setBackgroundColor(resources.getColor(R.color.adorner_top_right_text_bg_color));
							adornerText.setTextColor(resources.getColor(R.color.adorner_top_right_text_color));
							adornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.adorner_top_right_text_size));
						}
					}
				}
			}
		}
	}

	/**
	 * Leaves the TextView's current text when the title is null or empty, so an empty title never
	 * clears what the inflated layout already shows.
	 */
	protected void setAdornerText(IFeedScrollableTextItem adornerTextItem, TextView adornerText)
	{
		if (adornerTextItem != null)
		{
			String adornerTextItemTitle = adornerTextItem.getTitle();

			if (adornerTextItemTitle != null && !adornerTextItemTitle.isEmpty())
				adornerText.setText(adornerTextItem.getTitle());
		}
	}

	/**
	 * Target size scales from the grid item's width, using per-corner width and height percentages
	 * read as whole numbers. Example: width 400 with percentages 25 and 15 gives 100 by 60;
	 * integer division truncates, so width 333 at 25 gives 83. Height is also taken from the
	 * width, so the size does not depend on the item's height.
	 */
	protected void loadAdornerImage(IFeedImageGridItem adornerItem, ImageView adornerImage, int parentItemWidth)
	{
		int vertical = getVerticalAlignment(adornerItem.getLayout());
		int horizontal = getHorizontalAlignment(adornerItem.getLayout());
		int adornerWidthPercentage;
		int adornerHeightPercentage;

		if (vertical == RelativeLayout.ALIGN_PARENT_BOTTOM)
		{
			if (horizontal == RelativeLayout.ALIGN_PARENT_LEFT)
			{
				adornerWidthPercentage = getResources().getDimensionPixelSize(R.dimen.adorner_bottom_left_image_width_percentage);
				adornerHeightPercentage = getResources().getDimensionPixelSize(R.dimen.adorner_bottom_left_image_height_percentage);
			}
			else
			{
				adornerWidthPercentage = getResources().getDimensionPixelSize(R.dimen.adorner_bottom_right_image_width_percentage);
				adornerHeightPercentage = getResources().getDimensionPixelSize(R.dimen.adorner_bottom_right_image_height_percentage);
			}
		}
		else
		{
			if (horizontal == RelativeLayout.ALIGN_PARENT_LEFT)
			{
				adornerWidthPercentage = getResources().getDimensionPixelSize(R.dimen.adorner_top_left_image_width_percentage);
				adornerHeightPercentage = getResources().getDimensionPixelSize(R.dimen.adorner_top_left_image_height_percentage);
			}
			else
			{
				adornerWidthPercentage = getResources().getDimensionPixelSize(R.dimen.adorner_top_right_image_width_percentage);
				adornerHeightPercentage = getResources().getDimensionPixelSize(R.dimen.adorner_top_right_image_height_percentage);
			}
		}

		int adornerWidth = parentItemWidth * adornerWidthPercentage / 100;
		int adornerHeight = parentItemWidth * adornerHeightPercentage / 100;

		// FeedImages.getUrl receives the thumbnail, the display density and the computed size to
		// build the request URL.
		String imageUrl = FeedImages.getUrl(adornerItem.getThumbnail(), RatioTVApplication.getDisplayDensity(), adornerWidth, adornerHeight);

		ImageLoaderHelper.displayImage(imageUrl, adornerImage);
	}
}
