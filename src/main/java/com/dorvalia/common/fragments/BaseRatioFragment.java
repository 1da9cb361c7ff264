/*
 * Base framework fragment that adds, replaces, removes, shows and hides itself in a host activity
 * through one-shot FragmentTransactions, and reports its start and stop to
 * ApplicationStateMonitor. The host must be an android.app.Activity that also implements
 * ActivityInterface, because each transaction method casts it and asks it for the container view
 * id by tag. Each transaction method calls setCustomAnimations before adding its operation, so any
 * animations a subclass sets there apply to that operation.
 */
package com.dorvalia.common.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dorvalia.common.interfaces.ActivityInterface;
import com.dorvalia.common.interfaces.FragmentInterface;

@Instrumented
@TargetApi(11)
public class BaseRatioFragment extends Fragment implements FragmentInterface,
        TraceFieldInterface {

    @SuppressWarnings("unused")
    private static final String TAG = BaseRatioFragment.class.getSimpleName();

    /**
     * Layout resource id kept for subclasses to inflate; nothing in this class reads or sets it.
     */
    protected int mLayoutToInflate;

    @Override
    public void onStart() {
        super.onStart();
        // Each started fragment counts as a start for ApplicationStateMonitor, paired with
        // activityStopped in onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    @Override
    public void onAdd(ActivityInterface activity, String tag) {
        // The cast throws ClassCastException if the ActivityInterface is not an Activity, and
        // commit schedules the transaction rather than running it at once.
        FragmentTransaction fragmentTrans = ((Activity) activity)
                .getFragmentManager().beginTransaction();
        setCustomAnimations(activity, fragmentTrans);
        fragmentTrans
                .add(activity.getContainerViewId(tag), this, tag);
        fragmentTrans.commit();
    }

    @Override
    public void onReplace(ActivityInterface activity, String tag) {
        FragmentTransaction fragmentTrans = ((Activity) activity)
                .getFragmentManager().beginTransaction();
        setCustomAnimations(activity, fragmentTrans);
        fragmentTrans.replace(activity.getContainerViewId(tag), this,
                tag);
        fragmentTrans.commit();
    }

    @Override
    public void onRemove(ActivityInterface activity) {
        FragmentTransaction fragmentTrans = ((Activity) activity)
                .getFragmentManager().beginTransaction();
        setCustomAnimations(activity, fragmentTrans);
        fragmentTrans.remove(this);
        fragmentTrans.commit();
    }

    @Override
    public void setCustomAnimations(ActivityInterface activity, FragmentTransaction trans) {
        // Default functionality does nothing
    }

    @Override
    public void onShow(ActivityInterface activity) {
        FragmentTransaction fragmentTrans = ((Activity) activity)
                .getFragmentManager().beginTransaction();
        setCustomAnimations(activity, fragmentTrans);
        fragmentTrans.show(this);
        fragmentTrans.commit();
    }

    @Override
    public void onHide(ActivityInterface activity) {
        // Unlike the other transaction methods, hiding is skipped when this fragment is not
        // attached to an activity.
        if (getActivity() != null) {
            FragmentTransaction fragmentTrans = ((Activity) activity)
                    .getFragmentManager().beginTransaction();
            setCustomAnimations(activity, fragmentTrans);
            fragmentTrans.hide(this);
            fragmentTrans.commit();
        }
    }

    @Override
    public boolean added() {
        return isAdded();
    }

    @Override
    public boolean visible() {
        return isVisible();
    }

    @Override
    public String getFragmentTag() {
        // Returns the tag given to add or replace, or null if none was set.
        return super.getTag();
    }
}
