package com.dorvalia.common.utils;

/**
 * Base of the view helpers (DataViewUtils).
 */
public class ViewUtils {
}
