/* Stand-in for outside code: the publishing services. */
package com.ralnoro.services.publish;

import java.io.InputStream;

/** A file read from a stream. */
public class BinaryFileEntry implements EntryInterface {
	private final InputStream _inputStream;
	private final String _name;
	private String _description;

	public BinaryFileEntry(InputStream inputStream, String name) {
		if (inputStream == null || name == null) {
			throw new IllegalArgumentException("An entry needs a stream and a name");
		}
		_inputStream = inputStream;
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}

	public InputStream getInputStream() {
		return _inputStream;
	}

	public void setDescription(String description) {
		_description = description;
	}
}
