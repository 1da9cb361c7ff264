package com.dorvalia.common.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontUtilsTest {

	@Test
	public void fontsFallBackWithoutCrashing() {
		Application app = RuntimeEnvironment.getApplication();
		// a font the app loads at start is packed into the assets
		Typeface semibold = FontUtils.getTypeface(app, "OpenSans-Semibold.ttf");
		assertNotNull(semibold);
		// a missing font gives null instead of throwing, and leaves a view's font alone
		assertNull(FontUtils.getTypeface(app, "missing_font.ttf"));
		TextView view = new TextView(app);
		Typeface initial = view.getTypeface();
		FontUtils.setFont(view, "missing_font.ttf");
		FontUtils.setFont(view, "MissingFont");
		assertSame(initial, view.getTypeface());

		// a name of the map, else a font file of the assets
		FontUtils.setFontMap(Collections.singletonMap("OpenSans-Semibold", semibold));
		FontUtils.setFont(view, "OpenSans-Semibold");
		assertSame(semibold, view.getTypeface());
		FontUtils.setFont(view, "roboto_bold.ttf");
		assertSame(FontUtils.getTypeface(app, "roboto_bold.ttf"), view.getTypeface());
	}
}
