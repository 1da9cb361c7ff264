package com.amazon.tv.carousel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.amazon.tv.animation.Animation;
import com.amazon.tv.animation.Arrive;
import com.amazon.tv.carousel.decorations.LoadingDecoration;
import com.amazon.tv.util.Releasable;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.sample.amazon.asbuilibrary.R;

import java.util.ArrayList;

/**
 * The view for Cover items.  Note that this class modifies the underlying 
 * ICoverItemProvider by calling setFocusedWidth and setFocusedHeight.
 * If you wish to modify these values in your provider, please be sure to 
 * call setFocusedWidth and setFocusedHeight to ensure that those modified
 * values are not overwritten.
 */
public class CoverItemView extends CarouselItemView implements Releasable  {
	/** The duration, in seconds, of the expand and fade-in animations after loading. */
	private static final float ANIMATION_DURATION_S = 0.3f;

	/** The definition of the ScaleType to use with this item**/
	public enum ScaleType {
		FIT_XY, CENTER_CROP
	}

	/** The item that this view should provide a drawable for. */
	private ICoverItemProvider mCoverItem;

	/** The bounds of the finished cover object at the given selectAmount. */
	private final Rect mCoverBounds = new Rect();

	/** true if all images have been loaded into the view. */
	private boolean mAllImagesLoaded = false;

	/** Loading decoration to show while this item is loading */
	private final LoadingDecoration mLoadingDecoration;

	/** Animation for expanding the view after loading */
	private Animation mExpandAnimation = null;

	/** Animation for fading in the view after loading */
	private Animation mFadeInAnimation = null;

	/** The current ScaleType mode for the item**/
	protected ScaleType mScaleType = ScaleType.FIT_XY;

	private class ImageData {
		public Drawable mDrawable = null;
		public final Matrix mMatrix = new Matrix();
		public final Rect mBounds = new Rect();

		public ImageData(int imageIndex) {
			// This reads mCoverItem, so the provider must be assigned before any ImageData is
			// built.
			updateImage(imageIndex);
		}

		public void updateImage(int index) {
			Drawable newDrawable = mCoverItem.getDrawable(index);
			// This is a reference comparison, so only a different drawable instance triggers
			// re-layout.
			if (newDrawable != mDrawable) {
				mDrawable = newDrawable;
				updateTransforms(index);
				requestLayout();
			}
		}

		private void updateTransforms(int index) {
			mMatrix.reset();
			if (mDrawable != null) {
				getDrawableBounds(index, mDrawable, mTempDrawableBounds);
				int dwidth = mDrawable.getIntrinsicWidth();
				int dheight = mDrawable.getIntrinsicHeight();
				int rwidth = mTempDrawableBounds.right - mTempDrawableBounds.left;
				int rheight = mTempDrawableBounds.bottom - mTempDrawableBounds.top;

				switch (mScaleType) {
				case FIT_XY:
					// FIT_XY leaves the matrix as identity and stretches the drawable straight
					// into the stack slot.
					mBounds.set(mTempDrawableBounds);
					break;
				case CENTER_CROP:
					// CENTER_CROP draws at intrinsic size and lets the matrix scale and offset it
					// into the slot.
					mBounds.set(0, 0, dwidth, dheight);
					float dx = mTempDrawableBounds.left;
					float dy = mTempDrawableBounds.top;

					float scale;
					// Scale to cover entire bounds
					if (dwidth * rheight > rwidth * dheight) {
						// scale by height, letting the width extend off each side
						scale = (float) rheight / (float) dheight;
						dx += (rwidth - dwidth * scale) * 0.5f;
					} else {
						// scale by width, letting the height extend off top and bottom
						scale = (float) rwidth / (float) dwidth;
						dy += (rheight - dheight * scale) * 0.5f;
					}

					mMatrix.setScale(scale, scale);
					// Snaps the translation to whole pixels.
					mMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
					break;
				}
			}
		}
	}

