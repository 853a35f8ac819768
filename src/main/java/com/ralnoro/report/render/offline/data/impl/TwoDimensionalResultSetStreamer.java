/*
 * Embeds a plain tabular result set. It writes the column names as the first CSV row, then one row
 * per result row, with values turned into text by toString and nulls kept as null.
 */
package com.ralnoro.report.render.offline.data.impl;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.report.render.offline.EmbeddedDataException;
import com.ralnoro.report.render.offline.data.IqMetadata;
import com.ralnoro.report.render.offline.data.ResultSetStreamer;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Streams a two-dimensional result set as CSV rows: the column names, then one row per result
 * row.
 */
class TwoDimensionalResultSetStreamer implements ResultSetStreamer {

	private int _valuesCount = 0;

	public void write(Writer out, ResultSetInterface resultSet,
			IqMetadata iqMetadata, Map cache) throws IOException,
			EmbeddedDataException {
		try {
			// One array is refilled for the header and for every row. Result set columns are
			// 1-based, hence i + 1.
			String[] row = new String[resultSet.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = resultSet.getColumnName(i + 1);
			}
			RowWriter rowWriter = new CsvRowWriter(out, new XmlWriter(2, out));
			rowWriter.writeStart();
			rowWriter.writeRow(row);
			while (resultSet.next()) {
				for (int i = 0; i < row.length; i++) {
					Object value = resultSet.getObject(i + 1);
					row[i] = value == null ? null : value.toString();
				}
				rowWriter.writeRow(row);
				// Counts values, not rows, and leaves out the header. Two rows of two columns give
				// 4.
				_valuesCount += row.length;
			}
			rowWriter.writeEnd();
		} catch (ExecutionException e) {
			throw new EmbeddedDataException(e);
		}
	}

	public int getValuesCount() {
		return _valuesCount;
	}
}
