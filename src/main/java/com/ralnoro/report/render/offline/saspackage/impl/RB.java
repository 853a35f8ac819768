package com.ralnoro.report.render.offline.saspackage.impl;

import java.util.ResourceBundle;

/**
 * The texts of this package, from RB.properties.
 */
final class RB {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(RB.class.getName());

	static String getStringResource(String key) {
		return BUNDLE.getString(key);
	}
}
