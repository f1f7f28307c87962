/*
 * Logs messages to the Android console and, when enabled by app resources, to per-day files in the
 * external cache dir. The static d/i/w/e methods hand each call to a lazily created InnerLog
 * singleton. InnerLog prints through android.util.Log when print is on. When write is on, it wraps
 * the call in a LogMessage and queues it on one low-priority LogWriteThread. That thread drains
 * the queue, formats each entry with a timestamp and tag, and appends it to the level files the
 * configured level selects and to a file named after the entry's tag. Once started, only that
 * thread reads its tag list and opens, caches and closes the file writers, so callers never wait
 * on file I/O.
 */
package com.android.support;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import text.MessageBuilder;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import format.MessageFormatter;

public final class Logger {
    private final static String INFO = "INFO";
    private final static String DEBUG = "DEBUG";
    private final static String WARNING = "WARNING";
    private final static String ERROR = "ERROR";
    /**
     * Entry layout is timestamp, tag, then message; after write() the message may carry a stack
     * trace on the following lines.
     */
    private final static String fmt = "[%s][%s] [%s]";
    /**
     * kk is the hour of the day counted 1 to 24.
     */
    private final static String df = "yyyy-MM-dd kk:mm:ss";

    /**
     * The one-argument forms use the level name itself as the tag, so their entries reach only the
     * level files and never a separate tag file.
     */
    public static void d(String message) {
        InnerLog.forwardDebug(InnerLog.getInstance(), Logger.DEBUG, message);
    }


    public static void e(String message) {
        InnerLog.forwardError(InnerLog.getInstance(), Logger.ERROR, message);
    }

    public static void i(String message) {
        InnerLog.forwardInfo(InnerLog.getInstance(), Logger.INFO, message);
    }

    public static void w(String message) {
        InnerLog.forwardWarning(InnerLog.getInstance(), Logger.WARNING, message);
    }

    public static void d(String tag, String message) {
        InnerLog.forwardDebug(InnerLog.getInstance(), tag, message);
    }

    /**
     * The throwable must be non-null; its localized message becomes the text. If that message is
     * null, the file entry still carries the stack trace, because write() skips an entry only when
     * it has neither text nor throwable.
     */
    public static void e(Throwable throwable) {
        InnerLog.forwardErrorWithThrowable(InnerLog.getInstance(), Logger.ERROR, throwable.getLocalizedMessage(), throwable);
    }

    public static void i(String tag, String message) {
        InnerLog.forwardInfo(InnerLog.getInstance(), tag, message);
    }

    public static void w(String tag, String message) {
        InnerLog.forwardWarning(InnerLog.getInstance(), tag, message);
    }

