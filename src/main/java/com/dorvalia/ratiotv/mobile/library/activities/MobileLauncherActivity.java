/*
 * Fills the shared pointer-target table and the view-factory registry with mobile implementations,
 * then starts the real app after a short delay. Each pointer target string maps to a command that
 * opens an activity class in a given way (fading start, start for result, refresh) or shares. Each
 * feed schema class maps to a view factory, either unkeyed or under a layout key such as
 * "horizontal", "menu" or "dialog". The registrations go through static accessors on PointerParser
 * and ViewFactories, so they reach code outside this activity.
 */
package com.dorvalia.ratiotv.mobile.library.activities;

import android.os.Bundle;
import android.os.Handler;

import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.DialogActivity;
import com.dorvalia.ratiotv.activities.LauncherActivity;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.mobile.library.pointercommands.SharePointerCommand;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ContentGridItemCarouselViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ContentGridItemHeroViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ContentGridItemHorizontalViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ContentGridItemViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.FilterChoiceHorizontalViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.FilterItemHorizontalViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.List2DViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.LongListGridViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.LongListHorizontalViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MenuFullsizeViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MenuItemViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MenuViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MobileActionGridItemDialogViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MobileActionGridItemMenuItemViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MobileActionGridItemViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MobileStaticTextViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.UplynkPlayerViewFactory;
import com.dorvalia.ratiotv.pointers.FadingStartActivityPointerCommand;
import com.dorvalia.ratiotv.pointers.RefreshActivityPointerCommand;
import com.dorvalia.ratiotv.pointers.StartActivityForResultPointerCommand;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.ContentPageViewFactory;
import com.dorvalia.ratiotv.viewfactories.PagePointerViewFactory;
import com.dorvalia.ratiotv.viewfactories.ViewFactories;
import com.dorvalia.schema.FeedActionGridItem;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedContentPage;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedMenuItemPage;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedPivotPage;
import com.dorvalia.schema.FeedPlayerPage;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedStaticText;

public class MobileLauncherActivity extends LauncherActivity {
    private static final String TAG = MobileLauncherActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before any registration below, so whatever it does cannot yet see
        // these mobile entries.
        super.onCreate(savedInstanceState);
        Logger.Logd(TAG, "onCreate");

        // "homepage" and "menu" open MobileActionBarPointerActivity with a fading start. Most
        // other page-like targets start the same activity for a result, and "player" uses a
        // refresh command instead.
        PointerParser.getTargetsToCommands().put("homepage", new FadingStartActivityPointerCommand(MobileActionBarPointerActivity.class));
        PointerParser.getTargetsToCommands().put("menu", new FadingStartActivityPointerCommand(MobileActionBarPointerActivity.class));
        PointerParser.getTargetsToCommands().put("list2d", new StartActivityForResultPointerCommand(MobileActionBarPointerActivity.class));
        PointerParser.getTargetsToCommands().put("longlist", new StartActivityForResultPointerCommand(MobileActionBarPointerActivity.class));
        PointerParser.getTargetsToCommands().put("pivot", new StartActivityForResultPointerCommand(MobileActionBarPointerActivity.class));
        PointerParser.getTargetsToCommands().put("player", new RefreshActivityPointerCommand(MobileActionBarPointerActivity.class));
        PointerParser.getTargetsToCommands().put("page", new StartActivityForResultPointerCommand(MobileActionBarPointerActivity.class));
        // "show" and "dialog" open DialogActivity rather than the action-bar activity. "share" is
        // handled by a command that takes no activity class.
        PointerParser.getTargetsToCommands().put("show", new StartActivityForResultPointerCommand(DialogActivity.class));
        PointerParser.getTargetsToCommands().put("dialog", new StartActivityForResultPointerCommand(DialogActivity.class));
        PointerParser.getTargetsToCommands().put("share", new SharePointerCommand());

