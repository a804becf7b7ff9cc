/*
 * Static logging front end that forwards tagged messages to one replaceable ILogger sink, gated by
 * the global DEBUG flag. Each d, e, i, v and w call checks DEBUG and passes its Level constant to
 * the sink. The default sink prints to standard output and ignores the level. setLogger swaps sink
 * and flag together, so calls made before it go to standard output.
 */
package com.cmic.simidl.kit;

public class Logger {
    /**
     * Public and mutable; when false, every logging method here drops its message, errors
     * included.
     */
    public static boolean DEBUG = true;
    private static final String DEFAULT_TAG = "SimIDL";

    /**
     * Default sink: prints "tag: msg" and, when a throwable is given, the frames from
     * getStackTraceString on the following lines.
     */
    private static ILogger logger = new ILogger() {
        @Override
        public void log(String tag, int level, String msg, Throwable throwable) {
            String out = throwable == null ? tag + ": " + msg : tag + ": " + msg + "\n" + getStackTraceString(throwable);
            System.out.println(out);
        }
    };

    public static void d(String message) {
        d(DEFAULT_TAG, message);
    }

    public static void e(String message) {
        e(DEFAULT_TAG, message);
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            logger.log(tag, Level.DEBUG, message, null);
        }
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (DEBUG) {
            logger.log(tag, Level.ERROR, message, throwable);
        }
    }

    /**
     * Logs under the default tag with an empty message, so the output is "SimIDL: " followed by
     * the stack frames.
     */
    public static void e(Throwable throwable) {
        e(DEFAULT_TAG, "", throwable);
    }

    /**
     * Joins only the stack frames, one per line with a trailing newline; the exception's message
     * and cause are left out, and no frames gives an empty string.
     */
    public static String getStackTraceString(Throwable tr) {
        StackTraceElement[] stackTraceElements = tr.getStackTrace();
        StringBuilder sb = new StringBuilder();
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                sb.append(stackTraceElement.toString()).append("\n");
            }
        }
        return sb.toString();
    }

    public static void i(String tag, String message) {
        if (DEBUG) {
            logger.log(tag, Level.INFO, message, null);
        }
    }

    public static void setLogger(boolean DEBUG, ILogger logger) {
        Logger.logger = logger;
        Logger.DEBUG = DEBUG;
    }

    public static void v(String tag, String message) {
        if (DEBUG) {
            logger.log(tag, Level.VERBOSE, message, null);
        }
    }

    public static void w(String tag, String message) {
        if (DEBUG) {
            logger.log(tag, Level.WARN, message, null);
        }
    }

    public interface ILogger {
        void log(String tag, int level, String message, Throwable e);
    }

    /**
     * Integer priorities handed to ILogger.log; higher numbers are more severe.
     */
    public static class Level {

        public static final int VERBOSE = 2;
        public static final int DEBUG = 3;
        public static final int INFO = 4;
        public static final int WARN = 5;
        public static final int ERROR = 6;
        public static final int ASSERT = 7;
    }
}
