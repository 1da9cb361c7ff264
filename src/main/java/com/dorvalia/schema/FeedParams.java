/*
 * Wraps a string-keyed map of arbitrary values that InputNodeConverter fills, rather than ordinary
 * field mapping. setContent replaces the whole map and calls changed() when areEqual finds a
 * difference.
 */
package com.dorvalia.schema;

import java.util.Map;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(strict=false)
public class FeedParams extends ObservableFeedObject implements IFeedParams {

    @Convert(value=InputNodeConverter.class)
    protected Map<String,Object> content;
    
    @Override
    public Map<String, Object> getContent() {
        return this.content;
    }
    
    @Override
    public void setContent(Map<String, Object> value) {
        if (areEqual(this.content, value) == false) {
            this.content = value;
            changed();
        }
    }
    
}
