package com.i2.srm.api.remotesearch.common;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Vector;

/**
 * Provides logging services.
 */
public class RSLogging
{
	/**
	 * Currently enabled log levels
	 */
	private static long _flags = RSLogging.F_ERROR|RSLogging.F_WARNING|RSLogging.F_INFO;
	/**
	 * Filename to write log to
	 */
	private static String _logFileName = null;
	/**
	 * Stream to write logs to
	 */
	private static DataOutputStream _logFileOut = null;
	/**
	 * Stream to write logs to
	 */
	private static DataOutputStream _consoleOut = new DataOutputStream(System.out);
	/**
	 * Whether log messages are also written to the console
	 */
	private static boolean _logToConsole = true;
	/**
	 * Log an error.
	 */
	public static final long F_ERROR = 1;
	/**
	 * Log a warning
	 */
	public static final long F_WARNING = 2;
	/**
	 * Log an informational message
	 */
	public static final long F_INFO = 4;
	/**
	 * Log a debug message
	 */
	public static final long F_DEBUG = 8;
	/**
	 * Log errors, warnings and informational messages
	 */
	public static final long DEFAULT_FLAGS = F_ERROR|F_WARNING|F_INFO;

	/**
	 * Simple logger that writes log records to an output stream.
	 * @param msg the log record
	 */
	private static void _log(String msg) {
		// Encoded as UTF-8 whatever the platform default, so the file and the console get the same
		// bytes.
		byte[] bytes = msg.getBytes(StandardCharsets.UTF_8);
		// A write failure is printed to stdout and swallowed; logging never throws to callers.
		try {
			if (_logFileOut != null)
				_logFileOut.write(bytes);
			if (_logToConsole)
				_consoleOut.write(bytes);
		} catch (IOException e) {
			System.out.println("Exception during logging: " + e);
		}
	}
	
	/**
	 * Returns the currently enabled log output streams
	 * @return Vector of DataOutputStream
	 */
	public static java.util.Vector getCurrentOutputStreams()
	{
		// A new Vector on each call, console first and then file; it is empty when both outputs
		// are off.
		Vector ret = new Vector();
		if (_logToConsole)
			ret.add(_consoleOut);
		if (_logFileOut != null)
			ret.add(_logFileOut);
		return ret;
	}
	/**
	 * Get the current log flags
	 * @return a long representing the current log levels
	 */
	public static long getLogFlags() {
		return _flags;
	}
	/**
	 * Is in debug mode?
	 * @return flag indicating whether current log level allows debug messages
	 */
	public static boolean isDebugMode() {
		return ((_flags & F_DEBUG) != 0);
	}
	/**
	 * Are log messages printed to console?
	 * @return true if log messages will be printed to the console
	 */
	public static boolean isLogToConsole()
	{
		return _logToConsole;
	}
	
	/**
	 * Logs a generic message.
	 * @param msg the message to log
	 */
	public static void log(String msg) {
		// Written whatever the flags are; only the level-specific methods check _flags.
		_log(new Date() + ": RS: " + msg + "\n");
	}
	/**
	 * Logs a debug message.
	 * @param msg the message to log
	 */
	public static void logDebug(String msg) {
		if ((_flags & F_DEBUG) != 0)
			_log(new Date() + ": RS Debug: " + msg + "\n");
	}
	/**
	 * Log an error
	 * @param msg the error message to log
	 */
	public static void logError(String msg) {
		if ((_flags & F_ERROR) != 0)
			_log(new Date() + ": RS Error: " + msg + "\n");
	}
	/**
	 * Log informational message
	 * @param msg the message to log
	 */
	public static void logInfo(String msg) {
		if ((_flags & F_INFO) != 0)
			_log(new Date() + ": RS Info: " + msg + "\n");
	}

	/**
	 * Enable/disable logging of messages to the console
	 * @param logToConsole
	 */
	public static void logToConsole(boolean logToConsole)
	{
		_logToConsole = logToConsole;
	}
	/**
	 * Log a warning
	 * @param msg The message to log
	 */
	public static void logWarning(String msg) {
		if ((_flags & F_WARNING) != 0)
			_log(new Date() + ": RS Warning: " + msg + "\n");
	}
	/**
	 * Set the destination file for all logs
	 * @param filename the filename to log to
	 */
	public static void setLogFile(String filename) throws IOException
	{
		// The old file is closed before the name changes, so at most one log file is open.
		if (_logFileOut != null)
		{
			_logFileOut.close();
			_logFileOut = null;
		}
		_logFileName = filename;
		// Null stops file logging. An existing file is appended to, not truncated. If opening
		// throws, _logFileOut stays null.
		if (_logFileName != null)
			_logFileOut = new DataOutputStream(new FileOutputStream(_logFileName,true));
	}

	/**
	 * Set log flags
	 * @param flags flags representing the current logging level
	 */
	public static void setLogFlags(long flags) {
		// Replaces every level at once; combine the F_ constants with |, e.g.
		// DEFAULT_FLAGS|F_DEBUG = 15.
		_flags = flags;
	}


}
