/* Stand-in for outside code: the report model of the renderer. */
package com.ralnoro.report.models;

import com.ralnoro.report.models.data.Data;

/** A report: the application that wrote it and its data. */
public class SASReport {
	private String _applicationName;
	private String _applicationVersion;
	private Data _data;

	public void registerApplication(String name, String version) {
		_applicationName = name;
		_applicationVersion = version;
	}

	public String getApplicationName() {
		return _applicationName;
	}

	public String getApplicationVersion() {
		return _applicationVersion;
	}

	public Data getData() {
		return _data;
	}

	public void setData(Data data) {
		_data = data;
	}
}
