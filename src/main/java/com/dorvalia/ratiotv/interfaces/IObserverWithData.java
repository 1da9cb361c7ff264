/*
 * A java.util.Observer that also exposes a typed data value through getData.
 */
package com.dorvalia.ratiotv.interfaces;

import java.util.Observer;

public interface IObserverWithData<T> extends Observer {

	public T getData();
}
