package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Data for toggle watchlist control.
 */
@Root(strict = false)
public class FeedToggleWatchlistData extends ObservableFeedObject implements IFeedToggleWatchlistData, IFeedTitle {

	/**
	 * @see #"add"
	 */
	@Element(name = "add", required = false, type = FeedContentGridItem.class)
	protected FeedContentGridItem add;

	/**
	 * @see #"clear"
	 */
	@Element(name = "clear", required = false, type = FeedContentGridItem.class)
	protected FeedContentGridItem clear;

	/**
	 * @see #"data"
	 */
	@Element(name = "data", required = false, type = FeedPointer.class)
	protected FeedPointer data;

	/**
	 * @see #"get"
	 */
	@Element(name = "get", required = false, type = FeedContentGridItem.class)
	protected FeedContentGridItem get;

	/**
	 * @see #"getItems"
	 */
	@Element(name = "getItems", required = false, type = FeedContentGridItem.class)
	protected FeedContentGridItem getItems;

	/**
	 * @see #"name"
	 */
	@Element(name = "name", required = false, type = String.class)
	protected String name;

	/**
	 * @see #"remove"
	 */
	@Element(name = "remove", required = false, type = FeedContentGridItem.class)
	protected FeedContentGridItem remove;

	/**
	 * Item shown when adding.
	 */
	@Override
	public FeedContentGridItem getAdd() {
		// add, clear, get, getItems and remove are all parsed as FeedContentGridItem. Each is null
		// when its element is missing.
		return add;
	}

	/**
	 * @see #"add"
	 */
	@Override
	public void setAdd(FeedContentGridItem value) {
		if (!areEqual(this.add, value)) {
			this.add = value;
			changed();
		}
	}

	/**
	 * Item shown when clearing.
	 */
	@Override
	public FeedContentGridItem getClear() {
		return clear;
	}

	/**
	 * @see #"clear"
	 */
	@Override
	public void setClear(FeedContentGridItem value) {
		if (!areEqual(this.clear, value)) {
			this.clear = value;
			changed();
		}
	}

	/**
	 * Data pointer.
	 */
	@Override
	public FeedPointer getData() {
		// data is the only FeedPointer field here; the others are grid items or text.
		return data;
	}

	/**
	 * @see #"data"
	 */
	@Override
	public void setData(FeedPointer value) {
		if (!areEqual(this.data, value)) {
			this.data = value;
			changed();
		}
	}

	/**
	 * Item for the get operation.
	 */
	@Override
	public FeedContentGridItem getGet() {
		return get;
	}

	/**
	 * @see #"get"
	 */
	@Override
	public void setGet(FeedContentGridItem value) {
		if (!areEqual(this.get, value)) {
			this.get = value;
			changed();
		}
	}

	/**
	 * Item for the items fetch.
	 */
	@Override
	public FeedContentGridItem getGetItems() {
		// The field getItems keeps its element name, hence the accessor getGetItems. It holds a
		// single item, not a list.
		return getItems;
	}

	/**
	 * @see #"getItems"
	 */
	@Override
	public void setGetItems(FeedContentGridItem value) {
		if (!areEqual(this.getItems, value)) {
			this.getItems = value;
			changed();
		}
	}

	/**
	 * Name.
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @see #"name"
	 */
	@Override
	public void setName(String value) {
		if (!areEqual(this.name, value)) {
			this.name = value;
			changed();
		}
	}

	/**
	 * Item shown on remove.
	 */
	@Override
	public FeedContentGridItem getRemove() {
		return remove;
	}

	/**
	 * @see #"remove"
	 */
	@Override
	public void setRemove(FeedContentGridItem value) {
		if (!areEqual(this.remove, value)) {
			this.remove = value;
			changed();
		}
	}

	/**
	 * Alias for name.
	 */
	@Override
	public String getTitle() {
		// Title and name share one field. getTitle reads name and setTitle goes through setName,
		// so setTitle("A") makes getName return "A" and fires changed() only if name was not
		// already "A". There is no separate title element.
		return getName();
	}

	/**
	 * @see #getName()
	 */
	@Override
	public void setTitle(String value) {
		setName(value);
	}
}
