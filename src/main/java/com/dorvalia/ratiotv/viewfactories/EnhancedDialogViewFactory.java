/*
 * Shows an enhanced dialog with a title, subtitle, logo, a nested content DataView and a row of
 * buttons fed by an item-group adapter. refreshView places the dialog's content in the nested
 * view. If the content's factory implements IEnhancedDialogButtons, its buttons go into a reused
 * extra group placed first among the dialog's button groups, and it receives the same parameter
 * object the button adapter uses. A global focus listener moves focus into the content when the
 * dialog first gains focus. initializeData supplies an empty button page when the dialog has none,
 * so refreshView can read its groups.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.views.FontableTextView;
import com.dorvalia.ratiotv.activities.DialogActivity;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ItemGroupAdapter;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.schema.FeedEnhancedDialog;
import com.dorvalia.schema.FeedFlexGridPage;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedItemGroup;

import java.util.ArrayList;
import java.util.List;

public class EnhancedDialogViewFactory extends PageViewFactory<FeedEnhancedDialog> {

    private DataView mContent;
    protected FontableTextView dialogTitle;
    protected FontableTextView dialogSubTitle;
    protected ItemGroupAdapter<FeedEnhancedDialog> mAdapter;
    /**
     * One instance serves the factory's whole life. It is cleared on each refresh and shared by
     * the button adapter and by the content factory's buttons.
     */
    private PointerParameters mButtonParameters = new PointerParameters();
    private boolean mHadFocus;
    /**
     * The same group object is reused across refreshes, so the identity check in refreshView can
     * tell whether it is already inserted.
     */
    private FeedItemGroup mExtraButtons = new FeedItemGroup();

    /**
     * Implemented by content factories that add their own buttons to the dialog's button row and
     * take the parameters those buttons share.
     */
    public interface IEnhancedDialogButtons {
        public List<FeedItem> getDialogButtons();
        public void setParameters(PointerParameters parameters);
    }

    @Override
    protected int getViewResourceId() {
        if (getActivity() instanceof DialogActivity) {
            return R.layout.enhanced_dialog_activity;
        }
        else {
            return R.layout.enhanced_dialog;
        }
    }

    @Override
    protected void initializeView() {
        mContent = (DataView)findViewById(R.id.enhanced_dialog_content);
        dialogTitle = (FontableTextView)findViewById(R.id.dialog_title);
        dialogSubTitle = (FontableTextView)findViewById(R.id.dialog_subtitle);
        AdapterLinearLayout buttons = (AdapterLinearLayout)findViewById(R.id.enhanced_dialog_buttons);

        mAdapter = new ItemGroupAdapter<FeedEnhancedDialog>(getContext()) {
            @Override
            public FeedGroupedGridParent getParent(FeedEnhancedDialog root) {
                FeedGroupedGridParent parent;
                parent = root.getButtons();
                return parent;
            }
        };

        buttons.setAdapter(mAdapter.setItemType("dialog"));

        // Keep track of focus so the content gets focus when the dialog first gains it
        getView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // When the dialog gains focus, post a request to give the content first focus.
                boolean hasFocus = EnhancedDialogViewFactory.this.getView().hasFocus();
                // Only the change from unfocused to focused acts here. Focus moving between views
                // inside the dialog leaves hasFocus true and is ignored.
                if (hasFocus && !mHadFocus) {
                    // Submitted through FutureHelpers.getUI() instead of requested inside the
                    // focus callback itself.
                    FutureHelpers.getUI().submit(new Runnable() {
                        @Override
                        public void run() {
                            mContent.requestFocus();
                        }
                    });
                }

                mHadFocus = hasFocus;
            }
        });
        mAdapter.setParameters(mButtonParameters);
        super.initializeView();
    }

    @Override
    protected void initializeData(FeedEnhancedDialog root) {
        String title = root.getTitle();
        String subtitle = root.getSubtitle();
        if(title != null) {
            // Title and subtitle are only ever made visible here. A null value leaves the layout's
            // default visibility and any earlier text.
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        }

        if(subtitle != null){
            dialogSubTitle.setVisibility(View.VISIBLE);
            dialogSubTitle.setText(subtitle);
        }

        if (root.getButtons() == null) {
            root.setButtons(new FeedFlexGridPage());
            root.getButtons().setGroups(new ArrayList<FeedItemGroup>());
        }

        super.initializeData(root);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedEnhancedDialog dialog) {
        mContent.setData(dialog.getContent(), null, null);

        // Cleared before the content factory receives it, so parameters from an earlier dialog do
        // not carry over.
        mButtonParameters.clear();
        if (dialog.getContent() != null) {
            ViewFactoryBase<?> factory = mContent.getViewFactory();
            if (factory instanceof EnhancedDialogViewFactory.IEnhancedDialogButtons) {
                EnhancedDialogViewFactory.IEnhancedDialogButtons buttons = (EnhancedDialogViewFactory.IEnhancedDialogButtons)factory;
                mExtraButtons.setItems(buttons.getDialogButtons());
                buttons.setParameters(mButtonParameters);
                List<FeedItemGroup> groups = dialog.getButtons().getGroups();
                // Only index 0 is checked, which stops a repeat refresh from inserting the group
                // twice. Groups [A] become [extra, A] on the first refresh; the next refresh finds
                // extra at index 0 and leaves the list alone.
                if (groups.isEmpty() || groups.get(0) != mExtraButtons) {
                    groups.add(0, mExtraButtons);
                }
            }
        } else {
            // Without content the extra group is emptied, but a group already inserted into the
            // dialog's list stays in place.
            mExtraButtons.setItems(null);
        }

        mAdapter.setRoot(dialog);

        return super.refreshView(dialog);
    }

    // Show the logo whenever it has an image url
    @Override
    protected void handleRefreshLogo(FeedEnhancedDialog root) {
        super.handleRefreshLogo(root);
        // The logo is forced visible only when its URL is non-null and non-empty. Otherwise the
        // base class's visibility decision stands.
        if (mLogoImage != null && root.getLogo() != null && FeedImages.getUrl(root.getLogo()) != null && !FeedImages.getUrl(root.getLogo()).isEmpty()){
            mLogoImage.setVisibility(View.VISIBLE);
        }
    }
}