	// List of all of this item's images.
	protected final ArrayList<ImageData> mImageData = new ArrayList<ImageData>();
	private final Rect mTempDrawableBounds = new Rect();
	private boolean mForceUseDrawableDimens;
	private int mContentItemWidth;
	private int mContentItemHeight;

	/** Spacing for visible left or right of stacked items.
	 * valid at selectAmount == 0 */
	private final int mCollapsedSpacing;
	

	/** Spacing for visible left or right of stacked items - valid only above
	 * mCollapsedSpacing, and gradually revealing itself over the animating
	 * of the selectAmount from 0 to 1.
	 */
	private final int mRevealedSpacing;

	public CoverItemView(Context context) {
		this(context,
				context.getResources().getDimensionPixelSize(R.dimen.carousel_stack_unselected_spacing),
				context.getResources().getDimensionPixelSize(R.dimen.carousel_stack_selected_spacing));
	}

	public CoverItemView(Context context, int collapsedSpacing, int selectedSpacing) {
		super(context);
		mLoadingDecoration = new LoadingDecoration(context);
		mCollapsedSpacing = collapsedSpacing;
		// Revealed spacing is stored as the difference, so at selectAmount 1 the spacing equals
		// selectedSpacing.
		mRevealedSpacing = selectedSpacing - mCollapsedSpacing;

		ensureStackBitmapAndDrawable(context);
		Animation.init();
	}

	@Override
	public void release() {
		mLoadingDecoration.release();
		if (mExpandAnimation != null) {
			mExpandAnimation.release();
			mExpandAnimation = null;
		}
		if (mFadeInAnimation != null) {
			mFadeInAnimation.release();
			mFadeInAnimation = null;
		}
	}

	@Override
	public boolean setSelectAmount(float selectAmount) {
		boolean changed = super.setSelectAmount(selectAmount);
		if (changed) {
			// The selection changed, so the stack spacing must be re-measured.
			requestLayout();
		}
		return changed;
	} 


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int usableWidth = MeasureSpec.getSize(widthMeasureSpec)
				- mViewPadding.left - mViewPadding.right;
		int usableHeight = MeasureSpec.getSize(heightMeasureSpec)
				- mViewPadding.bottom- mViewPadding.top;

		int contentWidth;
		int contentHeight;
		// An empty image list is treated the same as an image that has not loaded.
		Drawable firstAsset = mImageData.size() == 0 ? null : mImageData.get(0).mDrawable;
		float intrinsicRatio = -1.0f;
		if (firstAsset == null || firstAsset.getIntrinsicHeight() <= 0) {
			// No image to measure against (or that image has no dimensions)
			intrinsicRatio = -1.0f;
		} else if (mExpandAnimation != null) {
			// During expansion the animation yields a width moving from the old to the new
			// intrinsic width, so dividing by the image height gives the current aspect ratio. For
			// example, with a height of 400 and a width going from 200 to 300, the ratio goes from
			// 0.5 to 0.75.
			intrinsicRatio = mExpandAnimation.update() / firstAsset.getIntrinsicHeight();
			// The animation is released only after its final value has been read, so the last
			// measure uses the end width.
			if (mExpandAnimation.isComplete()) {
				mExpandAnimation.release();
				mExpandAnimation = null;
			}
		} else {
			// Get the ratio from the image itself.
			intrinsicRatio = (float) firstAsset.getIntrinsicWidth() / firstAsset.getIntrinsicHeight();
		}