        // pivot page menu
        ViewFactories.registerViewFactoryType(FeedPivotPage.class, MenuViewFactory.class);
        // A second registration for FeedPivotPage adds a variant under the "fullsizeMenu" key
        // beside the unkeyed MenuViewFactory.
        ViewFactories.registerViewFactoryType(FeedPivotPage.class, MenuFullsizeViewFactory.class, "fullsizeMenu");

        // menu page menu
        ViewFactories.registerViewFactoryType(FeedMenuItemPage.class, List2DViewFactory.class);

        // pivot page menu item
        ViewFactories.registerViewFactoryType(FeedPointer.class, PagePointerViewFactory.class, "horizontal");

        // content page menu item
        ViewFactories.registerViewFactoryType(FeedContentPage.class, ContentPageViewFactory.class, "horizontal");
        // FeedPageItem has only a "menu" variant here, and no unkeyed factory is registered for it
        // in this method.
        ViewFactories.registerViewFactoryType(FeedPageItem.class, MenuItemViewFactory.class, "menu");

        // longlist
        ViewFactories.registerViewFactoryType(FeedGroupedGridParent.class, LongListGridViewFactory.class);
        ViewFactories.registerViewFactoryType(FeedGroupedGridParent.class, LongListHorizontalViewFactory.class, "horizontal");
        ViewFactories.registerViewFactoryType(FeedGridItem.class, MobileActionGridItemMenuItemViewFactory.class, "menu");
        // FeedActionGridItem uses MobileActionGridItemViewFactory unkeyed and under "horizontal"
        // and "longlist". Only the "dialog" key maps to a different factory.
        ViewFactories.registerViewFactoryType(FeedActionGridItem.class, MobileActionGridItemViewFactory.class);
        ViewFactories.registerViewFactoryType(FeedActionGridItem.class, MobileActionGridItemViewFactory.class, "horizontal");
        ViewFactories.registerViewFactoryType(FeedActionGridItem.class, MobileActionGridItemViewFactory.class, "longlist");
        ViewFactories.registerViewFactoryType(FeedActionGridItem.class, MobileActionGridItemDialogViewFactory.class, "dialog");

        // FeedContentGridItem gets four variants: unkeyed, "horizontal", "carousel" and "hero",
        // each with its own factory.
        ViewFactories.registerViewFactoryType(FeedContentGridItem.class, ContentGridItemViewFactory.class);
        ViewFactories.registerViewFactoryType(FeedContentGridItem.class, ContentGridItemHorizontalViewFactory.class, "horizontal");
        ViewFactories.registerViewFactoryType(FeedContentGridItem.class, ContentGridItemCarouselViewFactory.class, "carousel");
        ViewFactories.registerViewFactoryType(FeedContentGridItem.class, ContentGridItemHeroViewFactory.class, "hero");

        // player page
        ViewFactories.registerViewFactoryType(FeedPlayerPage.class, UplynkPlayerViewFactory.class);

        // filter choices
        ViewFactories.registerViewFactoryType(FeedFilterItem.class, FilterItemHorizontalViewFactory.class, "horizontal");
        // Filter items and filter choices are registered only under "horizontal", so both are
        // meant to appear in horizontal filter rows.
        ViewFactories.registerViewFactoryType(FeedFilterChoice.class, FilterChoiceHorizontalViewFactory.class, "horizontal");

        // static text
        ViewFactories.registerViewFactoryType(FeedStaticText.class, MobileStaticTextViewFactory.class);
    }

    @Override
    protected void startRealActivity() {
        // A Handler created without arguments uses the calling thread's looper, so the runnable
        // runs on that thread after the delay.
        Handler handler = new Handler();
        // The work is posted instead of run at once, so startRealActivity returns immediately and
        // the prepare chain starts 300 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // prepare shows the network error dialog itself (PointerParser.initialize), so it is
                // run as it is, and futureCallback then receives its outcome.
                FutureHelpers.wrap(FutureHelpers.wrap(FutureHelpers.value(null), prepare), futureCallback);
            }
        }, 300);
    }
}
