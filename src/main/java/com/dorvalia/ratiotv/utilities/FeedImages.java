package com.dorvalia.ratiotv.utilities;

import com.dorvalia.schema.IFeedImage;

public class FeedImages
{
	private static final String WIDTH_TOKEN = "{width}";
	private static final String HEIGHT_TOKEN = "{height}";
	private static final int DEFAULT_REPLACE_WIDTH = 480;
	private static final int DEFAULT_REPLACE_HEIGHT = 320;

	/**
	 * Returns the actual url for this feedimage for download
	 */
	public static String getUrl(IFeedImage i)
	{
		return getUrl(i, null, DEFAULT_REPLACE_WIDTH, DEFAULT_REPLACE_HEIGHT);
	}

	public static String getUrl(IFeedImage i, String styleIds)
	{
		return getUrl(i, styleIds, DEFAULT_REPLACE_WIDTH, DEFAULT_REPLACE_HEIGHT);
	}

	/**
	 * Finds an appropriate image url for this image given the styleIds and device, width.
	 * 
	 * @param i  e.g. SchemaFeedImage
	 * @param styleIds  e.g. asset,supplier:leagueofhonor
	 * @param width  e.g. 750
	 * @param height  e.g. 1350
	 */
	public static String getUrl(IFeedImage i, String styleIds, int width, int height)
	{
		// First Find an appropriate Alternate
        IFeedImage result = FeedAlternates.FindAlternate(i, styleIds);
        // A null image gives null. Otherwise the alternate's URL is preferred and the image's own
        // URL is the fallback. The alternate search also applies the expected alternate as the
        // secondary style IDs.
        return i == null ? null :
						result != null && result.getUrl() != null ? replaceTokens(result.getUrl(), width, height) :
						replaceTokens(i.getUrl(), width, height);
	}
	
	private static String replaceTokens(String url, int width, int height)
	{
		String retval = null;
		if(url != null)
		{
			// Non-positive sizes fall back to the 480x320 defaults independently. For example,
			// "img_{width}x{height}" with width 0 and height 200 becomes "img_480x200".
			if(height <= 0)
				height = DEFAULT_REPLACE_HEIGHT;
			if(width <= 0)
				width = DEFAULT_REPLACE_WIDTH;
			
			retval = url.replace(WIDTH_TOKEN, String.valueOf(width))
						.replace(HEIGHT_TOKEN, String.valueOf(height));
		}
		return retval;
	}
}
