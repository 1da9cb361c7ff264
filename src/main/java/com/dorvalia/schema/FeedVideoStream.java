/*
 * Shared base for video stream elements: ad schedule, analytics parameters, closed captions,
 * content and asset identifiers, duration and raw metadata. Subclasses add the location fields for
 * one stream kind, and the stream union in FeedVideoData picks the subclass by element name. Each
 * setter stores the value and calls changed() only when areEqual finds a difference.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(strict = false)
public class FeedVideoStream extends ObservableFeedObject implements IFeedVideoStream, IFeedAnalyticsItem {

  /**
   * Same three-name union as FeedVideoData.ads, with ad and adFrequency both read into
   * FeedScheduledAdvertisement.
   */
  @ElementUnion({
    @Element(name="ads", required=false, type=FeedAdvertisementList.class),
    @Element(name="adFrequency", required=false, type=FeedScheduledAdvertisement.class),
    @Element(name="ad", required=false, type=FeedScheduledAdvertisement.class)
  })
  protected FeedAdvertisementSchedule ads;

  /**
   * Parsed through the nested FeedParamsConverter instead of the default element mapping of Simple
   * XML.
   */
  @Element(name="analytics", required=false, type=FeedParams.class)
  @Convert(InputNodeConverter.FeedParamsConverter.class)
  protected FeedParams analytics;

  /**
   * The element name is closedCaptionUrl and the instance read is a FeedClosedCaptionUrl, held
   * through the wider FeedClosedCaption type.
   */
  @Element(name="closedCaptionUrl", required=false, type=FeedClosedCaptionUrl.class)
  protected FeedClosedCaption closedCaptions;

  @Element(name="contentId", required=false, type=String.class)
  protected String contentId;

  /**
   * A primitive, so a missing duration element leaves it at 0, which cannot be told apart from an
   * explicit zero.
   */
  @Element(name="duration", required=false, type=int.class)
  protected int duration;

  @Element(name="mediaAssetId", required=false, type=String.class)
  protected String mediaAssetId;

  /**
   * Kept as a String produced by InputNodeConverter rather than as a mapped object.
   */
  @Element(name="metadata", required=false)
  @Convert(InputNodeConverter.class)
  protected String metadata;

  public FeedAdvertisementSchedule getAds() {
    return ads;
  }

  public void setAds(FeedAdvertisementSchedule value) {
    if (!areEqual(this.ads, value)) {
      this.ads = value;
      changed();
    }
  }

  public FeedParams getAnalytics() {
    return analytics;
  }

  public void setAnalytics(FeedParams value) {
    if (!areEqual(this.analytics, value)) {
      this.analytics = value;
      changed();
    }
  }

  public FeedClosedCaption getClosedCaptions() {
    return closedCaptions;
  }

  public void setClosedCaptions(FeedClosedCaption value) {
    if (!areEqual(this.closedCaptions, value)) {
      this.closedCaptions = value;
      changed();
    }
  }

  public String getContentId() {
    return contentId;
  }

  public void setContentId(String value) {
    if (!areEqual(this.contentId, value)) {
      this.contentId = value;
      changed();
    }
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int value) {
    if (!areEqual(this.duration, value)) {
      this.duration = value;
      changed();
    }
  }

  public String getMediaAssetId() {
    return mediaAssetId;
  }

  public void setMediaAssetId(String value) {
    if (!areEqual(this.mediaAssetId, value)) {
      this.mediaAssetId = value;
      changed();
    }
  }

  public String getMetadata() {
    return metadata;
  }

  public void setMetadata(String value) {
    if (!areEqual(this.metadata, value)) {
      this.metadata = value;
      changed();
    }
  }

}
