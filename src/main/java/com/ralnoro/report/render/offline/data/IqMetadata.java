package com.ralnoro.report.render.offline.data;

import java.util.Map;

/**
 * The SAS format names of a query's items, by label or name.
 */
public class IqMetadata {

	private final Map _sasFormats;

	/**
	 * @param sasFormats
	 *            SAS format names keyed by item label or name
	 */
	public IqMetadata(Map sasFormats) {
		_sasFormats = sasFormats;
	}

	public boolean containsFormat(String labelOrName) {
		return _sasFormats.containsKey(labelOrName);
	}

	public String getSasFormat(String labelOrName) {
		return (String) _sasFormats.get(labelOrName);
	}
}
