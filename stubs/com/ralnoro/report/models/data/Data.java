/* Stand-in for outside code: the report model of the renderer. */
package com.ralnoro.report.models.data;

import java.util.ArrayList;
import java.util.List;

/** The data section of a report. */
public class Data {
	private final List _iqDataList = new ArrayList();

	public List getIQDataList() {
		return _iqDataList;
	}
}
