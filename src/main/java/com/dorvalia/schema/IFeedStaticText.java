/*
 * Declares a text item whose contents are a list of strings, with a background and a logo, on top
 * of the layout, ID, theme, visual-state and title contracts.
 */
package com.dorvalia.schema;

import java.util.List;

/**
 * Static text item
 *
 */
public interface IFeedStaticText
        extends IFeedItem,
        IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem,
        IFeedTitledItem,
        IFeedTitle {

    public FeedBackground getBackground();

    public List<String> getContents();

    public FeedBackground getLogo();

    public void setBackground(FeedBackground background);

    public void setContents(List<String> contents);

    public void setLogo(FeedBackground logo);
}
