/*
 * Drives DefaultPackageWrapper from creating a package to publishing it, then reads the archive
 * back with ZipFile. The archive is written to a temporary folder. Content streams record whether
 * they were closed, so the tests can check that publishing closes the entries' streams, both when
 * it succeeds and when it fails. Other tests cover the name a package gets when createPackage was
 * never called, and the messages of the ReportRenderException thrown on failure.
 */
package com.ralnoro.report.render.offline.saspackage.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralnoro.report.render.ReportRenderException;
import com.ralnoro.services.publish.EntryInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultPackageWrapperTest {

	/**
	 * JUnit needs the rule field to be public; the folder and its files are deleted after each
	 * test.
	 */
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	/** A stream that tells whether it was closed. */
	static class Content extends ByteArrayInputStream {
		/**
		 * Set by close, which releases nothing, so the test can see whether the wrapper closed the
		 * stream.
		 */
		boolean _closed;

		Content(String text) {
			super(text.getBytes(StandardCharsets.UTF_8));
		}

		public void close() {
			_closed = true;
		}
	}

	@Test
	public void publishesPackageAsArchive() throws Exception {
		File archive = _folder.newFile("report.zip");
		Content report = new Content("<SASReport/>");
		DefaultPackageWrapper wrapper = new DefaultPackageWrapper();
		wrapper.createPackage("Sales", "Sales report", "Sales by country");
		wrapper.addRootEntry(report, "report.xml");
		wrapper.addEntry(new Content("PNG"), "chart.png", "img", "a chart");
		wrapper.publishAndClosePackage(archive, null);

		// Only the root stream is checked; publishing must have closed it.
		assertTrue(report._closed);
		try (ZipFile zip = new ZipFile(archive)) {
			// The archive comment holds the name, description and abstract passed to
			// createPackage, in that order, one per line.
			assertEquals("Sales\nSales report\nSales by country", zip.getComment());
			ZipEntry root = zip.getEntry("report.xml");
			// A root entry gets the description "root".
			assertEquals("root", root.getComment());
			assertArrayEquals("<SASReport/>".getBytes(StandardCharsets.UTF_8), zip.getInputStream(root).readAllBytes());
			// An entry added with a folder is stored as the folder, the platform's separator, then
			// the file name, so this entry is img/chart.png or img\chart.png depending on the
			// system.
			ZipEntry chart = zip.getEntry("img" + File.separatorChar + "chart.png");
			assertEquals("a chart", chart.getComment());
			assertArrayEquals("PNG".getBytes(StandardCharsets.UTF_8), zip.getInputStream(chart).readAllBytes());
			// Two entries, because no separate entry is made for the folder.
			assertEquals(2, zip.size());
		}
	}

	@Test
	public void entriesWithoutPackageNameIt() throws Exception {
		DefaultPackageWrapper wrapper = new DefaultPackageWrapper();
		wrapper.addRootEntry(new Content("a"), "first.xml");
		wrapper.addRootEntry(new Content("b"), "second.xml");
		// Without createPackage, the first root entry's file name becomes the package name, and
		// later entries are still kept in order.
		assertEquals("first.xml", wrapper.getResultPackage().getName());
		List entries = wrapper.getResultPackage().getEntries();
		assertEquals("second.xml", ((EntryInterface) entries.get(1)).getName());
	}

	@Test
	public void failuresCarryBundleTexts() throws Exception {
		DefaultPackageWrapper wrapper = new DefaultPackageWrapper();
		// A null stream is refused, and the message is a fixed text rather than the text of the
		// underlying failure.
		ReportRenderException added = assertThrows(ReportRenderException.class,
				() -> wrapper.addRootEntry((InputStream) null, "report.xml"));
		assertEquals("The file could not be added to the package.", added.getMessage());

		Content report = new Content("x");
		wrapper.addRootEntry(report, "report.xml");
		// The parent folder "missing" is never created, so the archive cannot be opened for
		// writing.
		File unwritable = new File(_folder.getRoot(), "missing/report.zip");
		ReportRenderException published = assertThrows(ReportRenderException.class,
				() -> wrapper.publishAndClosePackage(unwritable, null));
		assertEquals("The package could not be published.", published.getMessage());
		// The entry's stream is closed even though publishing failed.
		assertTrue(report._closed);
	}
}
