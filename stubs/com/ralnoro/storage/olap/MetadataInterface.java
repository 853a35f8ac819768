/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** The metadata of an OLAP database. */
public interface MetadataInterface {
	CubeInterface[] getCubes(Filter filter) throws OLAPException;
}
