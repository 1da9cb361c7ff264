package com.dorvalia.schema;

/**
 * Parent that determines the hero item and layout
 */
public interface IFeedHeroParent
        extends IFeedGridLayoutParent,
        IFeedThemes {

    /**
     * Representative item and its layout
     *
     * @return
     */
    public FeedHero getHero();

    /**
     * Sets the representative item and its layout for this parent.
     */
    public void setHero(FeedHero hero);
}
