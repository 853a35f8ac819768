/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** A cube. */
public interface CubeInterface {
	DimensionInterface[] getDimensions() throws OLAPException;
}
