/*
 * Collects the values of every FeedProperty whose name matches a key, ignoring case, into one
 * comma-separated string.
 */
package com.dorvalia.ratiotv.utilities;

import com.dorvalia.schema.FeedProperty;

import java.util.List;

public class PropertyUtils {
    /**
     * A null list or key gives null, and no match gives "". Entries that are not FeedProperty are
     * skipped. Matches "a" and "b" build "a, b, ", which is trimmed to "a, b".
     */
    public static String getPropertyValue( List< Object > properties, String key ) {
        StringBuilder value = new StringBuilder("");

        if( properties != null && key != null ) {
            for( Object property : properties ) {
                if( property instanceof FeedProperty ) {
                    FeedProperty feedProperty = (FeedProperty)property;
                    if( feedProperty.getName() != null && feedProperty.getName().equalsIgnoreCase( key ) ) {
                        value.append( feedProperty.getValue() + ", " );
                    }
                }
            }
            // Drop the trailing separator
            if( value.length() >= 2 ) {
                value = new StringBuilder(value.substring(0, value.length() - 2));
            }
        }
        else {
            return null;
        }
        return value.toString();
    }
}
