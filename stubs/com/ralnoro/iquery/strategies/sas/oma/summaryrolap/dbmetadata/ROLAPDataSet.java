/* Stand-in for outside code: the query engine's result sets. */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap.dbmetadata;

import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

/** A multidimensional result read from a relational summary. */
public abstract class ROLAPDataSet implements OLAPDataSetInterface, ResultSetInterface {
}
