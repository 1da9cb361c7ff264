/*
 * Renders a settings menu page as a list of grouped options from a flex-grid page, with item
 * clicks handled by a shared listener, and closes the activity on a single Menu key press.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.utilities.ItemGroupAdapter;
import com.dorvalia.schema.FeedFlexGridPage;

public class SettingsPageViewFactory extends PageViewFactory<FeedFlexGridPage> {

    ////-------------------------------------------
    //  Member Variables
    ////-------------------------------------------
    private ItemGroupAdapter<FeedFlexGridPage> mAdapter;

    ////-------------------------------------------
    //  View Setup
    ////-------------------------------------------
    @Override
    protected int getViewResourceId() {
        return R.layout.user_options_menu;
    }

    @Override
    protected void initializeView() {
        ListView listView = (ListView) findViewById(R.id.lvOptionsListView);

        // The adapter is created empty here and receives its data in refreshView through setRoot.
        mAdapter = new ItemGroupAdapter<FeedFlexGridPage>(getContext());

        listView.setAdapter(mAdapter.setItemType("menu"));
        listView.setOnItemClickListener(new GridItemClickListener.Complete());
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the first down event of a Menu press counts, so key repeats and the up
                // event are ignored; other keys return false and fall through to normal list
                // handling.
                if (getContext() != null && keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    getActivity().finish();
                    handled = true;
                }

                return handled;
            }
        });

        // Called last, so the base class looks up its optional views after this setup.
        super.initializeView();
    }

    ////-------------------------------------------
    //  Refresh
    ////-------------------------------------------
    @Override
    public ListenableFuture<?> refreshView(final FeedFlexGridPage object) {
        mAdapter.setRoot(object);
        return super.refreshView(object);
    }
}
