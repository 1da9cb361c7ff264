/*
 * Declares a visual state that holds x and y offsets as doubles.
 */
package com.dorvalia.schema;

/**
 * Coordinates
 */
public interface IFeedOffsetVisual
        extends IFeedVisualStates {

    public double getX();

    public double getY();

    public void setX(double x);

    public void setY(double y);
}
