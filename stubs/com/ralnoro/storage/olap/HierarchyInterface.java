/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** A hierarchy of a dimension. */
public interface HierarchyInterface {
	String getUniqueName();

	String getLabel();

	DimensionInterface getDimension();

	LevelInterface[] getLevels() throws OLAPException;

	MemberInterface[] getMembers() throws OLAPException;
}
