package com.dorvalia.ratiotv.activities;

/**
 * The delegate of DialogActivity. Commands test for it to finish the dialog or refresh it in
 * place rather than navigate away.
 */
public class DialogActivityDelegate<T> extends PointerActivityDelegate<T> {
}
