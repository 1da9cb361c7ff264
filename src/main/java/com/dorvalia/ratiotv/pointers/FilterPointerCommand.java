/*
 * Shows a filter picker for a FeedFilterItem and applies the value the user picks. invoke builds
 * choices from the semicolon-separated values when none are given, opens a single-choice dialog
 * and returns at once. When the item's themes contain "localSetting", a pick stores a local
 * setting and the item's current value. Otherwise it invokes the chosen pointer, or refreshes the
 * activity with the new parameter. For grid items the command only notifies the item's observers
 * and returns the list unchanged.
 */
package com.dorvalia.ratiotv.pointers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.application.LocalSettings;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPointer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FilterPointerCommand extends DynamicPointerCommand<FeedFilterItem> {
    private static final String TAG = FilterPointerCommand.class.getSimpleName();

    @Override
    protected ListenableFuture<?> invoke(final FeedFilterItem pointerData, PointerContext pointer, final ActivityBaseDelegate activityBaseDelegate) {
        // Convert values to default choices if not provided, to avoid having to deal with both forms
        // in this code
        convertValuesToChoices(pointerData);

        // Launch dialog to choose from data.choices
        launchPicker(pointerData, activityBaseDelegate);

        // The future is complete as soon as the dialog is shown, so its completion does not mean a
        // choice was made.
        return FutureHelpers.value(null);
    }

    @Override
    protected ListenableFuture<java.util.List<FeedGridItem>> updateGridItem(FeedFilterItem pointerData, List<FeedGridItem> items, PointerActivityDelegate pointerActivityDelegate) {
        // Observers of the filter item are told before the unchanged list is returned.
        pointerData.notifyObservers();
        return FutureHelpers.value(items);
    }

    /**
     * Example: values "HD;SD" with no choices gives two choices, titled and valued "HD" and "SD".
     * String.split drops trailing empty parts, so "a;;b;" gives "a", "" and "b". An existing
     * choices list, even an empty one, is left as it is. getValues must not be null when choices
     * are null.
     */
    public static void convertValuesToChoices(FeedFilterItem pointerData) {
        if (pointerData.getChoices() == null) {
            pointerData.setChoices(new ArrayList<FeedFilterChoice>());

            String[] values = pointerData.getValues().split(";");
            for (String v : values) {
                FeedFilterChoice choice = new FeedFilterChoice();
                choice.setTitle(v);
                choice.setValue(v);
                pointerData.getChoices().add(choice);
            }
        }
    }

    protected void launchPicker(final FeedFilterItem data, final ActivityBaseDelegate activityBaseDelegate) {
        final Context context = activityBaseDelegate.getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The custom title view shows the item's title in place of the builder's plain title.
        View titleView = View.inflate(context, R.layout.alert_dialog_custom_title, null);
        ((TextView)titleView.findViewById(R.id.title)).setText(data.getTitle());
        builder.setCustomTitle(titleView);

        // Titles are collected in the same order as the choices, so the index which in the click
        // handler maps back to the matching choice.
        List<String> choiceTitles = new ArrayList<>();
        for (FeedFilterChoice choice : data.getChoices()) {
            choiceTitles.add(choice.getTitle());
        }

        ArrayAdapter<String> choiceAdapter = new ArrayAdapter<>(context, R.layout.select_dialog_singlechoice, choiceTitles);
        builder.setAdapter(choiceAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FeedFilterChoice choice = data.getChoices().get(which);
                // The local-setting path stores the value and then sets the current value. It
                // never invokes a pointer or refreshes the activity.
                if (data.getThemes() != null && data.getThemes().contains("localSetting")) {
                    updateLocalSetting(data, choice, activityBaseDelegate);
                    data.setCurrentValue(choice.getValue());
                } else {
                    selectSettingAndRefresh(data, choice, activityBaseDelegate);
                }
            }
        });
        builder.show();
    }

    protected void updateLocalSetting(FeedFilterItem data, FeedFilterChoice choice, ActivityBaseDelegate activityBaseDelegate) {
        LocalSettings.updateLocalSetting(data.getParam(), choice.getValue());
    }

    protected void selectSettingAndRefresh(final FeedFilterItem data, FeedFilterChoice choice, final ActivityBaseDelegate activityBaseDelegate) {
        // The current value is read before any change, so the refresh check below compares against
        // the value held before this pick.
        String oldValue = data.getCurrentValue();

        // A pointer on the choice itself wins over the item's pointer.
        FeedPointer pointer = choice.getPointer();
        if (pointer == null) {
            pointer = data.getPointer();
        }

        PointerParameters args = new PointerParameters();
        // A choice with a null value adds no parameter, so the pointer or refresh gets empty
        // arguments.
        if (choice.getValue() != null) {
            args.put(data.getParam(), choice.getValue());
        }

        // When there is a pointer it is always invoked, even if the value did not change. Without
        // one, a refresh happens only if the value changed. For example, old "HD" and pick "HD"
        // means no refresh; old null and pick null means no refresh; old null and pick "SD" means
        // a refresh.
        if (pointer != null) {
            PointerParser.invokePointer(PointerContext.wrap(pointer, args), activityBaseDelegate);
        } else if (choice.getValue() == null ? oldValue != null : !choice.getValue().equals(oldValue)) {
            final PointerParameters finalArgs = args;
            // The refresh is wrapped in a Callable and handed, with the activity, to
            // FutureHelpers.wrapWithError instead of being called directly.
            Callable<ListenableFuture<Object>> task = new Callable<ListenableFuture<Object>>() {
                @Override
                public ListenableFuture call() {
                    return PointerParser.refreshActivity(activityBaseDelegate, finalArgs);
                    }
            };
            // A success result is ignored; a failure only has its stack trace printed.
            FutureCallback<Object> callback = new FutureCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(Throwable t) {
                    t.printStackTrace();
                }
            };

            Futures.addCallback(FutureHelpers.wrapWithError(task, activityBaseDelegate.getActivity()), callback);
        }
    }

}
