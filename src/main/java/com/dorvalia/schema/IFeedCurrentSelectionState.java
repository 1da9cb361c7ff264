/*
 * Visual state marker with no methods of its own.
 */
package com.dorvalia.schema;

public interface IFeedCurrentSelectionState extends IFeedVisualStates {

}
