/*
 * Models a feed page read by the Simple XML framework. Each protected field maps to an optional
 * child element, and a missing element leaves null for objects and 0 for numbers. The legend and
 * palette lists are read through the nested legendList and paletteList classes, whose own list
 * field points back at the instance, so the entry union fills the list itself. Setters compare
 * with areEqual and only then assign and call changed(). Getters hand back the stored object, so
 * edits made through a returned list or object skip changed().
 */
package com.dorvalia.schema;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * FeedPivotPage and FeedPlayerPage extend this class, and through FeedPivotPage so do FeedMenuPage
 * and FeedMenuItemPage; they inherit every field and mapping below.
 */
@Root(strict=false)
public class FeedPage extends FeedGridLayoutParent implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>, IFeedHeroParent, IFeedLegendItem {
    
    /**
     * With inline=true, each alternate is a repeated alternate element placed directly under the
     * page, with no wrapper; if none are present the list stays null rather than empty.
     */
    @ElementList(entry="alternate", inline=true, required=false, type=FeedPointer.class)
    protected List<FeedPointer> alternates;
    @Element(name="analytics", required=false, type=FeedParams.class)
    @Convert(value=InputNodeConverter.FeedParamsConverter.class)
    protected FeedParams analytics;
    @Element(name="background", required=false, type=FeedBackground.class)
    protected FeedBackground background;
    @Element(name="banner", required=false, type=FeedImage.class)
    protected FeedImage banner;
    /**
     * This is an int, so an absent expiration reads as 0, the same as an explicit zero, and this
     * field alone cannot tell the two apart.
     */
    @Element(name="expiration", required=false, type=int.class)
    protected int expiration;    
    /**
     * height and width are doubles that default to 0.0 when their elements are missing.
     */
    @Element(name="height", required=false, type=double.class)
    protected double height;    
    @Element(name="hero", required=false, type=FeedHero.class)
    protected FeedHero hero;
    /**
     * The field is declared as a List but read as legendList, whose union maps button children to
     * FeedLegendEntry and filter children to FeedFilterItem. For example, a legend element holding
     * one button and then one filter yields a two-entry list in that order.
     */
    @Element(name="legend", required=false, type=legendList.class)
    protected List<FeedGridItem> legend;
    @Element(name="logo", required=false, type=FeedBackground.class)
    protected FeedBackground logo;
    /**
     * The field is read through paletteList, where button maps to FeedActionGridItem and jumpTo
     * entries are also accepted. The same button tag therefore yields a different class here than
     * it does in legend.
     */
    @Element(name="palette", required=false, type=paletteList.class)
    protected List<FeedGridItem> palette;
    /**
     * related is a FeedPagePointer, so it can carry its own title and analytics and, through
     * FeedPointer, an embedded destination object.
     */
    @Element(name="related", required=false, type=FeedPagePointer.class)
    protected FeedPagePointer related;
    @Element(name="search", required=false, type=FeedSearchFilterItem.class)
    protected FeedSearchFilterItem search;
    @Element(name="settings", required=false, type=FeedSettingsPage.class)
    protected FeedSettingsPage settings;
    @Element(name="subtitle", required=false, type=String.class)
    protected String subtitle;
    /**
     * Either a name or a title child fills this one field, so a feed may use either tag for the
     * page title.
     */
    @ElementUnion({
        @Element(name="name", required=false, type=String.class),
        @Element(name="title", required=false, type=String.class)
    })
    protected String title;
    @Element(name="width", required=false, type=double.class)
    protected double width;
    
    /**
     * Returns the stored list itself; adding to it or removing from it changes this page without
     * calling changed().
     */
    @Override
    public List<FeedPointer> getAlternates() {
        return this.alternates;
    }
    
    @Override
    public void setAlternates(List<FeedPointer> value) {
        // Only a difference reported by areEqual leads to assignment and changed(). The passed
        // list is stored by reference, so the caller still shares it with this page.
        if (areEqual(this.alternates, value) == false) {
            this.alternates = value;
            changed();
        }
    }
    
    @Override
    public FeedParams getAnalytics() {
        return this.analytics;
    }
    
    @Override
    public void setAnalytics(FeedParams value) {
        if (areEqual(this.analytics, value) == false) {
            this.analytics = value;
            changed();
        }
    }
    
    @Override
    public FeedBackground getBackground() {
        return this.background;
    }
    
