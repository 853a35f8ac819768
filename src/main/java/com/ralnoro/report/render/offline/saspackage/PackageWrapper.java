package com.ralnoro.report.render.offline.saspackage;

import com.ralnoro.report.render.ReportRenderException;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.File;
import java.io.InputStream;

/**
 * Wrapper for the SAS ResultPackage object
 */
public interface PackageWrapper
{
    /**
     * Root description
     */
    public static final String ROOT_DESCRIPTION = "root";

    /**
     * Create the package
     *
     * @param name        The name of the package.
     * @param description The description of the package.
     * @param abstrct     The abstract of the package.
     * @throws ReportRenderException the reason
     */
    public void createPackage( String name, String description, String abstrct )
            throws ReportRenderException;

    /**
     * Add a root entry
     *
     * @param inStream  The InputStream contents of the file.
     * @param entryName The name of the file to add to the EntryPackage.
     * @throws ReportRenderException the reason
     */
    public void addRootEntry( InputStream inStream, String entryName )
            throws ReportRenderException;

    /**
     * Add an additional entry
     *
     * @param is          The InputStream contents of the file.
     * @param fileName    The name of the file to add to the EntryPackage.
     * @param subDir      The sub directory in the EntryPackage.
     * @param description The description of the file.
     * @throws ReportRenderException the reason
     */
    public void addEntry( InputStream is,
                          String fileName,
                          String subDir,
                          String description )
            throws ReportRenderException;

    /**
     * Writes the package and closes the package
     *
     * @param file           the destination file
     * @param sessionContext the session context
     * @throws ReportRenderException the reason
     */
    public void publishAndClosePackage( File file,
                                        SessionContextInterface sessionContext )
            throws ReportRenderException;

    /**
     * Getter for the package
     *
     * @return the package
     */
    public ResultPackageInterface getResultPackage();
}
