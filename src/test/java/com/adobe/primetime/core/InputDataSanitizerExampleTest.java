package com.adobe.primetime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.primetime.core.radio.ICallback;
import com.adobe.primetime.va.ErrorInfo;
import com.adobe.primetime.va.VideoInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Example: sanitizing the info of a video before it goes to the heartbeat; a good one passes, one
 * with a bad stream type is reported. Run: mvn -B -ntp test -Dtest=InputDataSanitizerExampleTest
 */
public class InputDataSanitizerExampleTest {

    @Test
    public void aGoodVideoInfoPassesABadOneIsReported() {
        final List<String> errors = new ArrayList<String>();
        InputDataSanitizer sanitizer = new InputDataSanitizer(new ICallback() {
            @Override
            public void call(Object data) {
                ErrorInfo error = (ErrorInfo) data;
                errors.add(error.getMessage() + ": " + error.getDetails());
            }
        });

        VideoInfo video = new VideoInfo();
        video.id = "episode-1";
        video.streamType = "vod";
        video.playerName = "FunPlayer";
        video.length = 1440.0;
        video.playhead = 0.0;
        assertTrue(sanitizer.sanitizeVideoInfo(video));
        assertTrue(errors.isEmpty());

        video.streamType = "VOD";
        assertFalse(sanitizer.sanitizeVideoInfo(video));
        assertEquals(List.of("Invalid input data: Video streamType must be one of vod, live, linear"), errors);
    }
}
