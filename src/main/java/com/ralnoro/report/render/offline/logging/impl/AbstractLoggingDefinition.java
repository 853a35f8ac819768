package com.ralnoro.report.render.offline.logging.impl;

import com.ralnoro.report.render.RendererLogger;
import com.ralnoro.report.render.offline.logging.LoggingDefinition;

/**
 * Base class with implementations to delegate to the RendererLogger class
 */
abstract class AbstractLoggingDefinition implements LoggingDefinition
{
    /**
     * Pointer to the logging context
     */
    private final Class _loggingContext;

    /**
     * Constructor
     *
     * @param loggingContext class associated with the logging
     */
    public AbstractLoggingDefinition( Class loggingContext )
    {
        // Kept unchanged and passed as the context of every log call made through this class.
        _loggingContext = loggingContext;
    }

    /**
     * Get the logging context
     * 
     * @return context pointer
     */
   public Class getLoggingContext()
    {
        return _loggingContext;
    }

    /**
     * Logs a message
     *
     * @param message the message
     */
    protected void info( String message )
    {
        RendererLogger.info( message, getLoggingContext() );
    }

    /**
     * Logs an exception
     *
     * @param t the exception
     */
    protected void infoException( Throwable t )
    {
        // The throwable must not be null, because its message is read before logging. The same
        // holds for the other exception-logging methods.
        RendererLogger.info( t.getMessage(), getLoggingContext(), t );
    }

    /**
     * Logs an error
     *
     * @param message the message
     */
    protected void error( String message )
    {
        RendererLogger.error( message, getLoggingContext() );
    }

    /**
     * Logs an exception
     *
     * @param t the Throwable
     */
    protected void errorException( Throwable t )
    {
        RendererLogger.error( t.getMessage(), getLoggingContext(), t );
    }

    /**
     * Logs a fatal error
     *
     * @param message the message
     */
    protected void fatal( String message )
    {
        RendererLogger.fatal( message, getLoggingContext() );
    }

    /**
     * Logs an exception
     *
     * @param t the Throwable
     */
    protected void fatalException( Throwable t )
    {
        RendererLogger.fatal( t.getMessage(), getLoggingContext(), t );
    }

    /**
     * Logs a debug message
     *
     * @param message the message
     */
    protected void debug( String message )
    {
        RendererLogger.debug( message, getLoggingContext() );
    }

    /**
     * Logs a debug exception
     *
     * @param t the Throwable
     */
    protected void debugException( Throwable t )
    {
        RendererLogger.debug( t.getMessage(), getLoggingContext(), t );
    }

    /**
     * Logs startup
     */
    public void logStartup()
    {
        // Startup, done and aborting are all logged at info level, with the text looked up by key.
        String message = RB.getStringResource( "AbstractLoggingDefinition.logStartup.message.logging.txt" );
        info( message );
    }

    /**
     * Logs done
     */
    public void logDone()
    {
        String message = RB.getStringResource( "AbstractLoggingDefinition.logDone.message.logging.txt" );
        info( message );
    }

    /**
     * Logs aborting
     */
    public void logAborting()
    {
        String message = RB.getStringResource( "AbstractLoggingDefinition.logAborting.message.logging.txt" );
        info( message );
    }

    /**
     * Logs the failure and, if given, the exception
     *
     * @param t the Throwable
     */
    public void logFailed( Throwable t )
    {
        String message = RB.getStringResource( "AbstractLoggingDefinition.logFailed.message.logging.txt" );
        // The failure text is always logged at error level, before the throwable.
        error( message );
        // Guarded because errorException reads the throwable's message, so null would fail there.
        if ( t != null )
        {
            errorException( t );
        }
    }
}
