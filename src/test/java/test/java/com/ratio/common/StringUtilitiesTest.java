/*
 * Tests StringUtilities.parseDuration, which receives text holding epoch-second timestamps in
 * curly braces and is expected to replace each one with the elapsed time, written as "2 <unit>".
 * Before each test, setUp reads the clock once and derives timestamps lying two units in the past,
 * for seconds through years. Other cases check that a comma-separated list is converted piece by
 * piece, and that null, empty, non-numeric or square-bracketed input comes back unchanged.
 */
package test.java.com.ratio.common;

import com.dorvalia.common.utils.StringUtilities;

import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class StringUtilitiesTest {

    /**
     * Timestamps in epoch seconds, rebuilt before every test so each lies about two units before
     * the call under test.
     */
    private Long secondsTimeStamp;
    private Long minutesTimeStamp;
    private Long hoursTimeStamp;
    private Long daysTimeStamp;
    private Long monthsTimeStamp;
    private Long yearsTimeStamp;

    @Before
    public void setUp(){
        // A single reading is shared by all offsets so they count back from the same instant.
        final Long currentTime = System.currentTimeMillis();
        // 2000 ms back, truncated to whole seconds, gives an expected elapsed time of 2 seconds.
        this.secondsTimeStamp = TimeUnit.MILLISECONDS.toSeconds(currentTime - 2000);
        this.minutesTimeStamp = TimeUnit.MILLISECONDS.toSeconds(currentTime - (2*60000));
        this.hoursTimeStamp = TimeUnit.MILLISECONDS.toSeconds(currentTime - (2*3600000));
        // 2 * 86,400,000 = 172,800,000 ms, which still fits in int arithmetic.
        this.daysTimeStamp = TimeUnit.MILLISECONDS.toSeconds(currentTime - (2*86400000));
        // The L suffix makes the product a long, since 2 * 30 * 86,400,000 = 5,184,000,000 exceeds
        // the int range.
        this.monthsTimeStamp= TimeUnit.MILLISECONDS.toSeconds(currentTime - (2*30*86400000L));
        // 730 days is two 365-day years.
        this.yearsTimeStamp = TimeUnit.MILLISECONDS.toSeconds(currentTime - (730*86400000L));

    }

    @Test
    public void seconds(){
        final String in = "{"+this.secondsTimeStamp+"}";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals("2 seconds", out);
    }

    @Test
    public void minutes(){
        final String in = "{"+this.minutesTimeStamp+"}";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals("2 minutes", out);
    }

    @Test
    public void hours(){
        final String in = "{"+this.hoursTimeStamp+"}";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals("2 hours", out);
    }

    @Test
    public void days(){
        final String in = "{"+this.daysTimeStamp+"}";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals("2 days", out);
    }

    @Test
    public void months(){
        final String in = "{"+this.monthsTimeStamp+"}";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals("2 months", out);
    }

    @Test
    public void years(){
        final String in = "{"+this.yearsTimeStamp+"}";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals("2 years", out);
    }

    @Test
    public void multiInput(){
        final String in = "{"+this.daysTimeStamp+"}, {"+this.daysTimeStamp+"}";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals("2 days, 2 days", out);
    }

    @Test
    public void multiInputWithEmpty(){
        // The trailing empty braces hold no timestamp and are expected to stay verbatim while the
        // filled ones are converted.
        final String in = "{"+this.daysTimeStamp+"}, {"+this.daysTimeStamp+"}, {}";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals("2 days, 2 days, {}", out);
    }

    @Test
    public void nullInput(){
        final String in = null;
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals(in, out);
    }

    @Test
    public void nanInput(){
        final String in = "{sometext}";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals(in, out);
    }

    @Test
    public void emptyInput(){
        final String in = "{}";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals(in, out);
    }

    @Test
    public void incorrectWrapperInput(){
        // Square brackets are not the recognized wrapper, so the text is expected back untouched.
        final String in = "[sometext]";
        final String out = StringUtilities.parseDuration(in);
        Assert.assertEquals(in, out);
    }

}
