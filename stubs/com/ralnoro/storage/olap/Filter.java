/* Stand-in for outside code: the OLAP storage interfaces. */
package com.ralnoro.storage.olap;

/** Selects cubes by name. */
public class Filter {
	private String _cubeName;

	public String getCubeName() {
		return _cubeName;
	}

	public void setCubeName(String cubeName) {
		_cubeName = cubeName;
	}
}
