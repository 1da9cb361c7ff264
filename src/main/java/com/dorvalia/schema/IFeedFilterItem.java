/*
 * Declares a filter as a parameter name, a current string value and a list of choices, on top of
 * the item layout, ID, theme, visual-state and title contracts.
 */
package com.dorvalia.schema;

import java.util.List;

/**
 * Filter
 */
public interface IFeedFilterItem
        extends IFeedItem,
        IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem,
        IFeedTitledItem,
        IFeedTitle {

    public List<FeedFilterChoice> getChoices();

    public String getCurrentValue();

    public String getParam();

    public void setChoices(List<FeedFilterChoice> choices);

    public void setCurrentValue(String currentValue);

    public void setParam(String param);
}
