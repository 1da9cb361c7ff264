/*
 * Prepares the app's settings and global request parameters, hands over to the mobile launcher's
 * own start-up, and then fills two lookup tables that the rest of the app reads when it follows a
 * pointer or draws a page. PointerParser's target map ties each pointer target to the command that
 * opens it. ViewFactories ties each feed class, alone or with a style key, to the view factory
 * class built for it. Everything before super.onCreate is in place before the parent starts up,
 * and everything after it is registered once that start-up has finished, so it comes after
 * anything the parent registers for the same target or type.
 */
package com.dorvalia.ratiotv.mobile.funimation.activities;

import android.os.Bundle;

import com.dorvalia.ratiotv.application.LocalSettings;
import com.dorvalia.ratiotv.mobile.funimation.application.BuildFlavors;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.AboutPageViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunActionGridItemScheduleBtnViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunBrightcovePlayerViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunCarouselItemViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemCarouselViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemDetailContinueWatchingViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemDetailEpisodeViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemHeroViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemHorizontalViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemPlanViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemPlayerLonglistHeroViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemSearchViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunFullMenuItemViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunList2DDetailViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunLongListDetailVerticalViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunLongListGridViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunLongListHorizontalViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunLonglistPlayerHeroViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunLonglistSearchViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunMembershipCardViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunMenuFullsizeViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunMenuItemViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunPlanCarouselItemViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunPlanViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunSegmentedFilterViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunSettingsButtonViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunSettingsPickerViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunSettingsToggleViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunSettingsWebLinkViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.SettingsViewFactory;
import com.dorvalia.ratiotv.mobile.library.activities.MobileLauncherActivity;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ActionBarContentPageViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.FAQPageViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.UplynkPlayerViewFactory;
import com.dorvalia.ratiotv.pointers.FadingStartActivityPointerCommand;
import com.dorvalia.ratiotv.pointers.RefreshActivityPointerCommand;
import com.dorvalia.ratiotv.pointers.StartActivityForResultPointerCommand;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.ContentViewFactory;
import com.dorvalia.ratiotv.viewfactories.EnhancedDialogViewFactory;
import com.dorvalia.ratiotv.viewfactories.FilterChoiceDropdownViewFactory;
import com.dorvalia.ratiotv.viewfactories.LoginViewFactory;
import com.dorvalia.ratiotv.viewfactories.PagePointerViewFactory;
import com.dorvalia.ratiotv.viewfactories.ScrollableTextItemViewFactory;
import com.dorvalia.ratiotv.viewfactories.ViewFactories;
import com.dorvalia.ratiotv.viewfactories.WebBrowserViewFactory;
import com.dorvalia.ratiotv.domain.FeedWebBrowserUrlItem;
import com.dorvalia.schema.FeedActionGridItem;
import com.dorvalia.schema.FeedCarouselItem;
import com.dorvalia.schema.FeedContent;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedContentPage;
import com.dorvalia.schema.FeedEnhancedDialog;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedLoginItem;
import com.dorvalia.schema.FeedMenuItemPage;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedPivotPage;
import com.dorvalia.schema.FeedPlayerPage;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedScrollableTextItem;
import com.draratro.funimation.shared.application.Constants;
import com.draratro.funimation.shared.application.FunLocalSettings;
import com.draratro.funimation.shared.pointercommands.FunLoginPointerCommand;
import com.draratro.funimation.shared.utilities.GlobalParamsUtils;
import com.draratro.funimation.shared.viewfactories.ForgotPasswordPageViewFactory;
import com.draratro.funimation.shared.viewfactories.FunEpisodeFilterItemViewFactory;
import com.draratro.funimation.shared.viewfactories.FunFilterChoiceViewFactory;
import com.draratro.funimation.shared.viewfactories.FunFilterItemViewFactory;
import com.draratro.funimation.shared.viewfactories.LoginPageViewFactory;
import com.draratro.funimation.shared.viewfactories.UnsubscribedPageViewFactory;
import com.draratro.funimation.shared.viewfactories.WelcomePageViewFactory;

/**
 * The app's launcher: it sets up the app's settings and global request parameters, then points
 * the mobile launcher's targets at the app's own activities and commands, and its feed types and
 * themes at the app's own view factories.
 */
