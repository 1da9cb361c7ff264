/*
 * Application-level settings section read from XML, mixing plain values, nested schema objects and
 * a list of entries of several types. Every element is optional: strings and objects stay null and
 * primitives keep 0 or false when absent. Each setter assigns the value and calls changed() only
 * when areEqual reports a difference.
 */
package com.dorvalia.schema;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(strict=false)
public class FeedApplicationService extends ObservableFeedObject
{
    /**
     * Parsed by FeedParamsConverter, which applies only when the serializer uses
     * AnnotationStrategy.
     */
    @Element(name="custom", required=false, type=FeedParams.class)
    @Convert(InputNodeConverter.FeedParamsConverter.class)
    protected FeedParams custom;

    public FeedParams getCustom()
    {
        return custom;
    }

    public void setCustom(FeedParams value)
    {
        if (!areEqual(custom, value))
        {
            custom = value;
            changed();
        }
    }

    @Element(name="landingPage", required=false, type=String.class)
    protected String landingPage;

    public String getLandingPage()
    {
        return landingPage;
    }

    public void setLandingPage(String value)
    {
        if (!areEqual(landingPage, value))
        {
            landingPage = value;
            changed();
        }
    }

    @Element(name="liveTile", required=false, type=String.class)
    protected String liveTile;

    public String getLiveTile()
    {
        return liveTile;
    }

    public void setLiveTile(String value)
    {
        if (!areEqual(liveTile, value))
        {
            liveTile = value;
            changed();
        }
    }

    /**
     * Absent means 0, so code reading this value cannot tell a missing setting from an explicit
     * zero.
     */
    @Element(name="promptAfterUnattendedWatching", required=false, type=int.class)
    protected int promptAfterUnattendedWatching;

    public int getPromptAfterUnattendedWatching()
    {
        return promptAfterUnattendedWatching;
    }

    public void setPromptAfterUnattendedWatching(int value)
    {
        if (!areEqual(promptAfterUnattendedWatching, value))
        {
            promptAfterUnattendedWatching = value;
            changed();
        }
    }

    @Element(name="registration", required=false, type=FeedRegistrationCredentials.class)
    protected FeedRegistrationCredentials registration;

    public FeedRegistrationCredentials getRegistration()
    {
        return registration;
    }

    public void setRegistration(FeedRegistrationCredentials value)
    {
        if (!areEqual(registration, value))
        {
            registration = value;
            changed();
        }
    }

    @Element(name="search", required=false, type=FeedSearchFilterItem.class)
    protected FeedSearchFilterItem search;

    public FeedSearchFilterItem getSearch()
    {
        return search;
    }

    public void setSearch(FeedSearchFilterItem value)
    {
        if (!areEqual(search, value))
        {
            search = value;
            changed();
        }
    }

    @Element(name="settings", required=false, type=FeedSettingsPage.class)
    protected FeedSettingsPage settings;

    public FeedSettingsPage getSettings()
    {
        return settings;
    }

    public void setSettings(FeedSettingsPage value)
    {
        if (!areEqual(settings, value))
        {
            settings = value;
            changed();
        }
    }

    /**
     * Defaults to false when the element is missing.
     */
    @Element(name="showDetailedErrorPages", required=false, type=boolean.class)
    protected boolean showDetailedErrorPages;

    public boolean getShowDetailedErrorPages()
    {
        return showDetailedErrorPages;
    }

    public void setShowDetailedErrorPages(boolean value)
    {
        if (!areEqual(showDetailedErrorPages, value))
        {
            showDetailedErrorPages = value;
            changed();
        }
    }

    /**
     * Read through the watchlistsList type, so the children of the watchlists element become the
     * list itself. The entries can belong to four unrelated classes, which is why the list holds
     * Object.
     */
    @Element(name="watchlists", required=false, type=watchlistsList.class)
    protected java.util.List<Object> watchlists;

    public java.util.List<Object> getWatchlists()
    {
        return watchlists;
    }

    /**
     * Stores the caller's list reference as given. Later edits to that list do not pass through
     * this setter, so they raise no changed().
     */
    public void setWatchlists(java.util.List<Object> value)
    {
        if (!areEqual(watchlists, value))
        {
            watchlists = value;
            changed();
        }
    }

    /**
     * List subclass whose list field refers to the instance itself, which lets Simple fill the
     * list with the inline union entries. A history entry becomes FeedHistoryData, pointer becomes
     * FeedPagePointer, starRating becomes FeedStarRatingData and watchlist becomes
     * FeedToggleWatchlistData. In FeedApplicationRoot, by contrast, watchlist maps to
     * FeedWatchlistContent.
     */
    public static class watchlistsList extends ArrayList<Object>
    {
        @ElementListUnion(
        {
            @ElementList(entry="history", inline=true, required=false, type=FeedHistoryData.class),
            @ElementList(entry="pointer", inline=true, required=false, type=FeedPagePointer.class),
            @ElementList(entry="starRating", inline=true, required=false, type=FeedStarRatingData.class),
            @ElementList(entry="watchlist", inline=true, required=false, type=FeedToggleWatchlistData.class),
        })
        protected java.util.List<Object> list = this;
    }
}
