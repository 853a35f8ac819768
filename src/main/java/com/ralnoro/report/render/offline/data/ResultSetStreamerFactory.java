package com.ralnoro.report.render.offline.data;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;

/**
 * Chooses the streamer for a result set.
 */
public interface ResultSetStreamerFactory {

	public ResultSetStreamer newResultSetStreamer(ResultSetInterface resultSet)
			throws ExecutionException;
}
