/*
 * Holds parameter values that are either plain objects or Callables yielding a String when read,
 * with a fallback to explicit:key on lookup.
 */
package com.dorvalia.ratiotv.utilities;

import com.dorvalia.ratiotv.application.RatioTVApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.Callable;


public class PointerParameters extends HashMap<String, Object> implements Serializable
{
    private static final String TAG = PointerParameters.class.getSimpleName();

    /**
     * Putting null removes the key instead of storing it.
     */
    @Override
    public Object put(String key, Object value) {
        if (value == null) {
            remove(key);
            return null;
        }
        return super.put(key, value);
    }

    /**
     * Callables run on every evaluation; if one throws or returns a non-String, the error is
     * printed and null returned.
     */
    public String evaluate(Object value)
    {
        if(value instanceof Callable<?>) {
            try {
                return (String)((Callable<?>)value).call();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(value != null) {
            return value.toString();
        }

        return null;
    }

    public String call(String key)
    {
        Object value = get(key);
        if(value == null) {
            value = get("explicit:" + key);
        }
        return evaluate(value);
    }

    @Override
    public String toString() {
        if(RatioTVApplication.isLoggingEnabled()) {
            return TAG + super.toString();
        }
        else {
            return super.toString();
        }
    }
}
