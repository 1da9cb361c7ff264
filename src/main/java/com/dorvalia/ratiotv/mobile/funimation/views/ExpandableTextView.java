package com.dorvalia.ratiotv.mobile.funimation.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A description that shows its first lines (the layout's maxLines, else three) and expands to the whole text on a
 * tap; another tap collapses it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int DEFAULT_COLLAPSED_LINES = 3;

    private int mCollapsedLines;
    private boolean mExpanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Without maxLines in the layout, getMaxLines gives Integer.MAX_VALUE (or -1 for a maxHeight)
        int lines = getMaxLines();
        mCollapsedLines = (lines > 0 && lines < Integer.MAX_VALUE) ? lines : DEFAULT_COLLAPSED_LINES;
        setMaxLines(mCollapsedLines);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        setMaxLines(mExpanded ? Integer.MAX_VALUE : mCollapsedLines);
    }
}
