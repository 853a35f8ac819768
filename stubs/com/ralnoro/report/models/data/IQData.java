/* Stand-in for outside code: the report model of the renderer. */
package com.ralnoro.report.models.data;

/** One named data item of a report. */
public class IQData {
	private String _name;
	private String _dataType;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getDataType() {
		return _dataType;
	}

	public void setDataType(String dataType) {
		_dataType = dataType;
	}
}
