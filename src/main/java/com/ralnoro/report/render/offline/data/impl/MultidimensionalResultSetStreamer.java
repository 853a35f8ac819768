/*
 * Embeds an OLAP result set. It gathers the tuple elements of both axes and has a DimensionsWriter
 * describe the dimensions they use. It then writes one CSV row per cell, with rows in the outer
 * loop and columns in the inner one. Each CSV row holds the names of the column tuple's elements,
 * then of the row tuple's elements, then the cell value. The cells written are counted for
 * getValuesCount, and OLAP failures come back as EmbeddedDataException.
 */
package com.ralnoro.report.render.offline.data.impl;

import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.report.render.offline.EmbeddedDataException;
import com.ralnoro.report.render.offline.data.IqMetadata;
import com.ralnoro.report.render.offline.data.ResultSetStreamer;
import com.ralnoro.report.render.offline.data.tuple.TupleElementSet;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Streams an OLAP result set: its used dimensions, then one CSV row per cell with the names of
 * its column tuple's elements, of its row tuple's elements, and its value.
 */
class MultidimensionalResultSetStreamer implements ResultSetStreamer {

	private int _valuesCount = 0;

	public void write(Writer out, ResultSetInterface resultSet,
			IqMetadata iqMetadata, Map cache) throws IOException,
			EmbeddedDataException {
		OLAPDataSetInterface dataSet = (OLAPDataSetInterface) resultSet;
		try {
			ResultSetMetadataInterface metadata = dataSet.getResultSetMetadata();
			TupleElementInterface[][] columns = getTuples(metadata.getAxis(0));
			TupleElementInterface[][] rows = getTuples(metadata.getAxis(1));
			// Duplicates are kept here; TupleElementSet keeps the first element of each name.
			List elements = new ArrayList();
			for (int i = 0; i < columns.length; i++) {
				elements.addAll(Arrays.asList(columns[i]));
			}
			for (int i = 0; i < rows.length; i++) {
				elements.addAll(Arrays.asList(rows[i]));
			}
			new DimensionsWriter(out, new TupleElementSet(elements), iqMetadata,
					cache).writeDimensions(dataSet);

			// Both writers share out, so the CSV and its tags follow the dimensions in the same
			// stream.
			RowWriter rowWriter = new CsvRowWriter(out, new XmlWriter(2, out));
			rowWriter.writeStart();
			for (int r = 0; r < rows.length; r++) {
				for (int c = 0; c < columns.length; c++) {
					// For example, a one-element column tuple and a one-element row tuple give
					// length 2, so the row has three fields and the last holds the value.
					int length = columns[c].length + rows[r].length;
					String[] row = new String[length + 1];
					for (int i = 0; i < length; i++) {
						row[i] = (i < columns[c].length ? columns[c][i]
								: rows[r][i - columns[c].length]).getName();
					}
					// getCellValue takes the column index first. A null cell becomes a null field.
					Object value = dataSet.getCellValue(c, r);
					row[length] = value == null ? null : value.toString();
					rowWriter.writeRow(row);
					_valuesCount++;
				}
			}
			rowWriter.writeEnd();
		} catch (OLAPException e) {
			throw new EmbeddedDataException(e);
		}
	}

	/**
	 * @return the axis' tuples; an absent axis has one empty tuple
	 */
	private static TupleElementInterface[][] getTuples(AxisInterface axis) {
		// An absent axis yields one empty tuple, so both loops still run once and a result with a
		// single axis still has its cells written.
		return axis == null ? new TupleElementInterface[1][0] : axis.getTuples();
	}

	public int getValuesCount() {
		return _valuesCount;
	}
}
