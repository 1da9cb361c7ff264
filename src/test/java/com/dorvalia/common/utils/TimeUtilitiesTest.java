package com.dorvalia.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilitiesTest {

	@Test
	public void formatsPlayerTimes() {
		// 1:02:05.9 and 0:05:07.2: partial seconds are dropped, minutes and seconds get two digits
		assertEquals("1:02:05", TimeUtilities.formatTimeHMS(3725900));
		assertEquals("05:07", TimeUtilities.formatTimeMS(307200));
		// a duration past an hour keeps all its minutes
		assertEquals("62:05", TimeUtilities.formatTimeMS(3725000));
	}

	@Test
	public void progressIsAFractionOfTheDuration() {
		assertEquals(0.25f, TimeUtilities.getProgressPercentage(30000, 120000), 0f);
		// the player resumes below 0.98: a position near the end must reach it
		assertEquals(0.99f, TimeUtilities.getProgressPercentage(118800, 120000), 1e-6f);
		assertEquals(0f, TimeUtilities.getProgressPercentage(5000, 0), 0f);
	}
}
