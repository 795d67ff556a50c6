/*
 * Thin wrapper over a java.util.logging Logger that maps debug to FINE and error to SEVERE.
 */
package com.newland.mtype.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 设备日志
 */
public class DeviceLogger {
    private final Logger logger;

    DeviceLogger(Logger logger) { this.logger = logger; }

    public void debug(String msg) {
        // FINE is below the default INFO level, so these messages are hidden unless the level is
        // lowered.
        logger.fine(msg);
    }

    public void error(String msg) {
        logger.severe(msg);
    }

    public void error(String msg, Throwable e) {
        logger.log(Level.SEVERE, msg, e);
    }
}
