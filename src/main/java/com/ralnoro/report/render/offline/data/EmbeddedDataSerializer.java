package com.ralnoro.report.render.offline.data;

import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.report.render.offline.EmbeddedDataException;

import java.io.OutputStream;

/**
 * Writes a result set as the embedded data of a report document.
 */
public interface EmbeddedDataSerializer {

	public void write(OutputStream outputStream, IqMetadata iqMetadata,
			String dataName, ResultSetInterface resultSet)
			throws EmbeddedDataException;
}
