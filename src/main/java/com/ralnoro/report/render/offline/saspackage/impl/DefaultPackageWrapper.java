/*
 * Builds one result package, fills it with binary entries and writes it to an archive file. The
 * package is held in `_resultPackage`, the only state shared by the methods. It is made either by
 * `createPackage` or lazily by the first added entry. Root entries and subdirectory entries both
 * go through `addBinaryEntry`. `publishAndClosePackage` is the last call: it publishes the package
 * to the archive transport for the given file and then always closes the package.
 */
package com.ralnoro.report.render.offline.saspackage.impl;

import com.ralnoro.report.render.RendererLogger;
import com.ralnoro.report.render.ReportRenderException;
import com.ralnoro.report.render.offline.saspackage.PackageWrapper;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.BinaryFileEntry;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackage;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.publish.TransportFactory;
import com.ralnoro.services.publish.archive.ArchiveTransportInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.File;
import java.io.InputStream;
import java.rmi.RemoteException;

/**
 * SAS package wrapper implementation
 */
public class DefaultPackageWrapper implements PackageWrapper
{
    /**
     * Instance of package
     */
    private ResultPackage _resultPackage;

    /**
     * @see com.ralnoro.report.render.offline.saspackage.PackageWrapper#getResultPackage()
     */
    public ResultPackageInterface getResultPackage()
    {
        // Returns null until `createPackage` has run or the first entry has been added.
        return _resultPackage;
    }

    /**
     * @see com.ralnoro.report.render.offline.saspackage.PackageWrapper#createPackage(java.lang.String, java.lang.String, java.lang.String)
     */
    public void createPackage( String name, String description, String abstrct )
            throws ReportRenderException
    {
        // Each call replaces the held package with a new one, so entries added to an earlier
        // package are no longer reachable from this wrapper.
        try
        {
            _resultPackage = new ResultPackage();
            _resultPackage.setName( name );
            _resultPackage.setDescription( description );
            _resultPackage.setAbstract( abstrct );
        }
        catch ( RemoteException re )
        {
            String message = RB.getStringResource( "DefaultPackageWrapper.createPackage.exception.txt" );
            throw new ReportRenderException( re, message );
        }
    }

    /**
     * Adds a binary entry
     *
     * @param is          The InputStream contents of the file.
     * @param entryName   The name of the file to add to the package.
     * @param description The description of the file.
     *
     * @throws ReportRenderException the reason
     */
    private void addBinaryEntry( InputStream is,
                                 String entryName,
                                 String description )
            throws ReportRenderException
    {
        // Lazy creation names the package after the first entry and leaves description and
        // abstract null. For example, `addRootEntry(is, "report.html")` with no prior
        // `createPackage` gives a package named "report.html".
        if ( _resultPackage == null )
        {
            createPackage( entryName, null, null );
        }
        try
        {
            // An IllegalArgumentException raised while building or describing the entry is
            // reported with the same message as a remote failure, so callers only ever see
            // ReportRenderException.
            EntryInterface entryInstance = new BinaryFileEntry( is, entryName );
            entryInstance.setDescription( description );
            _resultPackage.addEntry( entryInstance );
        }
        catch ( IllegalArgumentException iae )
        {
            String message = RB.getStringResource( "DefaultPackageWrapper.addBinaryEntry.exception.txt" );
            throw new ReportRenderException( iae, message );
        }
        catch ( RemoteException re )
        {
            String message = RB.getStringResource( "DefaultPackageWrapper.addBinaryEntry.exception.txt" );
            throw new ReportRenderException( re, message );
        }
    }

    /**
     * @see PackageWrapper#addRootEntry(java.io.InputStream, java.lang.String)
     */
    public void addRootEntry( InputStream is, String fileName )
            throws ReportRenderException
    {
        // Root entries are kept at the package root under their plain file name and are marked
        // only by the description "root".
        addBinaryEntry( is, fileName, ROOT_DESCRIPTION );
    }

    /**
     * @see PackageWrapper#addEntry(java.io.InputStream, java.lang.String, java.lang.String, java.lang.String)
     */
    public void addEntry( InputStream is,
                          String fileName,
                          String subDir,
                          String description )
            throws ReportRenderException
    {
        // The subdirectory is joined to the file name with the platform separator. For example,
        // "images" and "logo.png" give "images/logo.png" on Unix and "images\logo.png" on Windows.
        String entryName = subDir + File.separatorChar + fileName;
        addBinaryEntry( is, entryName, description );
    }

    /**
     * @see PackageWrapper#publishAndClosePackage(java.io.File, com.ralnoro.services.session.SessionContextInterface)
     */
    public void publishAndClosePackage( File file,
                                        SessionContextInterface sessionContext )
            throws ReportRenderException
    {
        TransportFactory transportFactory = new TransportFactory();
        try
        {
            ArchiveTransportInterface archiveTransport = transportFactory.getArchiveTransport( file, sessionContext );
            archiveTransport.publishResultPackage( _resultPackage, false );
        }
        catch ( TransportException te )
        {
            // The transport failure is wrapped and rethrown, but the finally block still closes
            // the package first.
            String message = RB.getStringResource( "DefaultPackageWrapper.publishAndClosePackage.publish.exception.txt" );
            throw new ReportRenderException( te, message );
        }
        finally
        {
            // Close runs whether or not publishing succeeded. A close failure is only logged as a
            // warning, so it neither hides a publish exception nor turns a successful publish into
            // a failure.
            try
            {
                _resultPackage.close();
            }
            catch ( Exception e )
            {
                String message = RB.getStringResource( "DefaultPackageWrapper.publishAndClosePackage.close.exception.txt" );
                RendererLogger.warn( message, getClass(), e );
            }
        }
    }
}
