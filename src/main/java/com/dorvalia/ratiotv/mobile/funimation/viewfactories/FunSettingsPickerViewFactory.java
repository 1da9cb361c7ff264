/*
 * Shows a filter item as a tappable row whose subtitle names the current choice, and opens a
 * single-choice dialog of the item's choices on tap. It reuses the toggle factory's title and
 * subtitle fields and its two save paths, but inflates the button layout. Items themed
 * "localSetting" show and save their value through local settings. Other items send the picked
 * value to the parent data view through selectSettingAndRefresh.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.application.LocalSettings;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;
import com.draratro.funimation.R;

import java.util.ArrayList;
import java.util.List;

public class FunSettingsPickerViewFactory extends FunSettingsToggleViewFactory {
    private static final String TAG = FunSettingsPickerViewFactory.class.getSimpleName();

    @Override
    protected int getViewResourceId() {
        // Uses the button layout rather than the toggle layout; the title and subtitle ids are
        // looked up by the inherited initializeView.
        return R.layout.settings_button_view_factory;
    }

    @Override
    protected ListenableFuture<?> refreshView(final FeedFilterItem data) {
        if(data.getTitle() != null) {
            mTitleTv.setText(data.getTitle());
        }

        // The raw current value is shown first; for local settings it is replaced below by the
        // matching choice's title.
        if(data.getCurrentValue() != null) {
            mSubtitleTv.setText(data.getCurrentValue());
        }

        // Only items with choices become tappable.
        if(data.getChoices() != null) {
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchPicker(data);
                }
            });
        }

        // Maps the stored value back to a display title. For example, a stored "HD" with a choice
        // titled "High" and valued "HD" shows "High". With no match the subtitle keeps the current
        // value, and if several choices match, the last one wins.
        if(data.getThemes() != null && data.getThemes().contains("localSetting") && LocalSettings.getLocalSetting(data.getParam()) != null) {
            String settingString = LocalSettings.getLocalSetting(data.getParam());
            for(FeedFilterChoice choice: data.getChoices()) {
                if(choice.getValue().equals(settingString)) {
                    mSubtitleTv.setText(choice.getTitle());
                }
            }
        }

        return FutureHelpers.value(null);
    }

    protected void launchPicker(final FeedFilterItem data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(data.getTitle());
        // Titles are added in getChoices order, so the dialog's index `which` maps straight back
        // to the same choice in the click handler.
        final List<String> choiceStrings = new ArrayList();
        for(FeedFilterChoice choice: data.getChoices()) {
            choiceStrings.add(choice.getTitle());
        }
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice, choiceStrings);
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FeedFilterChoice choice = data.getChoices().get(which);
                if(data.getThemes() != null && data.getThemes().contains("localSetting")) {
                    // The subtitle is set here because saving a local setting triggers no refresh
                    // of this row; non-local choices rely on the parent refresh instead.
                    mSubtitleTv.setText(choice.getTitle());
                    updateLocalSetting(choice);
                } else {
                    selectSettingAndRefresh(choice);
                }
            }
        });
        builder.show();
    }
}
