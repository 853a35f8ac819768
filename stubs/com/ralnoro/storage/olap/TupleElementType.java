/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** The kind of a tuple element. */
public enum TupleElementType {
	MEMBER, MEASURE
}
