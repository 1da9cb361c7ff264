/*
 * Visual state for video metadata that carries two optional TimeSpan values, a start time and a
 * fade time. Each is set through the change-on-difference setter.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedVideoMetadataVisibleThenFadeState extends FeedVideoMetadataState implements IFeedVisualStates {

  /**
   * Stays null when the element is absent; this class is chosen by the visibleThenFade entry of
   * the visuals union.
   */
  @Element(name="fadeTime", required=false, type=TimeSpan.class)
  protected TimeSpan fadeTime;

  @Element(name="startTime", required=false, type=TimeSpan.class)
  protected TimeSpan startTime;

  public TimeSpan getFadeTime() {
    return fadeTime;
  }

  public void setFadeTime(TimeSpan value) {
    if (!areEqual(this.fadeTime, value)) {
      this.fadeTime = value;
      changed();
    }
  }

  public TimeSpan getStartTime() {
    return startTime;
  }

  public void setStartTime(TimeSpan value) {
    if (!areEqual(this.startTime, value)) {
      this.startTime = value;
      changed();
    }
  }

}
