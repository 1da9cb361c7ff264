package com.sample.amazon.asbuilibrary.list;

import android.os.Bundle;

/**
 * An interface for a provider of something that can be shown as a Cover item.
 *
 */
public interface CoverItemProvider<IdentifierType> {

    /**
     * Fetch the id field associated with this data type.
     *
     * @return The id value.
     */
    IdentifierType getId();

    /**
     * Get the title to put on the Cover item.
     *
     * @return The title.
     */
    String getTitle();

    /**
     * Get the url to put into the image field of the Cover item.
     *
     * @return The url.
     */
    String getImageUrl();

    /**
     * Get the type field of the data type.
     *
     * @return The type.
     */
    String getType();

    /**
     * Get the local storage field of the data type.
     * The local storage field is used when there is a locally stored Asset that should be
     * preferred over the URL.
     *
     * @return The local storage filename or null.
     */
    String getLocalImageStorageFilename();

    /**
     * See if this image is only going to be found in the local filesystem.
     *
     * @return True if this image couldn't show up remotely.
     */
    boolean isLocalOnlyImage();


    /**
     * Store the identifier for the data element described by this bean
     * in a key in the specified Bundle.
     *
     * @param bundle The Bundle to store values in.
     * @param key The key to use to store the id in the bundle.
     */
    void putIdInBundle(Bundle bundle, String key);

    /**
     * Test if this data builds an identifier that matches the identifier stored
     * in the bundle specified using the given key.
     *
     * @param bundle The Bundle from which to extract an identifier.
     * @param key The key from which the identifier can be extracted from the Bundle.
     * @return True if the CoverItem will have the same id if built from the Bundle or false.
     */
    boolean equalsId(Bundle bundle, String key);


}
