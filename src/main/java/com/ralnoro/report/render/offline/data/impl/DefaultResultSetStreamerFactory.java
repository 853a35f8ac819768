package com.ralnoro.report.render.offline.data.impl;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.report.render.offline.data.ResultSetStreamer;
import com.ralnoro.report.render.offline.data.ResultSetStreamerFactory;

/**
 * Gives a new multidimensional streamer for result sets of type 0 and 3, and a new
 * two-dimensional one for the others.
 */
public class DefaultResultSetStreamerFactory implements ResultSetStreamerFactory {

	public ResultSetStreamer newResultSetStreamer(ResultSetInterface resultSet)
			throws ExecutionException {
		switch (resultSet.getType()) {
		case 0:
		case 3:
			return new MultidimensionalResultSetStreamer();
		default:
			return new TwoDimensionalResultSetStreamer();
		}
	}
}
