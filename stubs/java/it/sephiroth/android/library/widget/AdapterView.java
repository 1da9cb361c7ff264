// Stand-in for the HListView library's it.sephiroth.android.library.widget.AdapterView, which no registry serves:
// a view group whose children come from an adapter, with item click and selection listeners. It is its own type,
// not android.widget.AdapterView, as callers implement both listener interfaces side by side.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class AdapterView<T extends Adapter> extends ViewGroup {
    public static final int INVALID_POSITION = -1;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterView<?> parent);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemSelectedListener mOnItemSelectedListener;

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setAdapter(T adapter);

    public abstract void setSelection(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    /** Tells the selection listener of the selected item, or that there is none (INVALID_POSITION). */
    protected void dispatchSelection(int position, long id) {
        if (mOnItemSelectedListener != null) {
            if (position == INVALID_POSITION) {
                mOnItemSelectedListener.onNothingSelected(this);
            } else {
                mOnItemSelectedListener.onItemSelected(this, getChildAt(position), position, id);
            }
        }
    }
}