		// With no provider, or with both dimensions exact, no aspect-driven sizing is possible.
		if (mCoverItem == null || (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)) {
			// We can't do any 'at most' expansion, so just use what we have.
			contentWidth = usableWidth;
			contentHeight = usableHeight;
		} else if (widthMode != MeasureSpec.UNSPECIFIED) {
			// Expand according to the width
			if (intrinsicRatio > 0.0f) {
				contentWidth = usableWidth;
				contentHeight = (int) Math.ceil(usableWidth / intrinsicRatio);
			} else {
				// Use the external default ratio
				intrinsicRatio = (float) usableWidth / mCoverItem.getDefaultWidth();
				contentWidth = usableWidth;
				contentHeight = (int) Math.ceil(usableWidth / intrinsicRatio);
			}
		} else if (heightMode != MeasureSpec.UNSPECIFIED) {
			// Expand according to the height
			if (intrinsicRatio > 0.0f) {
				contentWidth = (int) Math.ceil(usableHeight * intrinsicRatio);
				contentHeight = usableHeight;
			} else {
				// Use the external default ratio
				intrinsicRatio = (float) mCoverItem.getDefaultWidth() / usableHeight;
				contentWidth = (int) Math.ceil(usableHeight * intrinsicRatio);
				contentHeight = usableHeight;
			}
		} else {
			// When both dimensions are unspecified, the intrinsic size is used, or the default
			// when no image is loaded.
			if (firstAsset == null) {
				contentWidth = mCoverItem.getDefaultWidth();
			} else {
				contentWidth = firstAsset.getIntrinsicWidth();
			}
			if (firstAsset == null) {
				contentHeight = mCoverItem.getDefaultWidth();
			} else {
				contentHeight = firstAsset.getIntrinsicHeight();
			}
		}

		if (mForceUseDrawableDimens && mCoverItem != null) {
			if (firstAsset == null) {
				contentWidth = mCoverItem.getDefaultWidth();
			} else {
				contentWidth = firstAsset.getIntrinsicWidth();
			}
			if (firstAsset == null) {
				contentHeight = mCoverItem.getDefaultWidth();
			} else {
				contentHeight = firstAsset.getIntrinsicHeight();
			}
			// override if passed in exact width and height
			if (mContentItemWidth > 0 && mContentItemHeight > 0) {
				contentWidth = mContentItemWidth;
				contentHeight = mContentItemHeight;
			}
		}

		// Add the extra width for the stacked images behind the first one
		if (firstAsset != null) {
			// Each image behind the first adds collapsed spacing plus the revealed share. For
			// example, with 3 images, a collapsed spacing of 10, a selected spacing of 30 and
			// selectAmount 0.5, this adds 2 * (10 + 10) = 40. The compound assignment truncates
			// the float sum to an int.
			contentWidth += (Math.max(0, mImageData.size() - 1)
					* (mCollapsedSpacing + (getSelectAmount() * mRevealedSpacing)));
		}

		// Called on every measure, so these values overwrite whatever the provider held, stack
		// width included.
		if (mCoverItem != null) {
			mCoverItem.setFocusedWidth(contentWidth);
			mCoverItem.setFocusedHeight(contentHeight);
		}

		// Must run before updateImageTransforms, because getDrawableBounds reads mCoverBounds.
		setupCoverBounds(contentWidth, contentHeight);

		contentWidth += mViewPadding.left + mViewPadding.right;
		contentHeight += mViewPadding.bottom + mViewPadding.top;

		setMeasuredDimension(contentWidth, contentHeight);

		updateImageTransforms();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		boolean needsInvalidate = false;

		// Render loading decoration
		if (!mAllImagesLoaded || mFadeInAnimation != null) {
			drawDecoration(canvas, mCoverBounds, mLoadingDecoration);
		}

