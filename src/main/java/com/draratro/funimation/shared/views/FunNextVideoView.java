/*
 * Adds an episode-list button to the next-video view. A click on it is forwarded to a listener
 * that can be set at any time.
 */
package com.draratro.funimation.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dorvalia.ratiotv.views.NextVideoView;
import com.draratro.funimation.shared.R;

public class FunNextVideoView extends NextVideoView {
    protected EpisodeListBtnClickListener mEpisodeListBtnClickListener;
    protected ImageView mEpisodeListBtn;

    public FunNextVideoView(Context context) {
        super(context);
    }
    public FunNextVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // The inflated layout must contain episode_list_btn, or the setOnClickListener call below
        // fails.
        mEpisodeListBtn = (ImageView) findViewById(R.id.episode_list_btn);
        mEpisodeListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set, or after it is set to null, are ignored.
                if (mEpisodeListBtnClickListener != null) {
                    mEpisodeListBtnClickListener.onEpisodeListBtnClicked();
                }
            }
        });
    }

    public void setEpisodeListBtnClickListener(EpisodeListBtnClickListener callback) {
        mEpisodeListBtnClickListener = callback;
    }

    public interface EpisodeListBtnClickListener {
        void onEpisodeListBtnClicked();
    }
}
