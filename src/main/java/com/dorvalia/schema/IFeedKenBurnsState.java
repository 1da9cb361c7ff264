package com.dorvalia.schema;

/**
 * Ken burns visual state
 */
public interface IFeedKenBurnsState
        extends IFeedCoordsState,
        IFeedVisualStates {

    /**
     * If false the source images are played in order and replay from the start
     * when they reach the end. If true they play forward from start to finish
     * and reverse from the finish to the start.
     *
     * @return
     */
    public boolean getAutoReverse();

    /**
     * With three images, true plays 1,2,3,2,1 and false plays 1,2,3,1,2,3.
     */
    public void setAutoReverse(boolean autoReverse);
}
