/*
 * A FeedPointer that also carries an analytics block and a title. It is the type of
 * FeedPage.related and of the pointer entries in FeedPivotPage.items. Its setters assign and call
 * changed() only when areEqual reports a difference.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(strict=false)
public class FeedPagePointer extends FeedPointer implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedPointer, IFeedAlternates<FeedPointer>, IFeedPagePointer, IFeedAnalyticsItem, IFeedTitle {

    /**
     * As in FeedPage, this field is parsed by FeedParamsConverter when Simple's annotation
     * strategy is in use.
     */
    @Element(name="analytics", required=false, type=FeedParams.class)
    @Convert(value=InputNodeConverter.FeedParamsConverter.class)
    protected FeedParams analytics;
    /**
     * Either a name or a title child fills this field.
     */
    @ElementUnion({
        @Element(name="name", required=false, type=String.class),
        @Element(name="title", required=false, type=String.class)
    })
    protected String title;
    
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
}
