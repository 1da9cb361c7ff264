package com.dorvalia.schema;

/**
 * A number value with variants for different platforms or types
 */
public interface IFeedInt
        extends IFeedPrimitive,
        IFeedStyleIds,
        IFeedAlternates<FeedInt> {

    /**
     * The number value
     *
     * @return
     */
    public int getValue();

    /**
     * Sets the number; variants for other platforms or types sit in the alternates.
     */
    public void setValue(int value);
}
