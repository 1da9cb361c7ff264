/*
 * Builds a login form shown in an enhanced dialog. initializeData fills defaults: username and
 * password filters, their param names, and a login button pointing at target "login". refreshView
 * sets hints on the two EditTexts and tags each with its filter. Key, editor-action, focus and
 * text-change events then copy the field's text into mParameters under that filter's param. The
 * dialog must call setParameters before input is saved, and refreshView must have tagged the
 * fields before saveLoginInput runs.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedActionGridItem;
import com.dorvalia.schema.FeedFilterItem;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedLoginItem;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedRegistrationCredentials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginViewFactory extends ViewFactoryBase<FeedLoginItem> implements EnhancedDialogViewFactory.IEnhancedDialogButtons {
    private static final String TAG = LoginViewFactory.class.getSimpleName();
    /**
     * Nested view that shows the login item's extra content.
     */
    protected DataView mContent;
    /**
     * Map supplied by the dialog; the login pointer reads its entries.
     */
    protected PointerParameters mParameters;

    @Override
    protected int getViewResourceId() {
        return R.layout.login;
    }

    @Override
    protected void initializeData(FeedLoginItem data) {
        if (data.getUsername() == null) {
            data.setUsername(new FeedFilterItem());
        }
        if (data.getPassword() == null) {
            data.setPassword(new FeedFilterItem());
        }

        // Param names from the registration config override the item's own names. Built-in names
        // apply only when a name is still null. For example, a configured username param "email"
        // gives "email", and no config gives "username".
        FeedRegistrationCredentials globalData = PointerParser.getAppConfig().getApplicationservice().getRegistration();
        if (globalData != null) {
            if (globalData.getUsername() != null) {
                data.getUsername().setParam(globalData.getUsername().getParam());
            }
            if (globalData.getPassword() != null) {
                data.getPassword().setParam(globalData.getPassword().getParam());
            }
        }

        if (data.getUsername().getParam() == null) {
            data.getUsername().setParam("username");
        }
        if (data.getPassword().getParam() == null) {
            data.getPassword().setParam("password");
        }
        if (data.getButton() == null) {
            data.setButton(new FeedActionGridItem());
            data.getButton().setTitle(this.getContext().getString(R.string.login));
        }
        // A button without a pointer gets one with target "login".
        if (data.getButton().getPointer() == null) {
            FeedPointer buttonPointer = new FeedPointer();
            buttonPointer.setTarget("login");
            data.getButton().setPointer(buttonPointer);
        }
    }

    @Override
    protected void initializeView() {
        mContent = (DataView) findViewById(R.id.login_content);
        final EditText username = (EditText) findViewById(R.id.login_username);

        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.Logd(TAG, "onEditorAction");
                saveLoginInput(v);
                // Returning false lets the default editor handling continue.
                return false;
            }
        };

        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.Logd(TAG, "onKey");
                saveLoginInput((TextView) v);
                return false;
            }
        };

        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.Logd(TAG, "onFocusChange");
                saveLoginInput((TextView) v);
            }
        };

        username.setOnKeyListener(onKeyListener);
        username.setOnEditorActionListener(onEditorActionListener);
        username.setOnFocusChangeListener(onFocusChangeListener);
        setupTextWatcher(username);

        EditText password = (EditText) findViewById(R.id.login_password);
        password.setOnKeyListener(onKeyListener);
        password.setOnEditorActionListener(onEditorActionListener);
        password.setOnFocusChangeListener(onFocusChangeListener);
        setupTextWatcher(password);

        trackRegistrationBeginAnalytics();
    }

    /**
     * Does nothing until setParameters has run. The field's tag must be the filter set in
     * updateParamLabel.
     */
    protected void saveLoginInput(TextView tv) {
        if (mParameters != null) {
            FeedFilterItem filter = (FeedFilterItem) tv.getTag();
            mParameters.put(filter.getParam(), tv.getText().toString());
        }
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedLoginItem data) {
        // Tags each field with its filter so saveLoginInput knows which param to write.
        updateParamLabel(getView(), R.id.login_username, data.getUsername());
        updateParamLabel(getView(), R.id.login_password, data.getPassword());
        mContent.setData(data.getContent(), null, null);
        return FutureHelpers.value(null);
    }

    protected void updateParamLabel(View myView, int id, FeedFilterItem filter) {
        EditText text = (EditText) myView.findViewById(id);
        text.setHint(filter.getTitle());
        text.setTag(filter);
    }

    /**
     * The dialog shows exactly one button, the login button.
     */
    @Override
    public List<FeedItem> getDialogButtons() {
        ArrayList<FeedItem> result = new ArrayList<>();
        result.add(getData().getButton());
        return result;
    }

    @Override
    public void setParameters(PointerParameters parameters) {
        mParameters = parameters;
    }

    protected void setupTextWatcher(final TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saving on every change keeps the map equal to the field's current text.
                saveLoginInput(textView);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    protected void trackRegistrationBeginAnalytics() {
        // Sends the registration-begin event with no first argument and an empty property map.
        AnalyticsService.getInstance().trackAction(null, AnalyticsService.REGISTRATION_BEGIN, new HashMap<>());
    }
}
