/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** An axis of a result: its hierarchies and its tuples. */
public interface AxisInterface {
	String[] getHierarchyNames();

	TupleElementInterface[][] getTuples();
}
