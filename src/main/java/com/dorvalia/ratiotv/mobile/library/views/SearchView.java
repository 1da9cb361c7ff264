/*
 * A search bar made of an edit text, a clear button and a voice button, inflated from layout. Once
 * the first layout pass finishes, it shows the soft keyboard. Each text change is reported to the
 * OnSearchListener, and the keyboard's search action stores the lowercased input in mQuery and
 * reports it as a search. For voice input, the button asks the hosting activity to open its voice
 * dialog. The activity returns the recognized text through an OnVoiceSearchCallback that this view
 * registers at inflation; that text fills the field and starts a search. The view's context must
 * resolve to a MobileActionBarPointerActivity.
 */
package com.dorvalia.ratiotv.mobile.library.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.interfaces.OnSearchListener;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.mobile.library.activities.MobileActionBarPointerActivity;

import java.util.Locale;

public class SearchView extends RelativeLayout {
    private static final String TAG = SearchView.class.getSimpleName();

    protected EditText mEditText;
    protected View mClearBtn;
    protected View mVoiceBtn;

    /**
     * Last submitted query in lowercase; null until a keyboard search or a voice result arrives.
     */
    protected String mQuery;

    protected OnSearchListener mOnSearchListener;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mEditText = (EditText) findViewById(R.id.search_edit_text);
        mClearBtn = findViewById(R.id.clear_text_btn);
        mVoiceBtn = findViewById(R.id.search_voice_btn);

        // These run after the lookups because each one uses the views found above.
        setupEditText();
        setupClearBtn();
        setupVoiceBtn();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }

    protected void setupEditText() {
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.Logd(TAG, "onEditorAction: " + actionId);

                // Only the search action counts, and the query is stored only when a listener is
                // set.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mOnSearchListener != null) {
                        // Lowercased with the device's default locale, e.g. "News" becomes "news".
                        mQuery = mEditText.getText().toString().toLowerCase(Locale.getDefault());
                        mOnSearchListener.onSearch(mQuery);
                    }
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        // The keyboard request waits for the first layout so that the edit text is attached first.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the keyboard is requested once, not on every
                // later layout.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                showKeyboard();
            }
        });

        mEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Fires for every change, including the setText calls from clear, voice
                        // and setCurrentInput.
                        if(mOnSearchListener != null) {
                            mOnSearchListener.onSearchInputTextChanged(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) { }
                }
        );
    }

    protected void setupClearBtn() {
        mClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing reports an empty string through onSearchInputTextChanged, then asks for
                // the keyboard again.
                mEditText.setText("");
                showKeyboard();
            }
        });
    }

    protected void setupVoiceBtn() {
        mVoiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the context chain to the hosting activity and casts it to the mobile
                // action-bar activity.
                MobileActionBarPointerActivity activity = (MobileActionBarPointerActivity) scanForActivity(getContext());

                activity.openVoiceDialog();
            }
        });

        MobileActionBarPointerActivity activity = (MobileActionBarPointerActivity) scanForActivity(getContext());

        // Registered once at inflation; the activity calls it back with recognized speech.
        activity.setOnVoiceSearchCallback(new OnVoiceSearchCallback() {
            @Override
            public void onVoiceSearchReturned(String text) {
                // mQuery is lowercased, but the listener below gets the text with its case
                // unchanged.
                mQuery = text.toLowerCase(Locale.getDefault());
                // This setText fires onSearchInputTextChanged before onSearch runs.
                mEditText.setText(text);

                mOnSearchListener.onSearch(text);
            }
        });
    }

    protected void showKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public String getQuery() {
        return mQuery;
    }

    public String getCurrentInput() {
        return mEditText.getText().toString();
    }

    public void setCurrentInput(String input) {
        mEditText.setText(input);
        // Moves the caret to the end of the new text, so input must be non-null.
        mEditText.setSelection(input.length());
    }

    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Activity; returns null when
     * the chain ends without one.
     */
    private static Activity scanForActivity(Context cont)
    {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity)cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper)cont).getBaseContext());

        return null;
    }

    public interface OnVoiceSearchCallback {
        void onVoiceSearchReturned(String text);
    }
}
