package com.dorvalia.common;

public final class R {
		public static final class styleable {

		/**
		 * Attributes that can be used with a FontableButton.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #FontableButton_custom_font com.dorvalia.common:custom_font}</code></td><td></td></tr>
		 * </table>
		 * @see #FontableButton_custom_font
		 */
		public static final int[] FontableButton = {
			0x7f010003, 0x7f010007
		};
		/**
		 * <p>This symbol is the offset where the {@link com.dorvalia.common.R.attr#custom_font}
		 * attribute's value can be found in the {@link #FontableButton} array.
		 *
		 * @attr name com.dorvalia.common:custom_font
		 * @see #FontableButton
		 */
		public static final int FontableButton_custom_font = 0;
		/**
		 * Attributes that can be used with a FontableTextView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #FontableTextView_custom_font com.dorvalia.common:custom_font}</code></td><td></td></tr>
		 * </table>
		 * @see #FontableTextView_custom_font
		 */
		public static final int[] FontableTextView = {
			0x7f010003, 0x7f010007
		};
		/**
		 * <p>This symbol is the offset where the {@link com.dorvalia.common.R.attr#custom_font}
		 * attribute's value can be found in the {@link #FontableTextView} array.
		 *
		 * @attr name com.dorvalia.common:custom_font
		 * @see #FontableTextView
		 */
		public static final int FontableTextView_custom_font = 0;
		/**
		 * Attributes that can be used with a GradientTextView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #GradientTextView_custom_bottomColor com.dorvalia.common:custom_bottomColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #GradientTextView_custom_gradientType com.dorvalia.common:custom_gradientType}</code></td><td></td></tr>
		 * <tr><td><code>{@link #GradientTextView_custom_xLineOffset com.dorvalia.common:custom_xLineOffset}</code></td><td></td></tr>
		 * </table>
		 * @see #GradientTextView_custom_bottomColor
		 * @see #GradientTextView_custom_gradientType
		 * @see #GradientTextView_custom_xLineOffset
		 */
		public static final int[] GradientTextView = {
			0x7f010002, 0x7f010004, 0x7f010005
		};
		/**
		 * <p>This symbol is the offset where the {@link com.dorvalia.common.R.attr#custom_bottomColor}
		 * attribute's value can be found in the {@link #GradientTextView} array.
		 *
		 * @attr name com.dorvalia.common:custom_bottomColor
		 * @see #GradientTextView
		 */
		public static final int GradientTextView_custom_bottomColor = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.dorvalia.common.R.attr#custom_gradientType}
		 * attribute's value can be found in the {@link #GradientTextView} array.
		 *
		 * @attr name com.dorvalia.common:custom_gradientType
		 * @see #GradientTextView
		 */
		public static final int GradientTextView_custom_gradientType = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.dorvalia.common.R.attr#custom_xLineOffset}
		 * attribute's value can be found in the {@link #GradientTextView} array.
		 *
		 * @attr name com.dorvalia.common:custom_xLineOffset
		 * @see #GradientTextView
		 */
		public static final int GradientTextView_custom_xLineOffset = 2;
		/**
		 * Attributes that can be used with a HorizontalListView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #HorizontalListView_android_divider android:divider}</code></td><td></td></tr>
		 * <tr><td><code>{@link #HorizontalListView_android_fadingEdgeLength android:fadingEdgeLength}</code></td><td></td></tr>
		 * <tr><td><code>{@link #HorizontalListView_android_requiresFadingEdge android:requiresFadingEdge}</code></td><td></td></tr>
		 * <tr><td><code>{@link #HorizontalListView_dividerWidth com.dorvalia.common:dividerWidth}</code></td><td></td></tr>
		 * </table>
		 */
		public static final int[] HorizontalListView = {
			0x010100e0, 0x01010129, 0x010103a5, 0x7f010150
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 *
		 * @attr name android:fadingEdgeLength
		 * @see #HorizontalListView
		 */
		public static final int HorizontalListView_android_fadingEdgeLength = 0;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#requiresFadingEdge}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 *
		 * @attr name android:requiresFadingEdge
		 * @see #HorizontalListView
		 */
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#divider}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 *
		 * @attr name android:divider
		 * @see #HorizontalListView
		 */
		public static final int HorizontalListView_android_divider = 1;

		/**
		 * <p>This symbol is the offset where the {@link com.dorvalia.common.R.attr#dividerWidth}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 *
		 * @attr name com.dorvalia.common:dividerWidth
		 * @see #HorizontalListView
		 */
		public static final int HorizontalListView_dividerWidth = 3;
	};
	public static final class style {
		public static final int AppBaseTheme = 0x7f0c0012;
		public static final int AppTheme = 0x7f0c00a2;
	}
	public static final class string {
		public static final int app_name = 0x7f090058;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f02014e;
	}
		public static final class attr {

		public static final int custom_bottomColor = 0x7f010002;

		public static final int custom_font = 0x7f010003;

		public static final int custom_gradientType = 0x7f010004;

		public static final int custom_xLineOffset = 0x7f010005;

		public static final int dividerWidth = 0x7f010150;
	}
}
