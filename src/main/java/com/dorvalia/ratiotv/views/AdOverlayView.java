/*
 * An overlay shown during ads, with sponsor and skip buttons whose clicks go to an IAdListener.
 * The buttons are looked up in onFinishInflate, so the view must be inflated from XML containing
 * sponsor_btn and skip_ad_btn. showSponsorBtn and showSkipAdBtn depend on those fields being set.
 */
package com.dorvalia.ratiotv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvalia.ratiotv.interfaces.IAdListener;
import com.dorvalia.ratiotv.library.R;

public class AdOverlayView extends RelativeLayout {
    public AdOverlayView(Context context) {
        super(context);
    }

    public AdOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    protected void init() {
        mSponsorBtn = findViewById(R.id.sponsor_btn);
        mSkipAdBtn = findViewById(R.id.skip_ad_btn);

        mSponsorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setAdListener may be called before or
                // after inflation, and a null listener just drops the click.
                if (mAdListener != null) {
                    mAdListener.onAdSponsorBtnClicked();
                }
            }
        });

        mSkipAdBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onAdSkipClicked();
                }
            }
        });
    }

    public void setAdListener(IAdListener adListener) {
        mAdListener = adListener;
    }

    public void show(boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the overlay from layout, not only from sight.
            setVisibility(View.GONE);
        }
    }

    public void showSponsorBtn(boolean show) {
        if (show) {
            mSponsorBtn.setVisibility(View.VISIBLE);
        } else {
            mSponsorBtn.setVisibility(View.GONE);
        }
    }

    public void showSkipAdBtn(boolean show) {
        if (show) {
            mSkipAdBtn.setVisibility(View.VISIBLE);
        } else {
            mSkipAdBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShown() {
        // Unlike View.isShown, this checks only this view's own visibility and ignores ancestors
        // and window attachment.
        return getVisibility() == VISIBLE;
    }

    protected IAdListener mAdListener;
    protected View mSponsorBtn;
    protected View mSkipAdBtn;
}
