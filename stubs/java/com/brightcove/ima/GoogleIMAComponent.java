// Stand-in for the Brightcove player SDK's Google IMA plugin, com.brightcove.ima, and the Google IMA SDK behind it: an
// ad service, which is not rebuilt here. Asked for the ads of a VAST tag, it holds the video's start back (see
// VideoDisplayComponent.hold), fetches the tag and reads its first linear ad's Duration and MediaFile URL. It plays
// that ad break on the main looper's clock, rendering nothing: "adStarted", then "adProgress" (properties
// "playheadPosition" and "duration", in ms) every quarter second up to the ad's end, then "adCompleted", and lets the
// video start. A tag that can not be fetched or has no such ad is reported as "didFailToPlayAd" and the video plays on
// its own.
package com.brightcove.ima;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.view.BrightcoveVideoView;

import org.w3c.dom.Element;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class GoogleIMAComponent {
    private static final int PROGRESS_INTERVAL = 250;

    private final VideoDisplayComponent mVideoDisplay;
    private final EventEmitter mEventEmitter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public GoogleIMAComponent(BrightcoveVideoView videoView, EventEmitter eventEmitter) {
        mVideoDisplay = videoView.getVideoDisplay();
        mEventEmitter = eventEmitter;
    }

    public void requestAds(final String vastUrl) {
        mVideoDisplay.hold(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int duration = 0;
                try (InputStream in = new URL(vastUrl).openStream()) {
                    Element linear = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                            .getElementsByTagName("Linear").item(0);
                    if (!linear.getElementsByTagName("MediaFile").item(0).getTextContent().trim().isEmpty()) {
                        String[] hms = linear.getElementsByTagName("Duration").item(0).getTextContent().trim().split(":");
                        duration = (int) Math.round((Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60
                                + Double.parseDouble(hms[2])) * 1000);
                    }
                } catch (Exception e) {
                    // No ad: the tag could not be fetched or read, or it has no linear ad with a media file.
                }
                final int adDuration = duration;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adDuration > 0) {
                            mEventEmitter.emit(new Event("adStarted"));
                            progress(0, adDuration);
                        } else {
                            mEventEmitter.emit(new Event("didFailToPlayAd"));
                            mVideoDisplay.hold(false);
                        }
                    }
                });
            }
        }).start();
    }

    /** Reports the ad's playhead, then the next one an interval on; at the ad's end the break ends. */
    private void progress(final int position, final int duration) {
        Event event = new Event("adProgress");
        event.properties.put("playheadPosition", position);
        event.properties.put("duration", duration);
        mEventEmitter.emit(event);
        if (position >= duration) {
            mEventEmitter.emit(new Event("adCompleted"));
            mVideoDisplay.hold(false);
            return;
        }
        final int next = Math.min(duration, position + PROGRESS_INTERVAL);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progress(next, duration);
            }
        }, next - position);
    }
}
