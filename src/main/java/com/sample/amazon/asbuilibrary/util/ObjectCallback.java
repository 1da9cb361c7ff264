package com.sample.amazon.asbuilibrary.util;

/**
 * Simple callback interface that is given one object as a parameter.
 *
 * @param <T> The input object type.
 */
public interface ObjectCallback<T> {

    /**
     * Callback with an input object.
     *
     * @param input The callback input object.
     */
    void onCallback(T input);
}
