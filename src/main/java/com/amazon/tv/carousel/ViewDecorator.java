package com.amazon.tv.carousel;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * An object that manages drawing decorations on a CarouselItem.
 */
public class ViewDecorator
{
    private boolean mInvalidated = false;
    private final Rect bounds = new Rect();
    /**
     * getDecorations returns this list itself, so callers who change it change this decorator.
     */
    ArrayList<ViewDecoration> decorations = new ArrayList<ViewDecoration>();

    public ViewDecorator()
    {
    }

    /**
     * Add a decoration to this decorator.
     */
    public void addDecoration(ViewDecoration decoration)
    {
        decorations.add(decoration);
    }

    /**
     * Remove a decoration from this decorator.
     */
    public void removeDecoration(ViewDecoration decoration)
    {
        if (decorations.contains(decoration))
        {
            decorations.remove(decoration);
        }
    }

    /**
     * Clear all of the decorations in this decorator.
     */
    public void clear()
    {
        decorations.clear();
    }

    /**
     * Get the list of decorations.
     */
    public List<ViewDecoration> getDecorations()
    {
        return decorations;
    }

    /**
     * Get the view padding needed to draw the enclosed decorations.
     */
    public Rect getViewPadding(Rect rect)
    {
        // The result starts as a copy of rect, so it always covers rect. Each decoration's padding
        // rect is unioned in, and rect itself is never modified.
        Rect compoundPadding = new Rect(rect);
        int s = decorations.size();
        for (int i = 0; i < s; ++i)
        {
            ViewDecoration decoration = decorations.get(i);
            Rect viewPadding = decoration.getViewPadding(rect);
            compoundPadding.union(viewPadding);
        }
        return compoundPadding;
    }

    /**
     * Draw the decorations at the specified bounds onto the canvas.
     */
    public void drawDecorations(Canvas canvas, Rect myCoverBounds)
    {
        // One Rect is reused for every draw. It is reset after each decoration, so a draw that
        // changes it cannot affect the next one.
        this.bounds.set(myCoverBounds);

        int s = decorations.size();
        for (int i = 0; i < s; ++i)
        {
            ViewDecoration decoration = decorations.get(i);
            decoration.draw(canvas, bounds);
            // Polling clears each decoration's flag, which is folded into this decorator's single
            // flag.
            if (decoration.isDecorationInvalidated())
            {
                mInvalidated = true;
            }
            bounds.set(myCoverBounds);
        }
    }

    /**
     * Returns whether or not the decorations need to be redrawn.
     */
    public boolean isInvalidated()
    {
        // Read-and-clear: only the first call after an invalidation returns true.
        boolean v = mInvalidated;
        mInvalidated = false;
        return v;
    }

    /**
     * Notify all decorations to respond to changes in the item select amount.
     */
    public boolean setSelectAmount(float f)
    {
        boolean v = false;
        for(ViewDecoration viewDecoration : decorations)
        {
            // Every decoration is notified, with no short-circuit. The result is true if any of
            // them returned true.
            v |= viewDecoration.setSelectAmount(f);
        }
        return v;
    }
}