public class FunLauncherActivity extends MobileLauncherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Local settings come first of all, ahead of the global parameters and the parent's
		// onCreate; they get the application context, which lives as long as the app rather than
		// as long as this launcher activity.
		LocalSettings.initLocalSettings(new FunLocalSettings(), getApplicationContext());
		// The build flavor's territory is set before onCreateGlobalParams runs, and both run
		// before super.onCreate, so the parent's start-up already has the global parameters in
		// place.
		GlobalParamsUtils.setTerritory(BuildFlavors.TERRITORY);
		GlobalParamsUtils.onCreateGlobalParams();

		// The parent launcher's start-up runs here, between the settings above and the
		// registrations below; a registration moved above this line would come before whatever the
		// parent registers.
		super.onCreate(savedInstanceState);

		// The landing page is the welcome page; the others open in the app's page activity.
		PointerParser.getTargetsToCommands().put("homepage", new FadingStartActivityPointerCommand(FunWelcomeActivity.class));
		// The menu target fades into the app's action-bar page activity, like the homepage; the
		// list and page targets below open that same activity, but for a result.
		PointerParser.getTargetsToCommands().put("menu", new FadingStartActivityPointerCommand(FunMobileActionBarPointerActivity.class));
		// Started for a result, so the opened page can send one back; an activity that forwards it
		// to ActivityBaseDelegate.onActivityResult reloads its own page on resume when that result
		// carries ACTION_REFRESH_ON_RESUME.
		PointerParser.getTargetsToCommands().put("list2d", new StartActivityForResultPointerCommand(FunMobileActionBarPointerActivity.class));
		PointerParser.getTargetsToCommands().put("longlist", new StartActivityForResultPointerCommand(FunMobileActionBarPointerActivity.class));
		PointerParser.getTargetsToCommands().put("pivot", new StartActivityForResultPointerCommand(FunMobileActionBarPointerActivity.class));
		PointerParser.getTargetsToCommands().put("page", new StartActivityForResultPointerCommand(FunMobileActionBarPointerActivity.class));
		// Login has the app's own command instead of an activity class, so that command decides
		// what the target opens.
		PointerParser.getTargetsToCommands().put("login", new FunLoginPointerCommand());
		// The player target opens FunPlayerActivity through RefreshActivityPointerCommand rather
		// than a fading or for-result start.
		PointerParser.getTargetsToCommands().put("player", new RefreshActivityPointerCommand(FunPlayerActivity.class));

		// Types that neither launcher registers otherwise.
		ViewFactories.registerViewFactoryType(FeedEnhancedDialog.class, EnhancedDialogViewFactory.class);
		// A registration without a third argument gives the factory for the type with no style
		// key; the ones with a key sit next to it.
		ViewFactories.registerViewFactoryType(FeedLoginItem.class, LoginViewFactory.class);
		ViewFactories.registerViewFactoryType(FeedContent.class, ContentViewFactory.class);
		ViewFactories.registerViewFactoryType(FeedScrollableTextItem.class, ScrollableTextItemViewFactory.class);
		ViewFactories.registerViewFactoryType(FeedWebBrowserUrlItem.class, WebBrowserViewFactory.class);
		ViewFactories.registerViewFactoryType(FeedPointer.class, PagePointerViewFactory.class);

		// Content pages, by theme.
		ViewFactories.registerViewFactoryType(FeedContentPage.class, ActionBarContentPageViewFactory.class);
		// Registered under a style key next to the default above; DataViewFragment, for one,
		// passes its KEY_STYLE_NAME argument to DataView.setData as that key.
		ViewFactories.registerViewFactoryType(FeedContentPage.class, WelcomePageViewFactory.class, Constants.WELCOME_PAGE);
		// Some keys are plain strings, such as "unsubscribed" here and "settings" below, and
		// others come from Constants; a page asking for a key has to use the same text either way.
		ViewFactories.registerViewFactoryType(FeedContentPage.class, UnsubscribedPageViewFactory.class, "unsubscribed");
		ViewFactories.registerViewFactoryType(FeedContentPage.class, LoginPageViewFactory.class, Constants.LOG_IN);
		ViewFactories.registerViewFactoryType(FeedContentPage.class, ForgotPasswordPageViewFactory.class, Constants.FORGOT_PASSWORD);
		ViewFactories.registerViewFactoryType(FeedContentPage.class, FunPlanViewFactory.class, Constants.SELECT_PLAN);
		ViewFactories.registerViewFactoryType(FeedContentPage.class, FunMembershipCardViewFactory.class, Constants.MEMBERSHIP_CARD);
		ViewFactories.registerViewFactoryType(FeedContentPage.class, SettingsViewFactory.class, "settings");
		ViewFactories.registerViewFactoryType(FeedContentPage.class, AboutPageViewFactory.class, Constants.ABOUT);
		ViewFactories.registerViewFactoryType(FeedContentPage.class, FAQPageViewFactory.class, Constants.FAQ);

		// Menus and lists.
		ViewFactories.registerViewFactoryType(FeedPivotPage.class, FunMenuFullsizeViewFactory.class, "fullsizeMenu");
		ViewFactories.registerViewFactoryType(FeedMenuItemPage.class, FunList2DDetailViewFactory.class);
		// Page items get two menu factories, one under "menu" and one under Constants.MENU_FULL.
		ViewFactories.registerViewFactoryType(FeedPageItem.class, FunMenuItemViewFactory.class, "menu");
		ViewFactories.registerViewFactoryType(FeedPageItem.class, FunFullMenuItemViewFactory.class, Constants.MENU_FULL);
		// Grouped grid parents get a default grid factory plus horizontal, detail and search
		// layouts, each under its own key.
		ViewFactories.registerViewFactoryType(FeedGroupedGridParent.class, FunLongListGridViewFactory.class);
		ViewFactories.registerViewFactoryType(FeedGroupedGridParent.class, FunLongListHorizontalViewFactory.class, "horizontal");
		ViewFactories.registerViewFactoryType(FeedGroupedGridParent.class, FunLongListDetailVerticalViewFactory.class, Constants.DETAIL);
		ViewFactories.registerViewFactoryType(FeedGroupedGridParent.class, FunLonglistSearchViewFactory.class, "search");

		// Grid items.
		ViewFactories.registerViewFactoryType(FeedContentGridItem.class, FunContentGridItemViewFactory.class);
		// Content grid items reuse some keys of the grouped parents above ("horizontal",
		// "search"), registered separately for this type.
		ViewFactories.registerViewFactoryType(FeedContentGridItem.class, FunContentGridItemHorizontalViewFactory.class, "horizontal");
		ViewFactories.registerViewFactoryType(FeedContentGridItem.class, FunContentGridItemCarouselViewFactory.class, "carousel");
		ViewFactories.registerViewFactoryType(FeedContentGridItem.class, FunContentGridItemHeroViewFactory.class, "hero");
		ViewFactories.registerViewFactoryType(FeedContentGridItem.class, FunContentGridItemSearchViewFactory.class, "search");
		ViewFactories.registerViewFactoryType(FeedContentGridItem.class, FunContentGridItemPlanViewFactory.class, "plan");
		ViewFactories.registerViewFactoryType(FeedCarouselItem.class, FunCarouselItemViewFactory.class);
		// The same key on two types makes two entries: Constants.SELECT_PLAN serves both
		// FeedContentPage and FeedCarouselItem.
		ViewFactories.registerViewFactoryType(FeedCarouselItem.class, FunPlanCarouselItemViewFactory.class, Constants.SELECT_PLAN);
		// Action grid items and the plain grid items below are registered only under keys, with no
		// default here.
		ViewFactories.registerViewFactoryType(FeedActionGridItem.class, FunActionGridItemScheduleBtnViewFactory.class, Constants.SCHEDULE);
		ViewFactories.registerViewFactoryType(FeedGridItem.class, FunSettingsButtonViewFactory.class, Constants.SETTINGS_BUTTON);
		ViewFactories.registerViewFactoryType(FeedGridItem.class, FunSettingsWebLinkViewFactory.class, Constants.SETTINGS_WEB_LINK);

		// Filters and settings.
		ViewFactories.registerViewFactoryType(FeedFilterItem.class, FunFilterItemViewFactory.class);
		// Filter items have a default factory and one per key, for episodes, the settings toggle
		// and picker, and the watchlist filter.
		ViewFactories.registerViewFactoryType(FeedFilterItem.class, FunEpisodeFilterItemViewFactory.class, Constants.EPISODE);
		ViewFactories.registerViewFactoryType(FeedFilterItem.class, FunSettingsToggleViewFactory.class, Constants.SETTINGS_TOGGLE);
		ViewFactories.registerViewFactoryType(FeedFilterItem.class, FunSettingsPickerViewFactory.class, Constants.SETTINGS_PICKER);
		ViewFactories.registerViewFactoryType(FeedFilterItem.class, FunSegmentedFilterViewFactory.class, Constants.WATCHLIST_FILTER);
		ViewFactories.registerViewFactoryType(FeedFilterChoice.class, FunFilterChoiceViewFactory.class);
		// Filter choices use the app's factory by default and a dropdown under "dropdown".
		ViewFactories.registerViewFactoryType(FeedFilterChoice.class, FilterChoiceDropdownViewFactory.class, "dropdown");

		// The player: the app's own, or the mobile layer's detail player where a page asks for one;
		// the player's episode list overlay, and the show page's episodes and next episode to watch.
		ViewFactories.registerViewFactoryType(FeedPlayerPage.class, FunBrightcovePlayerViewFactory.class);
		// Under "detailPlayer" a player page uses the mobile library's player factory instead of
		// the app's default one above.
		ViewFactories.registerViewFactoryType(FeedPlayerPage.class, UplynkPlayerViewFactory.class, "detailPlayer");
		// "playerLonglistHero" is registered on both the grouped parent and its content grid
		// items, so the player's episode list and its entries share one key.
		ViewFactories.registerViewFactoryType(FeedGroupedGridParent.class, FunLonglistPlayerHeroViewFactory.class, "playerLonglistHero");
		ViewFactories.registerViewFactoryType(FeedContentGridItem.class, FunContentGridItemPlayerLonglistHeroViewFactory.class, "playerLonglistHero");
		// Show-page episodes and the continue-watching entry are both content grid items, told
		// apart only by their keys.
		ViewFactories.registerViewFactoryType(FeedContentGridItem.class, FunContentGridItemDetailEpisodeViewFactory.class, Constants.DETAIL_EPISODE);
		ViewFactories.registerViewFactoryType(FeedContentGridItem.class, FunContentGridItemDetailContinueWatchingViewFactory.class, Constants.CONTINUE_WATCHING);
	}
}
