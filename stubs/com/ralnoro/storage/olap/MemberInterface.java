/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** A member of a level; a relational member may know no level. */
public interface MemberInterface {
	String getName();

	String getUniqueName();

	String getLabel();

	LevelInterface getLevel();
}
