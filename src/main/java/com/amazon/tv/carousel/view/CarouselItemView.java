package com.amazon.tv.carousel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.amazon.tv.carousel.ViewDecoration;
import com.amazon.tv.carousel.ViewDecorator;
import com.amazon.tv.carousel.decorations.DimmerDecoration;

/**
 * Base view for carousel items: it keeps the item's select and dimmed amounts and draws its
 * decorations, of which the first is a dimmer that darkens the item as it is dimmed.
 */
public class CarouselItemView extends View implements ICarouselItemView {
	/** Darkness of a fully dimmed item: the dimmer's alpha is this share of opaque black. */
	private static final float MAX_DIM = 0.5f;

	/** Room around the item's content for decorations that draw outside it (left, top, right, bottom). */
	protected final Rect mViewPadding = new Rect();

	private final ViewDecorator mDecorator = new ViewDecorator();
	private final DimmerDecoration mDimmer = new DimmerDecoration();
	private final Rect mDecorationBounds = new Rect();
	private float mSelectAmount = 0f;
	private float mDimmedAmount = 0f;

	public CarouselItemView(Context context) {
		super(context);
		mDecorator.addDecoration(mDimmer);
	}

	/** Gets the padding that decorations of the given extent need on each side (left, top, right, bottom). */
	public static Rect getViewPadding(Context context, int decorationWidth, int decorationHeight) {
		return new Rect(decorationWidth, decorationHeight, decorationWidth, decorationHeight);
	}

	@Override
	public boolean setSelectAmount(float selectAmount) {
		if (selectAmount == mSelectAmount) {
			return false;
		}
		mSelectAmount = selectAmount;
		mDecorator.setSelectAmount(selectAmount);
		invalidate();
		return true;
	}

	public float getSelectAmount() {
		return mSelectAmount;
	}

	@Override
	public boolean setDimmedAmount(float dimmedAmount) {
		if (dimmedAmount == mDimmedAmount) {
			return false;
		}
		mDimmedAmount = dimmedAmount;
		if (mDimmer.setDimmedAmount(dimmedAmount * MAX_DIM)) {
			invalidate();
		}
		return true;
	}

	@Override
	public float getDimmedAmount() {
		return mDimmedAmount;
	}

	/**
	 * Draws one decoration over the given bounds; the bounds are not changed.
	 */
	protected void drawDecoration(Canvas canvas, Rect bounds, ViewDecoration decoration) {
		mDecorationBounds.set(bounds);
		decoration.draw(canvas, mDecorationBounds);
	}

	/**
	 * Draws this item's decorations over the given bounds.
	 *
	 * @return true if a decoration asked to be drawn again
	 */
	protected boolean drawDecorations(Canvas canvas, Rect bounds) {
		mDecorator.drawDecorations(canvas, bounds);
		return mDecorator.isInvalidated();
	}
}
