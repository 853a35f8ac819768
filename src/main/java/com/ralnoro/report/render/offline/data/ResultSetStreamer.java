package com.ralnoro.report.render.offline.data;

import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.report.render.offline.EmbeddedDataException;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Streams a result set as XML into a report document.
 */
public interface ResultSetStreamer {

	/**
	 * @param cache
	 *            shared by the streamers of one serializer
	 */
	public void write(Writer out, ResultSetInterface resultSet,
			IqMetadata iqMetadata, Map cache) throws IOException,
			EmbeddedDataException;

	/**
	 * @return the number of data values written, header rows not counted
	 */
	public int getValuesCount();
}
