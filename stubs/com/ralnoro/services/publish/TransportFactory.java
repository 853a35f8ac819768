/* Stand-in for outside code: the publishing services. */
package com.ralnoro.services.publish;

import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.archive.ArchiveTransportInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Creates the transports that publish packages. */
public class TransportFactory {
	/**
	 * A transport that writes a package to the file as a ZIP archive: one zip entry per package
	 * entry, its description as the entry's comment, and the package's name, description and
	 * abstract, one a line, as the archive's comment.
	 */
	public ArchiveTransportInterface getArchiveTransport(File file, SessionContextInterface sessionContext) {
		return (resultPackage, append) -> {
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
				for (Iterator it = resultPackage.getEntries().iterator(); it.hasNext();) {
					EntryInterface entry = (EntryInterface) it.next();
					ZipEntry zipEntry = new ZipEntry(entry.getName());
					zipEntry.setComment(entry.getDescription());
					zip.putNextEntry(zipEntry);
					entry.getInputStream().transferTo(zip);
					zip.closeEntry();
				}
				zip.setComment(resultPackage.getName() + "\n" + resultPackage.getDescription() + "\n"
						+ resultPackage.getAbstract());
			} catch (IOException e) {
				throw new TransportException("Cannot write the archive " + file, e);
			}
		};
	}
}
