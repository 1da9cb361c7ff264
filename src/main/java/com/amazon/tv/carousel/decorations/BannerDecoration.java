/*
 * Draws a strip along the bottom of a cover: a stretchable gradient background, an optional play
 * icon, and a title and subtitle ellipsized to the remaining width. Bitmaps, paints and all
 * vertical offsets are static, built once from resources by ensureBitmapsAndDrawables and shared
 * by every instance. Because of that sharing, draw resets the paint alpha on each call before
 * using it. setupBanner and the setters only store state. draw reads that state together with the
 * select amount to choose between two layouts and a fade level.
 */
package com.amazon.tv.carousel.decorations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.amazon.tv.carousel.ViewDecoration;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.sample.amazon.asbuilibrary.R;
import com.sample.amazon.asbuilibrary.util.FontUtils;
import com.sample.amazon.asbuilibrary.util.Utils;

import java.util.regex.Pattern;

/**
 * Decoration for a banner drawn along the bottom of a cover
 */
public class BannerDecoration extends ViewDecoration {
    /**
     * Vertical gap in pixels added between stacked lines of a multi-line subtitle.
     */
    private static final float sSubtitleTextLeading = 10;
    /**
     * Height of the banner strip, read from resources; it is -1 until resources are loaded.
     */
    private static float sBannerHeight = -1;
    private static NinePatchDrawable sNinePatchDrawable;
    private static Bitmap sPlayButton;
    private static Paint sPlayButtonPaint;
    private static float sLeftPadding = 0;
    private static float sTopPadding = 0;
    private static TextPaint sTitleTextPaint;
    private static TextPaint sSubtitleTextPaint;
    /**
     * These positions are baseline offsets measured from the banner top and computed once in
     * ensureBitmapsAndDrawables.
     */
    private static float sTitleTopPosition = 0;
    private static float sTitleCenteredPosition = 0;
    private static float sSubtitlePosition = 0;
    private static float sSubtitleCenteredPosition = 0;
    private static float sSubtitleTextHeight = 0;
    private static float sDetailsTitleTopPosition = 0;
    private static float sDetailsSubtitlePosition = 0;

    private final Context mContext;
    private Pattern mNewLinePattern;

    private String mTitleText = null;
    private String mSubtitleText = null;
    private boolean mShowPlayButton = false;
    /**
     * When true, the subtitle is drawn above the title instead of below it.
     */
    private boolean mUseDetailsLayout = false;
    /**
     * When true, the banner grows more transparent as mSelectAmount rises toward 1.
     */
    private boolean mFadeOutSelected = false;
    private float mSelectAmount = 0;

    /**
     * One cache per text line, so each string is re-ellipsized only when its text, width or paint
     * changes.
     */
    private final CachedEllipsizedText mTitleCachedEllipsizedText = new CachedEllipsizedText();
    private final CachedEllipsizedText mSubtitleCachedEllipsizedText = new CachedEllipsizedText();

    private final Rect mBannerBounds = new Rect();

    public BannerDecoration(Context context) {
        mContext = context;
        // Loads the shared resources on first use so the static fields are ready before any draw.
        ensureBitmapsAndDrawables(context);
    }

    public void setupBanner(String titleText, String subtitleText, boolean showPlayButton) {
        setupBanner(titleText, subtitleText, showPlayButton, false);
    }

    public void setupBanner(String titleText, String subtitleText, boolean showPlayButton, boolean useDetailsLayout) {
        mTitleText = titleText;
        mSubtitleText = subtitleText;
        mShowPlayButton = showPlayButton;
        mUseDetailsLayout = useDetailsLayout;
    }

    public void setTitleText(String titleText) {
        mTitleText = titleText;
    }

    public void setSubtitleText(String subtitleText) {
        mSubtitleText = subtitleText;
    }

    public void setShowPlayButton(boolean show) {
        mShowPlayButton = show;
    }

    public void setUseDetailsLayout(boolean useDetailsLayout) {
        mUseDetailsLayout = useDetailsLayout;
    }

    public void setFadeOutSelected(boolean fadeOutSelected) {
        mFadeOutSelected = fadeOutSelected;
    }

    @Override
    public Rect getViewPadding(Rect cover) {
        // The banner lies inside the cover, so the cover rectangle is returned unchanged as the
        // padding.
        return cover;
    }

