/*
 * Binds a filter item to a row with a title, a subtitle and an on/off switch, mapping the switch
 * state to the item's "On" or "Off" choice. initializeData builds choices from a
 * semicolon-separated values string when none are given. refreshView sets the switch state without
 * firing its listener and only then attaches one. A change either writes the choice to local
 * settings or passes it as a pointer parameter to the parent data view's refresh.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.application.LocalSettings;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;
import com.draratro.funimation.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FunSettingsToggleViewFactory extends ViewFactoryBase<FeedFilterItem> {
    private static final String TAG = FunSettingsToggleViewFactory.class.getSimpleName();

    protected TextView mTitleTv;
    protected TextView mSubtitleTv;
    protected Switch mToggleButton;

    @Override
    protected int getViewResourceId() {
        return R.layout.settings_toggle_view_factory;
    }

    @Override
    protected void initializeView() {
        Logger.Logd(TAG, "initializeView");
        mTitleTv = (TextView) findViewById(R.id.title);
        mSubtitleTv = (TextView) findViewById(R.id.subtitle);
        mToggleButton = (Switch) findViewById(R.id.toggleButton);
    }

    @Override
    protected void initializeData(FeedFilterItem data) {
        // For example, values "On;Off" yields two choices, each with title and value equal to its
        // piece. Choices that are already present are left untouched.
        if(data.getChoices() == null) {
            data.setChoices(new ArrayList<FeedFilterChoice>());
            for(String v: data.getValues().split(";")) {
                FeedFilterChoice choice = new FeedFilterChoice();
                choice.setTitle(v);
                choice.setValue(v);
                data.getChoices().add(choice);
            }
        }
        super.initializeData(data);
    }

    @Override
    protected ListenableFuture<?> refreshView(final FeedFilterItem data) {
        if(data.getTitle() != null) {
            mTitleTv.setText(data.getTitle());
        }

        if(data.getSubtitle() != null) {
            mSubtitleTv.setText(data.getSubtitle());
        }

        // The listener is cleared before setChecked so that setting the state during binding does
        // not save a setting or refresh the parent. It is attached again below.
        mToggleButton.setOnCheckedChangeListener(null);
        // Only an exact "On" checks the switch; null, "Off" or any other value leaves it
        // unchecked.
        if(data.getCurrentValue() != null && data.getCurrentValue().equals("On")) {
            mToggleButton.setChecked(true);
        } else {
            mToggleButton.setChecked(false);
        }

        // A stored local value overrides the feed's current value, and anything other than "On"
        // unchecks the switch.
        if(data.getThemes() != null && data.getThemes().contains("localSetting") && LocalSettings.getLocalSetting(data.getParam()) != null) {
            String settingString = LocalSettings.getLocalSetting(data.getParam());
            mToggleButton.setChecked("On".equals(settingString));
        }

        // Without choices no listener is attached, so flipping the switch has no effect.
        if(data.getChoices() != null) {
            mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    FeedFilterChoice choice = findFilterChoice(isChecked);
                    if(choice != null) {
                        if(data.getThemes() != null && data.getThemes().contains("localSetting")) {
                            updateLocalSetting(choice);
                        } else {
                            selectSettingAndRefresh(choice);
                        }
                    }
                }
            });
        }
        return super.refreshView(data);
    }

    /**
     * Returns the first choice whose value matches the new state: "On" when checked, "Off" when
     * unchecked. It returns null if there is none, and the listener then does nothing. The choices
     * are read from getData, so an item must already be bound.
     */
    protected FeedFilterChoice findFilterChoice(boolean isChecked) {
        for(FeedFilterChoice choice: getData().getChoices()) {
            if(isChecked && choice.getValue().equals("On")) {
                return choice;
            } else if(!isChecked && choice.getValue().equals("Off")) {
                return choice;
            }
        }
        return null;
    }

    protected void selectSettingAndRefresh(FeedFilterChoice choice) {
        final PointerParameters args = new PointerParameters();
        // The parameter is named by the item's param and carries the choice's value. For example,
        // param "quality" with a choice valued "On" gives quality=On.
        args.put(getData().getParam(), choice.getValue());

        // The parent lookup and refresh sit inside the Callable handed to wrapWithError. When
        // there is no parent data view, it yields an already-completed null future.
        final Callable<ListenableFuture<Object>> callRefreshParentViewFactory =
            new Callable<ListenableFuture<Object>>() {
                public ListenableFuture call() {
                    DataView hostDataView = DataViewUtils.getParentDataView(getDataView());
                    if (hostDataView != null) {
                        return hostDataView.refresh(args);
                    } else {
                        return FutureHelpers.value(null);
                    }
                }
            };

        // Failures are only printed and success is ignored; any visible change comes from the
        // parent's refresh.
        FutureCallback<Object> handleFailure = new FutureCallback<Object>() {
            public void onSuccess(Object v) { }
            public void onFailure(Throwable e) {
                e.printStackTrace();
            }
        };

        Futures.addCallback(FutureHelpers.wrapWithError(callRefreshParentViewFactory, getContext()), handleFailure);
    }

    protected void updateLocalSetting(FeedFilterChoice choice) {
        // Saves under the item's param key; nothing is refreshed here.
        LocalSettings.updateLocalSetting(getData().getParam(), choice.getValue());
    }
}
