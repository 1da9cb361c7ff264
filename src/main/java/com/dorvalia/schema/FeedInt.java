/*
 * Wraps an int taken from an element's text content, together with optional inline "alternate"
 * children that are themselves FeedInt values. This lets one XML element carry a value plus its
 * variants. Both setters follow the compare-then-notify pattern.
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict=false)
public class FeedInt extends FeedPrimitive implements IFeedPrimitive, IFeedStyleIds, IFeedInt, IFeedAlternates<FeedInt>
{
    @ElementList(entry = "alternate", type = FeedInt.class, required = false, inline = true)
    protected List<FeedInt> alternates;
    @Text(required = false)
    protected int value;
    
    @Override
    public List<FeedInt> getAlternates()
    {
        return alternates;
    }
    
    @Override
    public void setAlternates(List<FeedInt> value)
    {
        if (!areEqual(alternates,value))
        {
            alternates = value;
            changed();
        }
    }
    
    @Override
    public int getValue()
    {
        return value;
    }
    
    @Override
    public void setValue(int value)
    {
        // The parameter shadows the field, so this.value is required; without it, both arguments
        // of the comparison would be the parameter itself.
        if (!areEqual(this.value,value))
        {
            this.value = value;
            changed();
        }
    }
}
