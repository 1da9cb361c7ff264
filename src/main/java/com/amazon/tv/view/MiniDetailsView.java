package com.amazon.tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.tv.carousel.minidetails.IMiniDetailsListener;
import com.amazon.tv.carousel.minidetails.IMiniDetailsView;
import com.sample.amazon.asbuilibrary.R;
import com.sample.amazon.asbuilibrary.list.components.KeyboardActionHandler;

import java.util.ArrayList;

/**
 * Implementation of a view-template for mini-details that
 * implements {@code IMiniDetailsView} and handles all
 * keyboard related behavior
 */
public class MiniDetailsView extends FrameLayout implements IMiniDetailsView {
	private static final String TAG = MiniDetailsView.class.getSimpleName();

	/** "more info" button */
	private Button mMoreInfoButton;
	/** description text */
	private TextView mDescriptionText;
	/** first part (prompt) of the hidden menu options instructions */
	private TextView mInstructionPressText;
	/** second part (action) of the hidden menu options instructions */
	private TextView mInstructionText;
	/** pictoral instructions of which menu button to push for hidden options */
	private ImageView mInstructionImageView;
	/** line separator between hidden options hint and instructions */
	private TextView mHintDivider;
	/** text to display hidden options instructions */
	private TextView mHiddenOptionsHint;

	/** rows of child views, laid out in code by positionViews() */
	private View[][] mLayoutViews;

	// constants from resources, cached for faster text setting:
	private final int mDescriptionLineHeight;
	private final int mDescriptionLineDescent;

	/** are we the focused view? */
	private boolean mIsFocused = false;
	private final ActionHandler mActionHandler = new ActionHandler();

