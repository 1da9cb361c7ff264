/*
 * Extends the Brightcove player controls with two image buttons that seek ten seconds back or
 * forward, and changes how the full-size-only mode hides controls. init runs the base setup, then
 * looks up both buttons by id and makes this view their click listener. onClick therefore receives
 * clicks from both the base buttons and the new ones, and hands each one to the base handler
 * before checking for the two seek ids.
 */
package com.dorvalia.ratiotv.mobile.funimation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dorvalia.ratiotv.player.brightcove.views.BrightcovePlayerControls;
import com.draratro.funimation.R;

public class FunBrightcovePlayerControls extends BrightcovePlayerControls
{
    private ImageView mForward10Btn;
    private ImageView mBack10Btn;


    public FunBrightcovePlayerControls(Context context)
    {
        super(context);
    }

    public FunBrightcovePlayerControls(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FunBrightcovePlayerControls(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init()
    {
        // The base init runs before the lookups. findViewById returns null for an id missing from
        // this view's hierarchy, and setupForwardBackButtons would then throw on the null button.
        super.init();

        mForward10Btn = (ImageView) findViewById(R.id.forward_10);
        mBack10Btn = (ImageView) findViewById(R.id.back_10);

        setupForwardBackButtons();
    }

    private void setupForwardBackButtons()
    {
        mForward10Btn.setOnClickListener(this);
        mBack10Btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Every click reaches the base handler first, so the inherited buttons keep working. The
        // switch only adds the two seek ids and ignores all others.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.back_10:
                onBack10Clicked();
                break;
            case R.id.forward_10:
                onForward10Clicked();
                break;
        }
    }


    private void onBack10Clicked()
    {
        // The target is the current position reported by mControl plus or minus 10,000 ms. For
        // example, at 5,000 ms a back click asks seekTo for -5,000, and the value is passed on
        // unchanged.
        int pos = mControl.getCurrentPosition();
        pos -= 10000; // milliseconds
        mControl.seekTo(pos);
    }

    private void onForward10Clicked()
    {
        int pos = mControl.getCurrentPosition();
        pos += 10000; // milliseconds
        mControl.seekTo(pos);
    }


    @Override
    public void showOnlyFullsizeBtn(boolean state)
    {
        int visibilityState = View.VISIBLE;

        if (state)
        {
            visibilityState = View.INVISIBLE;
            mFullScreenBtn.setVisibility(View.VISIBLE);
            this.setVisibility(View.VISIBLE);
        }
        else
        {
            mFullScreenBtn.setVisibility(View.INVISIBLE);
            this.setVisibility(View.INVISIBLE);
        }

        mPlayPauseBtn.setVisibility(visibilityState);
        mCounter.setVisibility(visibilityState);
        mSeekBar.setVisibility(visibilityState);
        mTotalTime.setVisibility(visibilityState);
    }
}