    @Override
    public void draw(Canvas canvas, Rect coverBounds) {
        if (coverBounds == null) {
            return;
        }

        // Called again here because freeBitmapsAndDrawables may have cleared the shared objects
        // since construction.
        ensureBitmapsAndDrawables(mContext);
        // The paints and drawable are shared by all banners, so alpha is set on every draw;
        // otherwise one banner's fade would carry into the next one drawn. For a select amount of
        // 0.25 the alpha is (int)(0.75 × 255) = 191, passed through Utils.clamp with limits 0 and
        // 255.
        if (mFadeOutSelected) {
            int byteAlpha = Utils.clamp((int)((1.0f - mSelectAmount) * 255.0f), 0, 255);
            sSubtitleTextPaint.setAlpha(byteAlpha);
            sTitleTextPaint.setAlpha(byteAlpha);
            sNinePatchDrawable.setAlpha(byteAlpha);
        } else {
            sSubtitleTextPaint.setAlpha(255);
            sTitleTextPaint.setAlpha(255);
            sNinePatchDrawable.setAlpha(255);
        }

        mBannerBounds.set(coverBounds);
        // Keeps the cover's left, right and bottom edges but moves the top up by the banner
        // height; a cover spanning 0 to 300 with a 60-pixel banner gives a strip from 240 to 300.
        mBannerBounds.top = mBannerBounds.bottom - (int)sBannerHeight;

        sNinePatchDrawable.setBounds(mBannerBounds);
        sNinePatchDrawable.draw(canvas);

        float drawX = mBannerBounds.left + sLeftPadding;
        if (mShowPlayButton) {
            canvas.drawBitmap(sPlayButton, drawX, mBannerBounds.top + sTopPadding, sPlayButtonPaint);
            // Text then starts after the icon plus a second left padding, so the gap between icon
            // and text equals the gap before the icon.
            drawX += sLeftPadding + sPlayButton.getWidth();
        }

        // Both lines are cut with a trailing ellipsis to the width from drawX to the banner's
        // right edge; a null text yields null.
        String titleTextEllipsized = mTitleCachedEllipsizedText.ellipsize(mTitleText, (int)(mBannerBounds.right - drawX), sTitleTextPaint);
        String subtitleTextEllipsized = mSubtitleCachedEllipsizedText.ellipsize(mSubtitleText, (int)(mBannerBounds.right - drawX), sSubtitleTextPaint);

        if (!mUseDetailsLayout) {
            // With a title, or with neither line, the title sits at the top and the subtitle below
            // it; a subtitle alone is drawn at the centered position instead.
            if (titleTextEllipsized != null || subtitleTextEllipsized == null) {
                if (titleTextEllipsized != null) {
                    canvas.drawText(titleTextEllipsized, drawX, mBannerBounds.top + sTitleTopPosition, sTitleTextPaint);
                }
                if (subtitleTextEllipsized != null) {
                    drawSubtitleTextLineByLine(canvas, subtitleTextEllipsized, drawX, mBannerBounds.top + sSubtitlePosition);
                }
            } else {
                canvas.drawText(subtitleTextEllipsized, drawX, mBannerBounds.top + sSubtitleCenteredPosition, sSubtitleTextPaint);
            }
        } else {
            // The details layout reverses the order: subtitle on top and title beneath it. A title
            // without a subtitle is drawn centered.
            if (subtitleTextEllipsized != null || titleTextEllipsized == null) {
                if (titleTextEllipsized != null) {
                    canvas.drawText(titleTextEllipsized, drawX, mBannerBounds.top + sDetailsTitleTopPosition, sTitleTextPaint);
                }
                if (subtitleTextEllipsized != null) {
                    drawSubtitleTextLineByLine(canvas, subtitleTextEllipsized, drawX, mBannerBounds.top + sDetailsSubtitlePosition);
                }
            } else {
                canvas.drawText(titleTextEllipsized, drawX, mBannerBounds.top + sTitleCenteredPosition, sTitleTextPaint);
            }
        }
    }

    /**
     * drawY is the baseline of the last line; earlier lines are stacked upward from it, so
     * multi-line text grows toward the banner top.
     */
    private void drawSubtitleTextLineByLine(Canvas canvas, String subtitleTextEllipsized, float drawX, float drawY) {
        if (subtitleTextEllipsized.indexOf('\n') < 0) {
            canvas.drawText(subtitleTextEllipsized, drawX, drawY, sSubtitleTextPaint);
        } else {
            String[] lines = TextUtils.split(subtitleTextEllipsized, getNewLinePattern());
            int i;
            for (i = 0; i < lines.length; ++i) {
                // Each line sits (lines.length - i - 1) steps above drawY; with three lines, a
                // text height of 20 and the 10-pixel leading, the baselines are drawY - 60, drawY
                // - 30 and drawY.
                canvas.drawText(lines[i], drawX, drawY - (sSubtitleTextHeight + sSubtitleTextLeading) * (lines.length - i - 1), sSubtitleTextPaint);
            }
        }
    }


    /**
     * Compiled lazily and kept per instance, so the split in drawSubtitleTextLineByLine reuses it
     * instead of rebuilding it on each draw.
     */
    private Pattern getNewLinePattern() {
        if (mNewLinePattern == null) {
            mNewLinePattern = Pattern.compile("\n");
        }
        return mNewLinePattern;
    }

