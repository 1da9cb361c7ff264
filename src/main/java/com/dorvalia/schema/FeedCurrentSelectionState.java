/*
 * Visual states type that adds no fields; only its type differs from FeedVisualStates.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedCurrentSelectionState
	extends FeedVisualStates
	implements IFeedVisualStates, IFeedCurrentSelectionState
{

	public FeedCurrentSelectionState()
	{
	}
}