    public static void e(String tag, String message) {
        InnerLog.forwardError(InnerLog.getInstance(), tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        InnerLog.forwardErrorWithThrowable(InnerLog.getInstance(), tag, throwable.getLocalizedMessage(), throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        InnerLog.forwardErrorWithThrowable(InnerLog.getInstance(), tag, message, throwable);
    }

    public static final class LogWriteThread extends Thread {
        private final LinkedBlockingQueue<LogMessage> queue;
        /**
         * Open appenders keyed by tag, level names included. The writer for a tag is closed and
         * removed when that tag's file for the day is missing.
         */
        private final Map<String, BufferedWriter> tagBW;
        /**
         * Tags allowed to have a file: the four level names plus any tags from the tags resource.
         * canWriteFile refuses every other tag.
         */
        private final List<String> tags;
        /**
         * Configured threshold, 1 to 4, that picks the entry point of write()'s switch. Any other
         * value writes no level files.
         */
        private final int level;

        public LogWriteThread(int level, ArrayList<String> tags) {
            this(level, (List<String>) tags);
        }

        private LogWriteThread(int level, List<String> tags) {
            this.tagBW = new HashMap<String, BufferedWriter>();
            this.queue = new LinkedBlockingQueue<LogMessage>();
            this.tags = tags;
            this.level = level;
        }

        public static void enqueue(LogWriteThread logWriteThread, LogMessage logMessage) {
            logWriteThread.add(logMessage);
        }

        private void add(LogMessage logMessage) {
            if (queue != null) {
                try {
                    // New entries are dropped once the backlog passes 100. At 101 pending the next
                    // add returns without queueing, so at most 101 entries wait. put does not
                    // block on this unbounded queue.
                    if (queue.size() > 100) {
                        return;
                    }
                    queue.put(logMessage);
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Returns true only after a writer for the tag is cached in tagBW, so callers can fetch it
         * right after. Returns false when the tag is not listed, when storage is not mounted, or
         * when the app context or external cache dir is null.
         */
        private boolean canWriteFile(String tag) throws IOException {
            if (!tags.contains(tag)) {
                return false;
            }
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                Context context = SupportApplication.getApplication();
                if (context == null) {
                    return false;
                }
                File parent = context.getExternalCacheDir();
                if (parent == null) {
                    return false;
                }
                String filePath = MessageBuilder.build(new StringBuilder().append(parent.getPath()), File.separator, "logger");
                // One file per tag per day: the tag, then the date as yyyyMMdd, then .log. The
                // name changes when the date does, so the next write starts a new file.
                String fileName = tag + DateFormat.format("yyyyMMdd", System.currentTimeMillis()) + ".log";
                File file = new File(filePath, fileName);
                // A missing file means a new day or a deleted file. The cached writer for the old
                // file is closed and dropped before the new file is created; close ignores a null
                // writer.
                if (!file.exists()) {
                    close(tagBW.remove(tag));
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                BufferedWriter bufferedWriter = tagBW.get(tag);
                if (bufferedWriter == null) {
                    // Opened in append mode, so entries already in the same day's file are kept.
                    bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                    tagBW.put(tag, bufferedWriter);
                }
                return true;
            }
            return false;
        }

        @Override
        public void run() {
            // The loop has no exit. take blocks until an entry arrives, and any exception from
            // take or write is swallowed, so the loop goes on to the next entry.
            while (true) {
                try {
                    LogMessage logMessage = queue.take();
                    write(logMessage);
                } catch (Exception ignored) {
                }
            }
        }

        private void close(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void write(LogMessage logMessage) throws IOException {
            String tag = LogMessage.getTag(logMessage);
            String message = LogMessage.getLog(logMessage);
            Throwable throwable = LogMessage.getThrowable(logMessage);
            // Nothing is recorded when both text and throwable are null. Otherwise a null tag or
            // null text becomes empty.
            if (message == null && throwable == null) {
                return;
            }
            if (tag == null) {
                tag = "";
            }
            if (message == null) {
                message = "";
            }
            // The stack trace is rendered into a string, then joined after the message with CRLF
            // through MessageFormatter.join.
            String stringTrace = null;
            if (throwable != null) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                stringTrace = stringWriter.getBuffer().toString();
                close(stringWriter);
                close(printWriter);
            }
            if (stringTrace != null) {
                message = MessageFormatter.join(message, "\r\n", stringTrace);
            }
            // Timestamp and tag are added once here, so every file this entry reaches gets the
            // identical line.
            message = String.format(fmt, DateFormat.format(df, System.currentTimeMillis()).toString(), tag, message);
            // Each configured level also writes every level above it
            switch (level) {
                case 1: {
                    // Example: with configured level 2, a warning entry (level 3) enters at case 2
                    // and falls through. writeDebug writes (3 > 1), writeWarning writes (3 > 2)
                    // and writeError skips (3 > 3 fails), so the line lands in the DEBUG and
                    // WARNING files.
                    writeInfo(LogMessage.getLevel(logMessage), message);
                }
                case 2: {
                    writeDebug(LogMessage.getLevel(logMessage), message);
                }
                case 3: {
                    writeWarning(LogMessage.getLevel(logMessage), message);
                }
                case 4: {
                    writeError(LogMessage.getLevel(logMessage), message);
                    break;
                }
                default:
                    break;
            }
            // Apart from the level files, the entry also goes to the file named after its own tag,
            // if that tag is listed and is not a level name, whose file the switch already handles.
            if (!Arrays.asList(INFO, DEBUG, WARNING, ERROR).contains(tag) && canWriteFile(tag)) {
                BufferedWriter bufferedWriter = tagBW.get(tag);
                writeBuffer(bufferedWriter, message);
            }
        }

        /**
         * A null writer is ignored. Flushing after every line means each entry reaches the file
         * before the next one is taken.
         */
        private static void writeBuffer(BufferedWriter writer, String message) throws IOException {
            if (writer != null) {
                writer.write(message);
                writer.newLine();
                writer.flush();
            }
        }

        /**
         * Each level file has a threshold on the entry's level: INFO takes levels above 0, DEBUG
         * above 1, WARNING above 2 and ERROR above 3. So a file holds its own level and the higher
         * ones. IOExceptions are dropped.
         */
        private void writeDebug(int level, String message) {
            try {
                if (level > 1) {
                    if (canWriteFile("DEBUG")) {
                        BufferedWriter bufferedWriter = tagBW.get("DEBUG");
                        writeBuffer(bufferedWriter, message);
                    }
                }
            } catch (IOException ignored) {
            }
        }

        private void writeError(int level, String message) {
            try {
                if (level > 3) {
                    if (canWriteFile("ERROR")) {
                        BufferedWriter bufferedWriter = tagBW.get("ERROR");
                        writeBuffer(bufferedWriter, message);
                    }
                }
            } catch (IOException ignored) {
            }
        }

        private void writeInfo(int level, String message) {
            try {
                if (level > 0) {
                    if (canWriteFile("INFO")) {
                        BufferedWriter bufferedWriter = tagBW.get("INFO");
                        writeBuffer(bufferedWriter, message);
                    }
                }
            } catch (IOException ignored) {
            }
        }

        private void writeWarning(int level, String message) {
            try {
                if (level > 2) {
                    if (canWriteFile("WARNING")) {
                        BufferedWriter bufferedWriter = tagBW.get("WARNING");
                        writeBuffer(bufferedWriter, message);
                    }
                }
            } catch (IOException ignored) {
            }
        }

        /**
         * Mutable holder for one queued entry. InnerLog.logger fills it through the static
         * setters, and write() reads it through the static getters.
         */
        public static final class LogMessage {
            private int level;
            private String log;
            private String tag;
            private Throwable throwable;

            private LogMessage() {
            }

            public LogMessage(int unused) {
                this();
            }

            public static int getLevel(LogMessage logMessage) {
                return logMessage.level;
            }

            public static String getLog(LogMessage logMessage) {
                return logMessage.log;
            }

            public static String getTag(LogMessage logMessage) {
                return logMessage.tag;
            }

            public static Throwable getThrowable(LogMessage logMessage) {
                return logMessage.throwable;
            }

            public static void setLevel(LogMessage logMessage, int level) {
                logMessage.level = level;
            }

            public static void setLog(LogMessage logMessage, String log) {
                logMessage.log = log;
            }

            public static void setTag(LogMessage logMessage, String tag) {
                logMessage.tag = tag;
            }

            public static void setThrowable(LogMessage logMessage, Throwable throwable) {
                logMessage.throwable = throwable;
            }

            @Override
            public String toString() {
                return "tag=" + tag
                        + "\nlog=" + log;
            }
        }
    }

    /**
     * Singleton front end. It decides from resources whether to print and whether to write, maps
     * each call to a numeric level (info 1, debug 2, warning 3, error 4), and feeds the writer
     * thread.
     */
    public static final class InnerLog {
        /**
         * volatile so that the double-checked creation in getInnerLog hands other threads a fully
         * built instance.
         */
        private static volatile InnerLog defaultLog;
        private boolean write = false;
        private boolean print = false;
        private LogWriteThread writeLogThread;

        /**
         * Reads four optional resources by name from the app package: logger_write and
         * logger_print (bool), logger_level (integer) and tags (comma-separated string). When one
         * is absent, getIdentifier returns 0 and the lookup throws. Its own catch then applies the
         * default: false, false, level 1, or no extra tags.
         */
        private InnerLog() {
            try {
                ArrayList<String> list = new ArrayList<String>();
                list.add("INFO");
                list.add("DEBUG");
                list.add("WARNING");
                list.add("ERROR");
                Context context = SupportApplication.getApplication();
                Resources resources = context.getResources();
                boolean writeLog;
                try {
                    writeLog = resources.getBoolean(resources
                            .getIdentifier("logger_write", "bool", context.getPackageName()));
                    write = writeLog;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    writeLog = write;
                }
                boolean printLog;
                try {
                    printLog = resources.getBoolean(resources
                            .getIdentifier("logger_print", "bool", context.getPackageName()));
                    print = printLog;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    printLog = print;
                }
                int level;
                try {
                    level = resources.getInteger(resources
                            .getIdentifier("logger_level", "integer", context.getPackageName()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    level = 1;
                }
                String[] tags;
                try {
                    tags = resources.getString(resources
                            .getIdentifier("tags", "string", context.getPackageName())).split(",");
                    // split keeps surrounding spaces, so "a, b" yields the tags "a" and " b".
                    list.addAll(Arrays.asList(tags));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The writer thread exists only when logger_write is true; otherwise logger()
                // finds it null and queues nothing.
                if (writeLog) {
                    writeLogThread = new LogWriteThread(level, list);
                    writeLogThread.setPriority(Thread.MIN_PRIORITY);
                    writeLogThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when an exception escapes the inner tries, for example when the
                // application context is null. File writing is then turned off.
                write = false;
            }
        }

        public static void forwardDebug(InnerLog instance, String tag, String message) {
            instance.debug(tag, message);
        }

        public static void forwardError(InnerLog instance, String tag, String message) {
            instance.error(tag, message);
        }

        public static void forwardErrorWithThrowable(InnerLog instance, String tag, String message, Throwable throwable) {
            instance.errorWithThrowable(tag, message, throwable);
        }

        public static void forwardInfo(InnerLog instance, String tag, String message) {
            instance.info(tag, message);
        }

        public static void forwardWarning(InnerLog instance, String tag, String message) {
            instance.warning(tag, message);
        }

        public static InnerLog getInstance() {
            return getInnerLog();
        }

        /**
         * Prefixes the caller's file, line and method taken from getInvokeLine. A null message is
         * first replaced by placeholder text.
         */
        private String formatPrint(String message) {
            if (message == null) {
                message = "log text be null";
            }
            return MessageBuilder.build(new StringBuilder(), getInvokeLine(), message);
        }

        /**
         * The second null check under the class lock stops two threads from each building an
         * instance and starting a second writer thread.
         */
        private static InnerLog getInnerLog() {
            if (defaultLog == null) {
                synchronized (InnerLog.class) {
                    if (defaultLog == null) {
                        defaultLog = new InnerLog();
                    }
                }
            }
            return defaultLog;
        }

        private String getInvokeLine() {
            // Index 5 skips the logger's own frames: 0 getInvokeLine, 1 formatPrint, 2
            // info/debug/warning/error, 3 the forward method, 4 the Logger static method. That
            // leaves 5 as the code that called Logger.
            StackTraceElement element = new Exception().getStackTrace()[5];
            return new StringBuilder().append("[").append(element.getFileName()).append(" | ")
                    .append(element.getLineNumber()).append(" | ")
                    .append(element.getMethodName()).append("]: ").toString();
        }

        private void info(String tag, String message) {
            if (print) {
                Log.i(tag, formatPrint(message));
            }
            logger(1, tag, message);
        }

        /**
         * Queues only when writing is enabled and the thread was started. The console print has
         * already happened in the caller, so it does not depend on write.
         */
        private void logger(int level, String tag, String message, Throwable throwable) {
            if (write && writeLogThread != null) {
                LogWriteThread.LogMessage logMessage = new LogWriteThread.LogMessage(0);
                LogWriteThread.LogMessage.setLevel(logMessage, level);
                LogWriteThread.LogMessage.setTag(logMessage, tag);
                LogWriteThread.LogMessage.setLog(logMessage, message);
                LogWriteThread.LogMessage.setThrowable(logMessage, throwable);
                LogWriteThread.enqueue(writeLogThread, logMessage);
            }
        }

        private void warning(String tag, String message) {
            if (print) {
                Log.w(tag, formatPrint(message));
            }
            logger(3, tag, message);
        }

        private void debug(String tag, String message) {
            if (print) {
                Log.d(tag, formatPrint(message));
            }
            logger(2, tag, message);
        }

        private void error(String tag, String message) {
            if (print) {
                Log.e(tag, formatPrint(message));
            }
            logger(4, tag, message);
        }

        private void errorWithThrowable(String tag, String message, Throwable throwable) {
            if (print) {
                Log.e(tag, formatPrint(message), throwable);
            }
            logger(4, tag, message, throwable);
        }

        private void logger(int level, String tag, String message) {
            logger(level, tag, message, null);
        }
    }
}
