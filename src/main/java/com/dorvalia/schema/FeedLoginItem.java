/*
 * A feed item carrying login form parts read from XML: a button as an action grid item, username
 * and password as filter items, and a content object. Each part is an optional child element and
 * stays null when missing. Setters store the new object and call changed() only when areEqual sees
 * a different one.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedLoginItem extends FeedItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes,
        IFeedStyleIds, IFeedLoginItem
{
    @Element(name = "button", required = false, type = FeedActionGridItem.class)
    protected FeedActionGridItem button;
    @Element(name = "content", required = false, type = FeedContent.class)
    protected FeedContent content;
    @Element(name = "password", required = false, type = FeedFilterItem.class)
    protected FeedFilterItem password;
    @Element(name = "username", required = false, type = FeedFilterItem.class)
    protected FeedFilterItem username;
    
    @Override
    public FeedActionGridItem getButton()
    {
        return button;
    }
    
    @Override
    public void setButton(FeedActionGridItem value)
    {
        if (!areEqual(button,value))
        {
            button = value;
            changed();
        }
    }
    
    /**
     * content is typed FeedContent, the only part here that is not a grid or filter item.
     */
    public FeedContent getContent()
    {
        return content;
    }
    
    public void setContent(FeedContent value)
    {
        if (!areEqual(content,value))
        {
            content = value;
            changed();
        }
    }
    
    @Override
    public FeedFilterItem getPassword()
    {
        return password;
    }
    
    @Override
    public void setPassword(FeedFilterItem value)
    {
        if (!areEqual(password,value))
        {
            password = value;
            changed();
        }
    }
    
    @Override
    public FeedFilterItem getUsername()
    {
        return username;
    }
    
    @Override
    public void setUsername(FeedFilterItem value)
    {
        if (!areEqual(username,value))
        {
            username = value;
            changed();
        }
    }
}
