package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunPlanViewFactory;
import com.dorvalia.ratiotv.utilities.Registration;
import com.dorvalia.schema.IFeedTitle;
import com.draratro.funimation.R;
import com.draratro.funimation.shared.viewfactories.ForgotPasswordPageViewFactory;
import com.draratro.funimation.shared.viewfactories.UnsubscribedPageViewFactory;
import com.draratro.funimation.shared.viewfactories.WelcomePageViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account jobs from the welcome page: log in, the landing page by login state, log out, forgot password, plans. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
	/**
	 * The stand-in answers the account as not subscribed (an anonymous token): the relaunched
	 * landing page turns to the unsubscribed page. The credentials are saved, and the next start
	 * logs in by itself.
	 */
	@Test
	public void logInLandsOnTheUnsubscribedPageAndTheNextStartLogsInByItself() {
		Activity login = logIn(app.launch().get(1), "viewer@example.com", "watch123");
		Activity unsubscribed = app.next(app.next(login));

		assertEquals(UnsubscribedPageViewFactory.class, factory(unsubscribed));
		assertTrue(AppRun.texts(unsubscribed.getWindow().getDecorView()).contains("Choose a Plan"));
		assertEquals("viewer@example.com", Registration.getUsername(unsubscribed));

		AppRun.newProcess();
		assertEquals(UnsubscribedPageViewFactory.class, factory(app.next(app.launch().get(1))));
		assertEquals(2, app.server.getRequests().stream().filter(r -> r.startsWith("POST /feed/auth/login")).count());
	}

	/** An empty field and a wrong password are refused with the app's own message; nothing is saved. */
	@Test
	public void refusedLogInsStayOnTheLogInPage() {
		String refused = RuntimeEnvironment.getApplication().getString(R.string.invalid_login);
		Activity login = logIn(app.launch().get(1), "viewer@example.com", "");
		assertEquals(refused, AppRun.waitFor(ShadowToast::getTextOfLatestToast));

		ShadowToast.reset();
		type(login, R.id.login_password, "watch1234");
		AppRun.click(login, "Log In");
		assertEquals(refused, AppRun.waitFor(ShadowToast::getTextOfLatestToast));

		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(Registration.getUsername(login));
		assertFalse(Registration.hasLoginToken());
	}

	/**
	 * A paid account lands on the registered page (home); its Log Out (the register toggle) asks
	 * first, then logs out to the welcome page and forgets the credentials.
	 */
	@Test
	public void paidAccountLandsOnTheRegisteredPageAndLogsOut() {
		app.server.setPaid("fan@example.com", true);
		Activity home = app.next(app.next(logIn(app.launch().get(1), "fan@example.com", "anime456")));
		assertEquals("Home", ((IFeedTitle) AppRun.dataView(home).getData()).getTitle());

		AppRun.click(home, "Log Out");
		AlertDialog confirm = AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals(home.getString(R.string.unregister_message), shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Activity welcome = app.next(home);
		assertEquals(WelcomePageViewFactory.class, factory(welcome));
		assertNull(Registration.getUsername(welcome));
		assertTrue(app.server.getRequests().contains("GET /feed/auth/logout?platform=android"));
	}

	/** Forgot password: the log-in page without its password box; its button answers with a toast. */
	@Test
	public void forgotPasswordShowsTheLogInPageWithoutThePassword() {
		Activity welcome = app.launch().get(1);
		AppRun.click(welcome, "Log In");
		Activity dialog = app.next(welcome);
		AppRun.click(dialog, "Forgot Password?");
		AppRun.waitFor(() -> factory(dialog) == ForgotPasswordPageViewFactory.class ? true : null);

		assertEquals(View.GONE, AppRun.dataView(dialog).findViewById(R.id.login_password).getVisibility());
		AppRun.click(dialog, "Reset Password");
		assertEquals("Reset Password", AppRun.waitFor(ShadowToast::getTextOfLatestToast));
	}

	/**
	 * Start Free Trial shows the plans; a plan's trial goes to the billing stand-in, which answers
	 * that nothing can be bought: the account stays as it is.
	 */
	@Test
	public void startFreeTrialShowsThePlansAndBuysNothing() {
		Activity welcome = app.launch().get(1);
		AppRun.click(welcome, "Start Free Trial");
		Activity plans = app.next(welcome);

		assertEquals(FunPlanViewFactory.class, factory(plans));
		List<String> texts = AppRun.texts(plans.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Premium") && texts.contains("$5.99 a month"));
		AppRun.click(plans, "Start Free Trial");
		Activity purchase = app.next(plans);
		assertTrue(AppRun.texts(purchase.getWindow().getDecorView()).get(1).startsWith("Purchases are not available here."));
	}

	private Activity logIn(Activity welcome, String username, String password) {
		AppRun.click(welcome, "Log In");
		Activity login = app.next(welcome);
		type(login, R.id.login_username, username);
		type(login, R.id.login_password, password);
		AppRun.click(login, "Log In");
		return login;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) AppRun.dataView(activity).findViewById(id)).setText(text);
	}

	private static Class<?> factory(Activity activity) {
		return AppRun.dataView(activity).getViewFactory().getClass();
	}
}