    private static void ensureBitmapsAndDrawables(Context context) {
        // sPlayButton serves as the loaded flag; every shared field is rebuilt together when it is
        // null.
        if (sPlayButton == null) {
            Resources res = context.getResources();
            Bitmap bmp = BitmapFactoryInstrumentation.decodeResource(res, R.drawable.channel_item_gradient9);
            // The nine-patch chunk embedded in the decoded bitmap lets the gradient stretch to the
            // banner bounds set in draw.
            byte[] chunk = bmp.getNinePatchChunk();
            sNinePatchDrawable = new NinePatchDrawable(res, bmp, chunk, new Rect(), null);
            sBannerHeight = res.getDimension(R.dimen.banner_underlay_height);

            sPlayButton = BitmapFactoryInstrumentation.decodeResource(res, R.drawable.play_button_focused);
            sPlayButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

            sTitleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            sTitleTextPaint.setStyle(Paint.Style.FILL);
            sTitleTextPaint.setTextAlign(Paint.Align.LEFT);
            sTitleTextPaint.setColor(res.getColor(R.color.cover_banner_title));
            sTitleTextPaint.setTextSize(res.getDimension(R.dimen.banner_title_text_size));
            FontUtils.setFontPaint(context, sTitleTextPaint, FontUtils.getTypeface(context, "helvetica_neue_bold.ttf"));
            float titleSize = res.getDimension(R.dimen.banner_title_text_shadow_size);
            sTitleTextPaint.setShadowLayer(titleSize, titleSize, titleSize, res.getColor(R.color.cover_banner_title_shadow));

            sSubtitleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            sSubtitleTextPaint.setStyle(Paint.Style.FILL);
            sSubtitleTextPaint.setTextAlign(Paint.Align.LEFT);
            sSubtitleTextPaint.setColor(res.getColor(R.color.cover_banner_title));
            sSubtitleTextPaint.setTextSize(res.getDimension(R.dimen.banner_subtitle_text_size));
            FontUtils.setFontPaint(context, sSubtitleTextPaint, FontUtils.getTypeface(context, "helvetica_neue_medium.ttf"));
            float subtitleSize = res.getDimension(R.dimen.banner_subtitle_text_shadow_size);
            sSubtitleTextPaint.setShadowLayer(subtitleSize, subtitleSize, subtitleSize, res.getColor(R.color.cover_banner_title_shadow));

            sLeftPadding = res.getDimension(R.dimen.banner_left_padding);
            sTopPadding = res.getDimension(R.dimen.banner_title_text_top_padding);

            Rect bounds = new Rect();
            // Measuring the string "Aj" spans a capital's ascent and a descender, giving a line
            // height that does not depend on the actual text.
            sTitleTextPaint.getTextBounds("Aj", 0, 2, bounds);
            float titleHeight = bounds.height();

            sTitleTopPosition = sTopPadding + titleHeight;
            // Centers the title against the play icon: with a top padding of 10, an icon 40 high
            // and a text height of 20, the baseline lands at 10 + (40 + 20) × 0.5 = 40.
            sTitleCenteredPosition = sTopPadding + (sPlayButton.getHeight() + bounds.height()) * 0.5f;

            sSubtitleTextPaint.getTextBounds("Aj", 0, 2, bounds);

            sSubtitleTextHeight = bounds.height();
            float padding = res.getDimension(R.dimen.banner_subtitle_text_top_padding);
            // The subtitle baseline is the title baseline plus the configured gap plus one
            // subtitle line height.
            sSubtitlePosition = sTitleTopPosition + padding + sSubtitleTextHeight;
            sSubtitleCenteredPosition = sTopPadding + (sPlayButton.getHeight() + bounds.height()) * 0.5f;

            // In the details layout the subtitle comes first, just below the top padding, and the
            // title follows one gap and one title height lower.
            sDetailsSubtitlePosition = sTopPadding + sSubtitleTextHeight;
            sDetailsTitleTopPosition = sDetailsSubtitlePosition + padding + titleHeight;
        }
    }

    /**
     * Drops the shared references; the next construction or draw reloads them through
     * ensureBitmapsAndDrawables.
     */
    static public void freeBitmapsAndDrawables() {
        sNinePatchDrawable = null;
        sPlayButton = null;
        sPlayButtonPaint = null;
        sTitleTextPaint = null;
        sSubtitleTextPaint = null;
    }

    /**
     * Remembers the last ellipsize result. The paint is compared by identity, so paints recreated
     * after a free force a fresh ellipsize.
     */
    private static class CachedEllipsizedText {
        private String mText;
        private int mWidth;
        private TextPaint mPaint;
        private String mEllipsizedText;

        public String ellipsize(String text, int width, TextPaint paint) {
            // A null text clears the cache and returns null, which draw treats as an absent line.
            if (text == null) {
                mText = null;
                mWidth = 0;
                mPaint = null;
                mEllipsizedText = null;
            } else if (!text.equals(mText) || width != mWidth || paint != mPaint) {
                mText = text;
                mWidth = width;
                mPaint = paint;
                mEllipsizedText = (String)TextUtils.ellipsize(mText, mPaint, mWidth, TextUtils.TruncateAt.END);
            }
            return mEllipsizedText;
        }
    };

    @Override
    public boolean setSelectAmount(float selectAmount) {
        boolean changed = false;
        if (selectAmount != mSelectAmount) {
            mSelectAmount = selectAmount;
            changed = true;
        }
        return changed;
    }
}