		// Draw the assets of the cover to the canvas.
		if (mAllImagesLoaded) {
			// Draw the assets in reverse order so the top of the stack overlaps items below
			// it properly.
			for(int i = mImageData.size() - 1; i >= 0; i--) {

				Drawable drawable = mImageData.get(i).mDrawable;
				if (drawable == null) {
					continue;
				}

				getDrawableBounds(i, drawable, mTempDrawableBounds);
				canvas.save();
				// Clipping to both rects keeps the cropped image inside its slot and inside the
				// cover.
				canvas.clipRect(mCoverBounds);
				canvas.clipRect(mTempDrawableBounds);

				canvas.concat(mImageData.get(i).mMatrix);

				if (mFadeInAnimation != null) {
					if (!mFadeInAnimation.isComplete()) {
						// Use an alpha between 0 and 255 as this will render to a canvas
						int alpha = (int)(mFadeInAnimation.update() * 255.0f);
						drawable.setAlpha(alpha);
						needsInvalidate = true;
					} else {
						// Animation complete
						drawable.setAlpha(255);
						// Remove animation and loading decoration
						mFadeInAnimation.release();
						mFadeInAnimation = null;
						mLoadingDecoration.release();
					}
				} else {
					drawable.setAlpha(255);
					mLoadingDecoration.release();
				}

				drawable.setBounds(mImageData.get(i).mBounds);
				drawable.draw(canvas);

				canvas.restore();

				// draw shadow on behind all drawables but the last
				if (i != mImageData.size() - 1) {
					sStackShadowDrawable.setBounds(
							mTempDrawableBounds.right,
							mTempDrawableBounds.top,
							mTempDrawableBounds.right +
							(int)sShadowWidth,
							mTempDrawableBounds.bottom);
					sStackShadowDrawable.draw(canvas);
				}
			} // for
		}

		needsInvalidate |= drawDecorations(canvas, mCoverBounds);