    @Override
    public void setBackground(FeedBackground value) {
        if (areEqual(this.background, value) == false) {
            this.background = value;
            changed();
        }
    }

    public FeedImage getBanner() {
        return this.banner;
    }
    
    public void setBanner(FeedImage value) {
        if (areEqual(this.banner, value) == false) {
            this.banner = value;
            changed();
        }
    }
    
    @Override
    public int getExpiration() {
        return this.expiration;
    }
    
    @Override
    public void setExpiration(int value) {
        if (areEqual(this.expiration, value) == false) {
            this.expiration = value;
            changed();
        }
    }
    
    @Override
    public double getHeight() {
        return this.height;
    }
    
    @Override
    public void setHeight(double value) {
        if (areEqual(this.height, value) == false) {
            this.height = value;
            changed();
        }
    }
    
    @Override
    public FeedHero getHero() {
        return this.hero;
    }
    
    @Override
    public void setHero(FeedHero value) {
        if (areEqual(this.hero, value) == false) {
            this.hero = value;
            changed();
        }
    }
    
    @Override
    public List<FeedGridItem> getLegend() {
        return this.legend;
    }
    
    public void setLegend(List<FeedGridItem> value) {
        if (areEqual(this.legend, value) == false) {
            this.legend = value;
            changed();
        }
    }
    
    @Override
    public FeedBackground getLogo() {
        return this.logo;
    }
    
    @Override
    public void setLogo(FeedBackground value) {
        if (areEqual(this.logo, value) == false) {
            this.logo = value;
            changed();
        }
    }
    
    @Override
    public List<FeedGridItem> getPalette() {
        return this.palette;
    }
    
    @Override
    public void setPalette(List<FeedGridItem> value) {
        if (areEqual(this.palette, value) == false) {
            this.palette = value;
            changed();
        }
    }

    public FeedPagePointer getRelated() {
        return related;
    }

    public void setRelated(FeedPagePointer value) {
        if (areEqual(this.related, value) == false) {
            this.related = value;
            changed();
        }
    }

    @Override
    public FeedSearchFilterItem getSearch() {
        return this.search;
    }
    
    @Override
    public void setSearch(FeedSearchFilterItem value) {
        if (areEqual(this.search, value) == false) {
            this.search = value;
            changed();
        }
    }

    @Override
    public FeedSettingsPage getSettings() {
        return this.settings;
    }
    
    @Override
    public void setSettings(FeedSettingsPage value) {
        if (areEqual(this.settings, value) == false) {
            this.settings = value;
            changed();
        }
    }
    
    @Override
    public String getSubtitle() {
        return this.subtitle;
    }
    
    @Override
    public void setSubtitle(String value) {
        if (areEqual(this.subtitle, value) == false) {
            this.subtitle = value;
            changed();
        }
    }
    
    @Override
    public String getTitle() {
        return this.title;
    }
    
    @Override
    public void setTitle(String value) {
        if (areEqual(this.title, value) == false) {
            this.title = value;
            changed();
        }
    }
    
    @Override
    public double getWidth() {
        return this.width;
    }
    
    @Override
    public void setWidth(double value) {
        if (areEqual(this.width, value) == false) {
            this.width = value;
            changed();
        }
    }
        
    /**
     * This is the declared element type for palette. Simple instantiates it for the palette
     * element, and the union on its list field chooses each child's class by tag name.
     */
    public static class paletteList extends ArrayList<FeedGridItem> {

        /**
         * list is initialized to this, so the entries the union reads are added to this ArrayList
         * itself rather than to a separate collection.
         */
        @ElementListUnion({
            @ElementList(entry="button", inline=true, required=false, type=FeedActionGridItem.class),
            @ElementList(entry="filter", inline=true, required=false, type=FeedFilterItem.class),
            @ElementList(entry="jumpTo", inline=true, required=false, type=FeedJumpToItem.class)
        })
        protected List<FeedGridItem> list = this;
    }

    /**
     * Uses the same self-referencing pattern as paletteList, but accepts only button and filter
     * entries, with button read as FeedLegendEntry.
     */
    public static class legendList extends ArrayList<FeedGridItem> {

        @ElementListUnion({
            @ElementList(entry="button", inline=true, required=false, type=FeedLegendEntry.class),
            @ElementList(entry="filter", inline=true, required=false, type=FeedFilterItem.class)
        })
        protected List<FeedGridItem> list = this;

    }
}
