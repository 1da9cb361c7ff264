/*
 * Binds the body of a video entry: its stream, ad schedule, neighbouring videos, ratings, history,
 * star rating and related panels, all read and written by Simple XML. Several fields accept more
 * than one element name through unions, and the type of the element decides the class of the
 * object. The ratings list is filled by a nested list type whose union field points back at the
 * list itself. Every setter compares the new value with areEqual first and calls changed() only
 * when they differ, so writing an unchanged value produces no change signal.
 */
package com.dorvalia.schema;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedVideoData extends ObservableFeedObject implements IFeedVideoData, IFeedHistoryItem, IFeedRatedContentItem, IFeedStarRatingItem {

  /**
   * Any one of three element names fills this field: ad and adFrequency both read into a
   * FeedScheduledAdvertisement, while ads reads a FeedAdvertisementList.
   */
  @ElementUnion({
    @Element(name="ads", required=false, type=FeedAdvertisementList.class),
    @Element(name="ad", required=false, type=FeedScheduledAdvertisement.class),
    @Element(name="adFrequency", required=false, type=FeedScheduledAdvertisement.class)
  })
  protected FeedAdvertisementSchedule ads;

  @Element(name="customPanel", required=false, type=FeedFlexGridPage.class)
  protected FeedFlexGridPage customPanel;

  @Element(name="history", required=false, type=FeedHistoryData.class)
  protected FeedHistoryData history;

  @Element(name="loop", required=false, type=String.class)
  protected String loop;

  /**
   * inline=true means each next element sits directly under the parent with no wrapping element,
   * and when none appear the list is left null.
   */
  @ElementList(entry="next", inline=true, required=false, type=FeedVideo.class)
  protected List<FeedVideo> next;

  /**
   * Same inline layout as next: repeated previous elements, each read as a FeedVideo.
   */
  @ElementList(entry="previous", inline=true, required=false, type=FeedVideo.class)
  protected List<FeedVideo> previous;

  /**
   * Declared as a plain List but read as a ratingsList, whose union field places each rating child
   * into that list according to its element name.
   */
  @Element(name="ratings", required=false, type=ratingsList.class)
  protected List<FeedContentRating> ratings;

  @Element(name="related", required=false, type=FeedPointer.class)
  protected FeedPointer related;

  @Element(name="starRating", required=false, type=FeedStarRatingData.class)
  protected FeedStarRatingData starRating;

  /**
   * Holds whichever single stream element is present, with its class chosen by the element name;
   * for example, an hls element becomes a FeedHlsStream and an ooyala element becomes a
   * FeedOoyalaStream.
   */
  @ElementUnion({
    @Element(name="hls", required=false, type=FeedHlsStream.class),
    @Element(name="youtube", required=false, type=FeedYoutubeStream.class),
    @Element(name="smooth", required=false, type=FeedSmoothStreamingStream.class),
    @Element(name="progressive", required=false, type=FeedProgressiveStream.class),
    @Element(name="ooyala", required=false, type=FeedOoyalaStream.class)
  })
  protected FeedVideoStream stream;

  @Element(name="syncRelated", required=false, type=String.class)
  protected String syncRelated;

  @Element(name="video", required=false, type=FeedVideo.class)
  protected FeedVideo video;

  public FeedAdvertisementSchedule getAds() {
    return ads;
  }

  public void setAds(FeedAdvertisementSchedule value) {
    if (!areEqual(this.ads, value)) {
      this.ads = value;
      changed();
    }
  }

  public FeedFlexGridPage getCustomPanel() {
    return customPanel;
  }

  public void setCustomPanel(FeedFlexGridPage value) {
    if (!areEqual(this.customPanel, value)) {
      this.customPanel = value;
      changed();
    }
  }

  public FeedHistoryData getHistory() {
    return history;
  }

  public void setHistory(FeedHistoryData value) {
    if (!areEqual(this.history, value)) {
      this.history = value;
      changed();
    }
  }

  public String getLoop() {
    return loop;
  }

  public void setLoop(String value) {
    if (!areEqual(this.loop, value)) {
      this.loop = value;
      changed();
    }
  }

  public List<FeedVideo> getNext() {
    return next;
  }

  /**
   * Keeps the given reference without copying it, so later edits made through the passed list
   * change this object without calling changed().
   */
  public void setNext(List<FeedVideo> value) {
    if (!areEqual(this.next, value)) {
      this.next = value;
      changed();
    }
  }

  public List<FeedVideo> getPrevious() {
    return previous;
  }

  public void setPrevious(List<FeedVideo> value) {
    if (!areEqual(this.previous, value)) {
      this.previous = value;
      changed();
    }
  }

  public List<FeedContentRating> getRatings() {
    return ratings;
  }

  public void setRatings(List<FeedContentRating> value) {
    if (!areEqual(this.ratings, value)) {
      this.ratings = value;
      changed();
    }
  }

  public FeedPointer getRelated() {
    return related;
  }

  public void setRelated(FeedPointer value) {
    if (!areEqual(this.related, value)) {
      this.related = value;
      changed();
    }
  }

  public FeedStarRatingData getStarRating() {
    return starRating;
  }

  public void setStarRating(FeedStarRatingData value) {
    if (!areEqual(this.starRating, value)) {
      this.starRating = value;
      changed();
    }
  }

  public FeedVideoStream getStream() {
    return stream;
  }

  public void setStream(FeedVideoStream value) {
    if (!areEqual(this.stream, value)) {
      this.stream = value;
      changed();
    }
  }

  public String getSyncRelated() {
    return syncRelated;
  }

  public void setSyncRelated(String value) {
    if (!areEqual(this.syncRelated, value)) {
      this.syncRelated = value;
      changed();
    }
  }

  public FeedVideo getVideo() {
    return video;
  }

  public void setVideo(FeedVideo value) {
    if (!areEqual(this.video, value)) {
      this.video = value;
      changed();
    }
  }

  /**
   * Element type for ratings: because the union field aliases the list itself, parsed entries land
   * directly in this ArrayList.
   */
  public static class ratingsList extends ArrayList<FeedContentRating> {

    // The serializer fills this list itself through the union field
    @ElementListUnion({
      // Element names are case-sensitive, so unrated and unRated are separate entries, each mapped
      // to its own rating class.
      @ElementList(entry="movie", inline=true, required=false, type=FeedMovieContentRating.class),
      @ElementList(entry="notRated", inline=true, required=false, type=FeedNotRatedContentRating.class),
      @ElementList(entry="tv", inline=true, required=false, type=FeedTVContentRating.class),
      @ElementList(entry="unrated", inline=true, required=false, type=FeedUnratedContentRating.class),
      @ElementList(entry="unRated", inline=true, required=false, type=FeedWrongUnRatedContentRating.class)
    })
    protected List<FeedContentRating> list = this;

  }

}
