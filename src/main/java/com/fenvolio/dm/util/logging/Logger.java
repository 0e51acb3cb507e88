package com.fenvolio.dm.util.logging;

/**
 * The project's logging front: each message is handed on to the java.util.logging logger named
 * after the class, debug messages at level FINE.
 */
public class Logger
{
    private java.util.logging.Logger logger;

    private Logger(java.util.logging.Logger logger)
    {
        this.logger = logger;
    }

    public static Logger getLogger(Class clazz)
    {
        return new Logger(java.util.logging.Logger.getLogger(clazz.getName()));
    }

    public void debug(String message)
    {
        this.logger.fine(message);
    }
}
