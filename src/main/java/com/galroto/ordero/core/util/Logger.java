/*
 * Sends messages to Logcat and appends them as coloured rows of an HTML table in log.html. log and
 * logException only post a task to the LogThread handler. That task checks enabled, builds the
 * final text, calls the matching android.util.Log method and then calls writeLogEntry, which
 * creates, rotates and appends to the file. init must run first: until it enables logging, every
 * posted task does nothing.
 */
package com.galroto.ordero.core.util;

import android.content.Context;
import android.util.Log;

import com.galroto.ordero.core.LogThread;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    /**
     * Checked when each posted task runs, not when it is posted, so only the value at run time
     * decides whether a message is kept.
     */
    private boolean enabled = false;
    /**
     * Null until init runs with logging enabled. While it is null, writeLogEntry returns at once
     * and messages reach only Logcat.
     */
    private String logFilePath;
    /**
     * Levels 1 to 4 each select a Logcat method, a row label and a row colour.
     */
    public static final int ERROR = 1;
    public static final int DEBUG = 2;
    public static final int VERBOSE = 3;
    public static final int INFO = 4;
    private static final String ENTRY_BEGIN = "<tr bgcolor=\"";
    private static final String ENTRY_MID = "\">\n<td id=\"";
    private static final String LEVEL_BEGIN = "</td>\n<td title=\"Level\">";
    private static final String TAG_BEGIN = "</font></td>\n<td title=\"TAG\">";
    private static final String MESSAGE_BEGIN = "</td>\n<td title=\"Method\"></td>\n<td title=\"Message\">";
    private static final String ENTRY_END = "</td>\n</tr>";
    /**
     * Compared with file.length(), so it is in bytes. A larger file is deleted and started again
     * with TABLE_HEADER before the next row.
     */
    private static final long MAX_FILE_SIZE = 12097152L;
    /**
     * Opening HTML and table header row, written only when the file is new or restarted; rows are
     * appended after it.
     */
    private static final String TABLE_HEADER =
            "<html><head><title>Ordero logs</title></head>"
            + "<body><h1>Logs</h1>"
            + "<table border=\"1\" bordercolor=\"#000000\">"
            + "<tr BGCOLOR=\"#d9d9d9\"><td><b>Date</b></td>"
            + "<td><b>Level</b></td>"
            + "<td><b>Tag</b></td>"
            + "<td><b>Method</b></td>"
            + "<td><b>Message</b></td></tr>";
    private static Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public Logger() {

    }

    /**
     * Row background by level; any value outside 1 to 4 gets the fallback colour.
     */
    private String getLevelColor(int level) {
        switch (level) {
            case ERROR:
                return "#FFC6D9";
            case DEBUG:
                return "#A9E5BB";
            case VERBOSE:
                return "#FFEDDF";
            case INFO:
                return "#FCF6B1";
            default:
                return "#F1F7ED";
        }
    }

    private StringBuilder buildHtmlHeader() {
        return new StringBuilder(TABLE_HEADER);
    }

    /**
     * Builds one table row. The full Date text goes into the id attribute and a yyyyMMdd_HHmmss
     * stamp into the date cell, followed by the level label and the tag. The third argument lands
     * in the Message cell, while the Method cell stays empty. Levels outside 1 to 4 are labelled
     * WARN.
     */
    private void writeLogEntry(int level, String TAG, String method) {
        if (logFilePath == null)
            return;
        String levelText = "";
        switch (level) {
            case ERROR:
                levelText = "ERROR";
                break;
            case DEBUG:
                levelText = "DEBUG";
                break;
            case VERBOSE:
                levelText = "VERBOSE";
                break;
            case INFO:
                levelText = "INFO";
                break;
            default:
                levelText = "WARN";
                break;
        }

        Date date = new Date();
        String entry;
        entry = ENTRY_BEGIN
                + getLevelColor(level)
                + ENTRY_MID + date + "\">"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date)
                + LEVEL_BEGIN
                + levelText + TAG_BEGIN
                + TAG + MESSAGE_BEGIN + method + ENTRY_END;
        final String fileName = logFilePath;
        File file = new File(fileName);
        boolean fileExists = file.exists();

        // a new or oversized (deleted) file starts with the html header
        StringBuilder logEntry = new StringBuilder();
        if (fileExists) {
            if (file.length() > MAX_FILE_SIZE) {
                // fileExists turns false only if the delete succeeded, so the block below creates
                // a fresh file to take the header and the row.
                fileExists = !file.delete();
                logEntry.append(buildHtmlHeader());
            }
        } else {
            logEntry.append(buildHtmlHeader());
        }

        // If the file can't be created, the row is dropped and the IOException is only printed.
        if (!fileExists) {
            try {
                fileExists = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (fileExists) {
            // Opened in append mode and closed per entry, also when writing fails, so each row is
            // flushed before the next one is written.
            try (BufferedWriter buf = new BufferedWriter(new FileWriter(file, true))) {
                logEntry.append(entry);
                buf.append(logEntry.toString());
                buf.newLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null message becomes an empty string. Levels 1 to 4 also go to Logcat under tag; any other
     * level skips Logcat but still gets a WARN row in the file.
     */
    public void log(final int level, final String tag, final String message) {
        LogThread.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (enabled) {
                    String finalMessage = "";
                    if (message != null) {
                        finalMessage = message;
                    }

                    switch (level) {
                        case DEBUG:
                            Log.d(tag, finalMessage);
                            break;
                        case ERROR:
                            Log.e(tag, finalMessage);
                            break;
                        case VERBOSE:
                            Log.v(tag, finalMessage);
                            break;
                        case INFO:
                            Log.i(tag, finalMessage);
                            break;
                        default:
                            break;
                    }
                    writeLogEntry(level, tag, finalMessage);
                }
            }
        });
    }

    /**
     * Joins message and exception as message->detail, using getMessage or, when that is null,
     * toString. For example, "getPrefString" with an exception whose message is "boom" gives
     * "getPrefString->boom". A null message gives empty text even with an exception, and a null
     * exception leaves the message unchanged.
     */
    public void logException(final int level, final String tag,
                             final String message, final Exception exception) {
        LogThread.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (enabled) {
                    String finalMessage = "";
                    if (message != null) {
                        if (exception == null) {
                            finalMessage = message;
                        } else {
                            if (exception.getMessage() != null) {
                                StringBuilder nesMessage = new StringBuilder();
                                nesMessage.append(message);
                                nesMessage.append("->");
                                nesMessage.append(exception.getMessage());
                                finalMessage = nesMessage.toString();
                            } else if (exception.toString() != null) {
                                StringBuilder nesMessage = new StringBuilder();
                                nesMessage.append(message);
                                nesMessage.append("->");
                                nesMessage.append(exception.toString());
                                finalMessage = nesMessage.toString();
                            }
                        }
                    }

                    switch (level) {
                        case DEBUG:
                            Log.d(tag, finalMessage);
                            break;
                        case ERROR:
                            Log.e(tag, finalMessage);
                            break;
                        case VERBOSE:
                            Log.v(tag, finalMessage);
                            break;
                        case INFO:
                            Log.i(tag, finalMessage);
                            break;
                        default:
                            break;
                    }
                    writeLogEntry(level, tag, finalMessage);
                }
            }
        });
    }

    /**
     * With false it only clears enabled and leaves any earlier path in place. With true it places
     * log.html in the directory from StorageUtil before enabling logging.
     */
    public void init(Context context, boolean isLoggingEnabled) {
        if (isLoggingEnabled) {
            logFilePath = StorageUtil.getLogDirectory(context) + "/" + "log.html";
        }
        this.enabled = isLoggingEnabled;
    }
}
