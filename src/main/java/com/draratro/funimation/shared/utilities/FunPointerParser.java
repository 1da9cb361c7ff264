/*
 * Customizes pointer loading in two ways: fetching a pointer's URL text with fixed request headers
 * under a retry wrapper, and copying fields from a pointer into the child item it resolves to. The
 * fetch is packaged as a Callable so FutureHelpers.wrapWithRetry can start it, and its failure
 * handler rethrows whatever exception arrives. The field transfer fills a child's page button,
 * title and themes only when they are missing. The exception is an episode longlist reached
 * through in-place 1D navigation, which gets the pointer's themes appended, and
 * isPointerTo1DEpisodeLonglist decides that case.
 */
package com.draratro.funimation.shared.utilities;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.services.HttpFetcher;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.IFeedTitle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class FunPointerParser extends PointerParser {
  private static final String TAG = FunPointerParser.class.getSimpleName();

  @Override
  protected ListenableFuture<String> getTextImpl(final PointerContext.PointerUrl pointer, final String finalUrl, final ActivityBaseDelegate activityBaseDelegate) {
    Callable<ListenableFuture<String>> getText = new Callable<ListenableFuture<String>>() {
      @Override
      public ListenableFuture<String> call() throws Exception {
        Map<String, String> headers;
          // Starts from the pointer's own header map when it has one, so any headers it carries
          // are sent along with the Accept header added below.
          if(pointer.getHeaders() == null) {
              headers = new HashMap<String, String>();
          } else {
              headers = pointer.getHeaders();
          }
          headers.put("Accept", "*/*");
        String postBody = pointer.getPostBody();
        // A non-null body is sent form-encoded. Without a body, the null is passed through to
        // HttpFetcher unchanged.
        if(postBody != null) {
          headers.put("Content-Type", "application/x-www-form-urlencoded");        //Needed for POST
          Logger.Logd(TAG, "post body: " + pointer.getPostBody());
        }
        return HttpFetcher.getText(finalUrl, headers, pointer.getPostBody());
      }
    };

    AsyncFunction<Throwable, String> applyExceptionHandling = new AsyncFunction<Throwable, String>() {
      @Override
      public ListenableFuture<String> apply(Throwable exception) throws Exception {
        // Rethrows the failure as it came in instead of turning it into a fallback value.
        throw (Exception) exception;
      }
    };

    return FutureHelpers.wrapWithRetry(getText, applyExceptionHandling);
  }

  @Override
  protected <V> void transferPointerFieldsToChildImpl(FeedPointer pointer, V child) {
    // Existing child values win: the page button and title are copied only when the child's own
    // value is null.
    if (child instanceof FeedPageItem && ((FeedPageItem) child).getPageButton() == null) {
      ((FeedPageItem) child).setPageButton(pointer.getPageButton());
    }
    if (child instanceof IFeedTitle && pointer instanceof IFeedTitle && ((IFeedTitle) child).getTitle() == null) {
      ((IFeedTitle) child).setTitle(((IFeedTitle) pointer).getTitle());
    }

    // put the pointer's themes into the child's themes: set them when the child has none,
    // append them when the child is an episode longlist reached 1 level down via inPlaceNav.
    if (child instanceof FeedPageItem && (((FeedPageItem) child).getThemes() == null
        || isPointerTo1DEpisodeLonglist(pointer, (FeedPageItem) child))) {
      // Example: a child themed "episode" under a pointer themed "inPlaceNav,fireCarousel1D" ends
      // with "episode,inPlaceNav,fireCarousel1D". A child with null themes simply takes the
      // pointer's themes, null included.
      if (((FeedPageItem) child).getThemes() == null) {
        ((FeedPageItem) child).setThemes(pointer.getThemes());
      } else {
        ((FeedPageItem) child).setThemes(((FeedPageItem) child).getThemes() + "," + pointer.getThemes());
      }
    }
  }

  /**
   * Whether the child is an episode longlist (a FeedGroupedGridParent with the "episode" theme)
   * reached through a pointer with both the "inPlaceNav" and "fireCarousel1D" themes.
   */
  protected boolean isPointerTo1DEpisodeLonglist(FeedPointer pointer, FeedPageItem child) {
    boolean belongsTo1DEpisodeLonglist;
    boolean isGrabbingEpisodesLonglist;
    boolean isGrabbingViaInPlaceNav;

    // Requires the child's themes to equal "episode" exactly. Once pointer themes have been
    // appended, the child no longer qualifies, so a repeat transfer does not append twice.
    isGrabbingEpisodesLonglist = (child instanceof FeedGroupedGridParent)
        && child.getThemes() != null
        && child.getThemes().equals("episode");

    // Both checks are substring tests on the pointer's themes string, and a null pointer or null
    // themes gives false.
    isGrabbingViaInPlaceNav = pointer != null
        && pointer.getThemes() != null
        && pointer.getThemes().contains("inPlaceNav")
        && pointer.getThemes().contains("fireCarousel1D");

    belongsTo1DEpisodeLonglist = isGrabbingEpisodesLonglist && isGrabbingViaInPlaceNav;
    return belongsTo1DEpisodeLonglist;
  }

}
