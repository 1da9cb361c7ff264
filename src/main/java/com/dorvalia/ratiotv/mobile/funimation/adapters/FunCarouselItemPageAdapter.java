/*
 * Carousel pager adapter that changes only the page width: half the pager on sw600-or-larger
 * screens, nine tenths on smaller ones.
 */
package com.dorvalia.ratiotv.mobile.funimation.adapters;

import android.content.Context;

import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.ratiotv.adapters.CarouselItemPagerAdapter;

public class FunCarouselItemPageAdapter extends CarouselItemPagerAdapter
{
  public FunCarouselItemPageAdapter(Context context)
  {
    super(context);
  }

  @Override
  public float getPageWidth(int position)
  {
    return RatioApplication.isSw600OrLarger() ? .5f : .90f;
  }
}