		// onMeasure advances the expansion, so each frame needs a new layout pass rather than a
		// redraw alone.
		if (mExpandAnimation != null) {
			// We're still expanding - re-layout!
			requestLayout();
		} else if (needsInvalidate) {
			invalidate();
		}
	}

	/**
	 * Sets up the bounds of the cover area, used while the item is loading and
	 * after it is loaded.
	 */
	private void setupCoverBounds(int contentWidth, int contentHeight) {
		mCoverBounds.top = mViewPadding.top;
		mCoverBounds.left = mViewPadding.left;
		mCoverBounds.bottom = mViewPadding.top + contentHeight;
		mCoverBounds.right = mViewPadding.left + contentWidth;
	}

	/** Gets the view padding for the specified context, ordered left, top, right, bottom. */
	public static Rect getViewPadding(Context context, int decorationWidth,
			int decorationHeight) {
		return CarouselItemView.getViewPadding(context, decorationWidth,
				decorationHeight);
	}

	public void setCoverItem(ICoverItemProvider coverItem) {
		mCoverItem = coverItem;
		mImageData.clear();
		mAllImagesLoaded = false;
		if (mCoverItem != null) {
			for (int i = 0; i < mCoverItem.getNumberOfImages(); i++) {
				mImageData.add(new ImageData(i));
			}
		}
		updateImages();
	}

	/**
	 * Sets the ScaleType for the assets in this view. If CENTER_CROP, the assets
	 * are cropped to fill the entire view. Their aspect ratios are conserved.
	 * If FIT_XY, the assets are re-sized to fill the entire view (possibly warping
	 * the aspect ratio in the process).
	 * 
	 * @param type The desired ScaleType of the assets in this view
	 */
	public void setScaleType(ScaleType type) {
		if (type != mScaleType) {
			mScaleType = type;

			// The ScaleType can change the size of the drawable matrices.
			updateImageTransforms();
			requestLayout();
		}
	}

	public void updateImages() {
		if (mImageData.size() == 0) {
			return;
		}

		// Get the current drawable in order to compare after getting the new drawable.
		Drawable oldFirstDrawable = mImageData.get(0).mDrawable;

		// ensure that each item is sized properly based on the image data
		boolean allImagesLoaded = true;
		// This iterates using the provider's count, so that count must not exceed the number of
		// entries built in setCoverItem.
		for (int i = 0; i < mCoverItem.getNumberOfImages(); i++) {  
			ImageData data = mImageData.get(i);
			data.updateImage(i);
			allImagesLoaded &= data.mDrawable != null;
		}

		// The animations start only when the state changes from not-all-loaded to all-loaded.
		if (allImagesLoaded && !mAllImagesLoaded) {
			// All images loaded - kick off some animations and request a re-layout
			mAllImagesLoaded = true;
			mFadeInAnimation = Arrive.transition(ANIMATION_DURATION_S, 0.0f, 1.0f, mFadeInAnimation);
			Drawable drawable = mImageData.get(0).mDrawable;

			int oldWidth;
			if (oldFirstDrawable != null) {
				oldWidth = oldFirstDrawable.getIntrinsicWidth();
			} else {
				// With no earlier drawable, the expansion starts from the currently measured
				// content width.
				oldWidth = getMeasuredWidth() - mViewPadding.left - mViewPadding.right;
			}
			int newWidth = drawable.getIntrinsicWidth();

			// When the widths match, only the fade-in runs.
			if (oldWidth != newWidth) {
				mExpandAnimation = Arrive.transition(ANIMATION_DURATION_S, oldWidth, newWidth, mExpandAnimation);
				requestLayout();
			}
		}
	}

	/**
	 * Updates the drawable matrices and bounds for all images of the item.
	 */
	public void updateImageTransforms() {
		if (mCoverItem == null) {
			return;
		}

		// ensure that each item is sized properly based on the image data
		for (int i = 0; i < mCoverItem.getNumberOfImages(); i++) {  
			mImageData.get(i).updateTransforms(i);
		}

	}

	/** Gets the bounding rectangle for the specified index of the drawable. */
	protected void getDrawableBounds(int index, Drawable drawable, Rect bounds) {
		float selectAmount = getSelectAmount();
		// Image i starts i steps in from the cover's left and ends (n - 1 - i) steps in from its
		// right. For example, with n = 3 and a step of 10, image 0 ends 20 short of the right edge
		// and image 2 reaches it.
		int left = index * (mCollapsedSpacing +
				(int)(mRevealedSpacing * selectAmount));
		int right = (mImageData.size() - 1  - index) *
				(mCollapsedSpacing +
						(int)(mRevealedSpacing * selectAmount));
		right = mCoverBounds.right - right;
		if (drawable == null || index <= 0) {
			left = mCoverBounds.left + left;
		} else {
			float intrinsicRatio = (float)drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
			left = right - (int)Math.ceil(intrinsicRatio * mCoverBounds.height());
		}
		bounds.set(left, mCoverBounds.top, right, mCoverBounds.bottom);
	}

	/** Shared shadow bitmap/drawable drawn beside stacked images. */
	private static Bitmap sStackShadowBitmap;
	private static NinePatchDrawable sStackShadowDrawable;
	private static float sShadowWidth;

	/** Ensures the stack bitmap is initialized. */
	private static void ensureStackBitmapAndDrawable(Context context) {
		// ensure the static resources are initialized
		if (sStackShadowBitmap == null) {
			Resources res = context.getResources();
			sStackShadowBitmap = BitmapFactoryInstrumentation.decodeResource(res, R.drawable.stack_shadow_12);
			sStackShadowDrawable = new NinePatchDrawable(res, sStackShadowBitmap,
					sStackShadowBitmap.getNinePatchChunk(), new Rect(), null);
			sShadowWidth = res.getDimension(R.dimen.cover_stack_drop_shadow_width);
		}
	}

	/**
	 * In some use cases the content will be larger than underline drawable.
	 * In that case, use the drawable intrinsic size.
	 */
	public void setForceUseDrawableDimens(boolean maximizePoster) {
		mForceUseDrawableDimens = maximizePoster;
	}

	/**
	 * Set the dimension of ContentItem, used when the drawable dimensions are forced.
	 */
	public void setSize(int width, int height) {
		mContentItemWidth = width;
		mContentItemHeight = height;
	}

}