	/**
	 * Without this, a ViewGroup with no background may skip onDraw, and then positionViews would
	 * never run.
	 */
	public MiniDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);

		mDescriptionLineHeight = getResources().getDimensionPixelSize(R.dimen.mini_detail_description_line_height);
		mDescriptionLineDescent = getResources().getDimensionPixelSize(R.dimen.mini_detail_description_line_descent);
	}
	public MiniDetailsView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/* overrides: */

	@Override
	protected void onFinishInflate() {
		// cache and bind subviews:
		mMoreInfoButton = (Button)findViewById(R.id.more_info_button);
		mDescriptionText = (TextView)findViewById(R.id.description_text);
		mInstructionPressText = (TextView)findViewById(R.id.instruction_text_1);
		mInstructionImageView = (ImageView)findViewById(R.id.instruction_image);
		mInstructionText = (TextView)findViewById(R.id.instruction_text_2);
		mHintDivider = (TextView)findViewById(R.id.hint_divider);
		mHiddenOptionsHint = (TextView)findViewById(R.id.hidden_options_hint);

		// Row order matters: positionViews gives index 1 the fixed description height. This must
		// be built before hideAll, which walks these rows.
		mLayoutViews = new View[][] {
			{ mMoreInfoButton },
			{ mDescriptionText },
			{ mInstructionPressText, mInstructionImageView, mInstructionText,
					mHintDivider, mHiddenOptionsHint }
		};

		// bind events:
		mMoreInfoButton.setOnClickListener(mActionHandler);

		hideAll();
	}


	/**
	 * Children added without params get WRAP_CONTENT, which positionViews measures as AT_MOST this
	 * view's size.
	 */
	@Override
	protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
		return new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode  = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Both specs must be EXACTLY or AT_MOST. The full spec size is taken either way, and
		// children are measured later, during draw.
		if (widthMode == MeasureSpec.UNSPECIFIED
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("Measure specs not supported for mini details");
		}
		setMeasuredDimension(widthSize, heightSize);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// children are positioned in onDraw()
	}


	/**
	 * Child layout requests only trigger a redraw. The parent is never asked to remeasure, so this
	 * view's own size changes only when the parent remeasures it for other reasons.
	 */
	@Override
	public void requestLayout() {
		invalidate();  // layout only happens on draw
	}

	@Override
	protected void onDraw(Canvas canvas) {
		System.nanoTime();

		// Runs before children are drawn, so they render at the positions just set.
		positionViews();

		super.onDraw(canvas);
	}

	/**
	 * force-position all child views.
	 * To work with the view-file that has a weird 2D hierarchy,
	 * the views will be statically laid out in-code (instead of the
	 * nested animating layouts from the designs
	 */
	private void positionViews() {
		// description needs vertical layout expanded multiple lines:
		int descriptionLines = mDescriptionText.getVisibility() == VISIBLE
				? mDescriptionText.getLineCount() : mDescriptionText.getLineCount();
		// getLineCount is 0 before the text has been laid out. Falling back to max lines reserves
		// the full height. For example, line height 20, descent 5 and 3 lines give 65.
		if (descriptionLines == 0) {
			descriptionLines = mDescriptionText.getVisibility() == VISIBLE
					? mDescriptionText.getMaxLines() : mDescriptionText.getMaxLines();
		}
		final int descriptionRowHeight = (mDescriptionLineHeight * descriptionLines)
				+ mDescriptionLineDescent;

		final int defaultMeasureWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.AT_MOST);
		final int defaultMeasureHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.AT_MOST);

		int childY = getPaddingTop();

		for (int row = 0; row < mLayoutViews.length; ++row) {
			// If no child in the row is visible, maxChildHeight stays equal to rowY and the row is
			// skipped without moving childY.
			final int rowY = childY;  // could  be empty row, keep copy
			final View[] layoutViews = mLayoutViews[row];
			// This is an absolute y bottom, not a height. It includes vertical margins.
			int maxChildHeight = childY;
			// measure rest of children and tally max height:
			for (int i = 0; i < layoutViews.length; ++i) {
				final View child = layoutViews[i];
				if (child.getVisibility() != VISIBLE) {
					continue;
				}

				final LayoutParams rowLayout = (LayoutParams)child.getLayoutParams();

				// Only a non-negative size is exact. MATCH_PARENT and WRAP_CONTENT fall back to
				// AT_MOST this view's measured size.
				final int measureWidth = rowLayout != null && rowLayout.width >= 0
						? MeasureSpec.makeMeasureSpec(rowLayout.width, MeasureSpec.EXACTLY) : defaultMeasureWidth;
				final int measureHeight = rowLayout != null && rowLayout.height >= 0
						? MeasureSpec.makeMeasureSpec(rowLayout.height, MeasureSpec.EXACTLY) : defaultMeasureHeight;

				child.measure(measureWidth, measureHeight);

				final int margins = rowLayout == null
						? 0 : rowLayout.topMargin + rowLayout.bottomMargin;
				maxChildHeight = Math.max(maxChildHeight,
						childY + child.getMeasuredHeight() + margins);
			}

			if (rowY == maxChildHeight) {
				continue;
			}

			final int rowHeight;
			switch (row) {
			default:
				rowHeight = (maxChildHeight - rowY);
				childY += rowHeight;
				break;
			// The description row advances by its fixed height rather than its measured one, so
			// the rows below stay put as the text changes. Children are still centered in the
			// measured height.
			case 1:
				rowHeight = (maxChildHeight - rowY);
				childY += descriptionRowHeight;
				break;
			case 2:
				rowHeight = (maxChildHeight - rowY);
				childY += rowHeight;
				break;
			}

			// position rest of children:
			int childX = getPaddingLeft();
			for (int i = 0; i < layoutViews.length; ++i) {
				final View child = layoutViews[i];
				if (child.getVisibility() != VISIBLE) {
					continue;
				}

				final LayoutParams rowLayout = (LayoutParams)child.getLayoutParams();

				childX += rowLayout.leftMargin;
				final int childViewWidth = child.getMeasuredWidth();
				final int childViewHeight = child.getMeasuredHeight();

				// Centers the child in the row. For example, with rowHeight 40 and a 30 px child,
				// the top is rowY + topMargin + 5.
				final int childViewTop = rowLayout.topMargin + rowY
						+ (int)(0.5f * (rowHeight - childViewHeight));
				final int childViewBottom = childViewTop + childViewHeight;
				child.layout(
						childX, childViewTop,
						childX + childViewWidth,
						childViewBottom);

				// Children flow left to right. Nothing wraps or clips them to this view's width.
				childX += rowLayout.rightMargin + childViewWidth;
			}
		}
	}

	/* IMiniDetailsView: */

	@Override
	public boolean isFocused() {
		return mIsFocused;
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction, int mode) {
		// focus on the single button so view can determine if we are "focusedable"
		views.add(mMoreInfoButton);
	}
	

	/* public methods: */

	/**
	 * set text and view visibility of an item in one swoop
	 * @param itemView to set text and visibility for
	 * @param text to set into the view (or {@code null} to set view to {@code GONE})
	 */
	private void setText(TextView itemView, CharSequence text) {
		if (text == null) {
			itemView.setVisibility(View.GONE);
		}
		else {
			if (!text.equals(itemView.getText())) {
				itemView.setText(text);
				// Marks only the child for relayout, because requestLayout here only invalidates.
				itemView.forceLayout();
			}
			itemView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * set visibility to all instruction views relating
	 * to hidden options and update allowed number of lines of description
	 * based on visibility
	 */
	private void setInstructionVisibility(int showVisibility, boolean enableHiddenOptions) {
		mInstructionPressText.setVisibility(showVisibility);
		mInstructionImageView.setVisibility(showVisibility);
		mInstructionText.setVisibility(showVisibility);

		final int hintVisibilitiy = enableHiddenOptions ? View.VISIBLE : View.GONE;
		mHiddenOptionsHint.setVisibility(hintVisibilitiy);

		// The divider shows only when both the instructions and the hint are visible.
		final int hintDividerVisibility = (showVisibility == VISIBLE && hintVisibilitiy == VISIBLE)
				? View.VISIBLE : View.GONE;
		mHintDivider.setVisibility(hintDividerVisibility);


		// finally, update description max lines
		updateDescriptionMaxLines();
	}

	private void updateDescriptionMaxLines() {
		// Two lines while the instructions are shown, three when they are hidden.
		int descriptionLines = 2;  // 2 line minimum to fit hint info
		if (mInstructionText.getVisibility() != VISIBLE) {
			++descriptionLines;
		}

		// Applied only when the value changes, to avoid extra redraws.
		if (mDescriptionText.getMaxLines() != descriptionLines) {
			mDescriptionText.setMaxLines(descriptionLines);
			mDescriptionText.forceLayout();
			mDescriptionText.invalidate();
		}
	}

	/**
	 * set all views to hidden so user can decide what to show
	 */
	public void hideAll() {
		for (View[] layouts : mLayoutViews) {
			for (View layoutView : layouts) {
				layoutView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * to optimize drawing times, just make it easy to set
	 * the description text view to limit redraws
	 */
	public void setDescriptionText(CharSequence text) {
		setText(mDescriptionText, text);
		updateDescriptionMaxLines();
	}

	/**
	 * simple text-based version to show text and hint that there are
	 * hidden options accessible 
	 */
	public void setInstructionText(CharSequence text, boolean enableHiddenOptions) {
		if (text == null) {
			setInstructionVisibility(View.GONE, enableHiddenOptions);
		}
		else {
			setInstructionVisibility(View.VISIBLE, enableHiddenOptions);
			
			mInstructionText.setText(text);
		}
	}
	
	/**
	 * set the mini details button visible or not visible
	 * @param enabled -- true if button should be visible
	 */
	public void setMoreInfoButtonEnabled(boolean enabled) {
		mMoreInfoButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * simple resource-id version of {@code setInstructionText}
	 */
	public void setInstructionText(int textResourceId, boolean enableHiddenOptions) {
		// Unlike the CharSequence version, this always shows the instructions.
		setInstructionVisibility(View.VISIBLE, enableHiddenOptions);

		mInstructionText.setText(textResourceId);
	}

	/**
	 * hide or show the hidden options hint, keeping the current
	 * visibility of the instruction views
	 * @param enableHiddenOptions true if the hidden options hint should be shown
	 */
	public void setEnableHiddenOptions(boolean enableHiddenOptions) {
		// The press text's visibility stands for the current visibility of the instructions.
		setInstructionVisibility(mInstructionPressText.getVisibility(), enableHiddenOptions);
	}

	/**
	 * forces this widget to "take" the focus by moving focus
	 * down into it, if it is not already focused
	 */
	public void takeFocus() {
		if (!mIsFocused) {
			// Moving focus with FOCUS_DOWN never releases it, so a failed attempt leaves the state
			// unchanged.
			mActionHandler.nextFocus(getContext(), View.FOCUS_DOWN);
		}
	}

	/* IKeyboardActionHandler: */

	@Override
	public boolean handleKeyDown(Context context, int keyCode, KeyEvent event,
			IMiniDetailsListener actionListener) {
		// Replaced on every key, so callbacks go to the listener from the most recent key event.
		mActionHandler.mActionListener = actionListener;
		return mActionHandler.handleKeyDown(context, keyCode, event);
	}


	/**
	 * handles key and click actions for the mini details
	 */
	private class ActionHandler extends KeyboardActionHandler
			implements View.OnClickListener {
		public IMiniDetailsListener mActionListener = null;

		private View mFocused = null;

		private void releaseFocus() {
			// Captured before clearing, so the listener learns which view last had focus.
			final View key = mFocused;
			mIsFocused = false;
			if (mFocused != null) {
				mFocused.setActivated(false);
				mFocused = null;
			}

			if (mActionListener != null) {
				mActionListener.onLeaveMiniDetails(MiniDetailsView.this,
						R.id.more_info_button, key);
			}
		}

		/**
		 * if possible, move to the next focusable in this view
		 */
		private boolean nextFocus(Context context, int direction) {
			// try to move focus around the view:
			final View next = FocusFinder.getInstance()
					.findNextFocus(MiniDetailsView.this, mFocused, direction);

			// Focus stays put when nothing is next. The view is exited only by a non-down
			// direction while focused, so pressing down at the bottom keeps focus.
			if (next == null || next == mFocused) {
				// not moved
				if (mIsFocused && direction != View.FOCUS_DOWN) {
					// handle "breaking" out of the view, eg: pressing "up" at the top to exit back to the action area...
					releaseFocus();
				}

				return false;
			}

			// focus was moved within the view:

			if (!mIsFocused) {
				// broadcast that the view is focused:
				mIsFocused = true;
				if (mActionListener != null) {
					mActionListener.onEnterMiniDetails(MiniDetailsView.this,
							R.id.more_info_button, next);
				}
			}

			if (mFocused != null) {
				mFocused.setActivated(false);
			}
			mFocused = next;
			mFocused.setActivated(true);

			return true;
		}

		@Override
		protected boolean onLeftButton(Context context) {
			if (MiniDetailsView.this.isFocused()) {
				return nextFocus(context, View.FOCUS_LEFT);
			}

			return false;
		}

		@Override
		protected boolean onRightButton(Context context) {
			if (MiniDetailsView.this.isFocused()) {
				return nextFocus(context, View.FOCUS_RIGHT);
			}

			return false;
		}

		/**
		 * Up is consumed while focused, even when it exits the view.
		 */
		@Override
		protected boolean onUpButton(Context context) {
			if (MiniDetailsView.this.isFocused()) {
				nextFocus(context, View.FOCUS_UP);
				return true;
			}

			return false;
		}

		@Override
		protected boolean onDownButton(Context context) {
			// Down is always consumed, even when this view is not focused.
			nextFocus(context, View.FOCUS_DOWN);
			return true;
		}

		@Override
		protected boolean onSelectButton(Context context) {
			boolean handled = false;
			if (MiniDetailsView.this.isFocused()) {
				if (mActionListener != null) {
					// The click happens only when a listener is set. Select is consumed while
					// focused either way.
					mFocused.performClick();
				}
				handled = true;
			}

			return handled;
		}

		@Override
		protected boolean onPlayButton(Context context) {
			return false;
		}

		@Override
		protected boolean onMenuButton(Context context) {
			// let the higher level handle the menu-key
			return false;
		}


		/* View.OnClickListener: */

		@Override
		public void onClick(View v) {
			if (mActionListener != null) {
				mActionListener.onMiniDetailsItemClicked(MiniDetailsView.this,
						R.id.more_info_button, v);
			}

			// A click leaves the view, after the listener has been notified.
			releaseFocus();
		}
	}


}
