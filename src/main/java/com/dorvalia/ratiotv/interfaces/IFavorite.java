/*
 * Lets a component be told whether its item is currently favorited, so it can reflect that state.
 */
package com.dorvalia.ratiotv.interfaces;

public interface IFavorite {

	public void setIsFavorited(boolean isFavorited);
}
