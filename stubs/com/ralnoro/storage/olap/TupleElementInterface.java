/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** One element of a tuple on an axis; its name is the member's unique name. */
public interface TupleElementInterface {
	TupleElementType getType();

	String getName();

	String getLabel();

	String getUniqueLevelName();
}
