package com.dorvalia.ratiotv.activities;

/**
 * An activity that shows pages through a PointerActivityDelegate. Views reach the delegate by
 * casting their context to this interface.
 */
public interface IPointerActivity {
    PointerActivityDelegate getPointerActivityDelegate();
}
