package com.ralnoro.report.render.offline.logging.impl;

/**
 * The logging definition that a caller creates for its class.
 */
public class DefaultLoggingDefinition extends AbstractLoggingDefinition
{
    /**
     * @param loggingContext class associated with the logging
     */
    public DefaultLoggingDefinition( Class loggingContext )
    {
        super( loggingContext );
    }
}
