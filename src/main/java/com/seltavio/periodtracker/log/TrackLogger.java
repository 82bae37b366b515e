/*
 * Appends a readable trail of user edits to a track log file: periods added, deleted, replaced or
 * updated, length settings, undo, error codes and screen entries. Each log method formats one
 * message and passes it to writeEntry, which prefixes a padded line number and the current label,
 * appends a time tag, and writes a session tag line whenever the tag differs from the last one
 * written. The counter, last session and label live only in the shared instance, so numbering
 * starts again at 001 in a new process while the file itself keeps growing. The label set by
 * logEnter stays on every later entry.
 */
package com.seltavio.periodtracker.log;

import android.content.Context;

import com.seltavio.periodtracker.database.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TrackLogger extends BaseLogger {

	private static TrackLogger instance = null;

	/**
	 * Counts entries written by this instance; it is never read back from the file.
	 */
	private int lineCounter = 0;
	/**
	 * Empty until the first write, which forces a session tag line before the very first entry.
	 */
	private String lastSession = "";

	/**
	 * Prepended to each entry with no separator: label "Main" and message "Undo" give "001
	 * MainUndo" followed by the time tag.
	 */
	private String label = "";

	private TrackLogger() {

	}

	public synchronized static TrackLogger getInstance() {
		if (instance == null) {
			instance = new TrackLogger();
		}

		return instance;
	}

	public void logAddPeriod(Context context, long start, long end) {
		String logMessage = "";
		// An end of 0 means the period has no end yet, so only the start date is logged.
		if (end == 0) {
			logMessage = String.format("Add Period start %s",
					DateUtil.format(start));
		} else {
			logMessage = String.format("Add Period start %s end %s",
					DateUtil.format(start),
					DateUtil.format(end));
		}

		writeEntry(context, logMessage);
	}

	public void logDeletePeriod(Context context, long start) {
		String logMessage = String.format("Delete Period start %s",
				DateUtil.format(start));
		writeEntry(context, logMessage);
	}

	public void logReplacePeriod(Context context, long startOld, long endOld,
			long startNew, long endNew) {
		String logMessage = String.format(
				"Replace Period start %s end %s --> start %s end %s",
				DateUtil.format(startOld),
				DateUtil.format(endOld),
				DateUtil.format(startNew),
				DateUtil.format(endNew));
		writeEntry(context, logMessage);
	}

	public void logUpdatePeriod(Context context, long startOld, long endOld,
			long startNew, long endNew) {
		String logMessage = String.format(
				"Update Period start %s end %s --> start %s end %s",
				DateUtil.format(startOld),
				DateUtil.format(endOld),
				DateUtil.format(startNew),
				DateUtil.format(endNew));
		writeEntry(context, logMessage);
	}

	/**
	 * type picks the averaging mode only while isOn is true; a type outside 0 to 3 adds nothing,
	 * so length 5, isOn, type 7 logs "Set period length 5".
	 */
	public void logPeriodLength(Context context, int length, boolean isOn,
			int type) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(length);
		if (isOn) {
			switch (type) {
			case 0:
				buffer.append(" average ON 1 month");
				break;
			case 1:
				buffer.append(" average ON smart prediction");
				break;
			case 2:
				buffer.append(" average ON 6 months");
				break;
			case 3:
				buffer.append(" average ON 3 months");
				break;
			}
		} else {
			buffer.append(" average OFF");
		}
		String logMessage = String.format("Set period length %s",
				buffer.toString());
		writeEntry(context, logMessage);
	}

	public void logCycleLength(Context context, int length, boolean isOn,
			boolean ignoreIrregular, int type) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(length);
		if (isOn) {
			switch (type) {
			case 0:
				buffer.append(" average ON 1 month");
				break;
			case 1:
				buffer.append(" average ON smart prediction");
				break;
			case 2:
				buffer.append(" average ON 6 months");
				break;
			case 3:
				buffer.append(" average ON 3 months");
				break;
			}
			// The ignore-irregular setting is recorded only when averaging is on; with averaging
			// off it is left out.
			if (ignoreIrregular) {
				buffer.append(" ignore irregular ON");
			} else {
				buffer.append(" ignore irregular OFF");
			}
		} else {
			buffer.append(" average OFF");
		}
		String logMessage = String.format("Set cycle length %s",
				buffer.toString());
		writeEntry(context, logMessage);
	}

	public void logOvulationLength(Context context, int length, boolean isOn,
			int type) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(length);
		// Only types 0 and 1 are named here; any other type adds nothing after the length.
		if (isOn) {
			switch (type) {
			case 0:
				buffer.append(" average ON 1 month");
				break;
			case 1:
				buffer.append(" average ON 3 month");
				break;
			}
		} else {
			buffer.append(" average OFF");
		}
		String logMessage = String.format("set ovulation length %s",
				buffer.toString());
		writeEntry(context, logMessage);
	}

	public void logUndo(Context context) {
		writeEntry(context, "Undo");
	}

	public void logErrorCode(Context context, String code) {
		writeEntry(context, String.format("Error Code %s", code));
	}
	
	public void logEnter(Context context, String clsName) {
		// The label is replaced before writing, so the entering entry already carries the new
		// name.
		label = clsName;
		writeEntry(context, "进入");
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Synchronized because the line counter and lastSession are read and changed together for each
	 * entry.
	 */
	public synchronized void writeEntry(Context context, String message) {
		FileOutputStream fileOutputStream = null;
		try {
			File file = getLogFile(context);
			String sessionId = getSessionTag();
			String entry;
			// a new session tag line is written whenever the tag changes
			if (lastSession.equals("")) {
				entry = "\r\n" + sessionId;
				entry += "\r\n" + nextLineNumber() + label + message + "  "
						+ getTimeTag();
				this.lastSession = sessionId;
			} else if (!lastSession.equals(sessionId)) {
				entry = "\r\n" + sessionId;
				entry += "\r\n" + nextLineNumber() + label + message + "  "
						+ getTimeTag();
				this.lastSession = sessionId;
			} else {
				entry = "\r\n" + nextLineNumber() + label + message
						+ "  " + getTimeTag();
			}
			// Append mode keeps all earlier entries.
			fileOutputStream = new FileOutputStream(file, true);
			fileOutputStream.write(entry.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Pads to three digits: 7 gives "007 ", 42 gives "042 ", and from 100 on no padding is added,
	 * so 1234 gives "1234 ".
	 */
	private String nextLineNumber() {
		lineCounter++;
		if (lineCounter < 10) {
			return "00" + lineCounter + " ";
		} else if (lineCounter < 100) {
			return "0" + lineCounter + " ";
		} else {
			return lineCounter + " ";
		}
	}

	private File getLogFile(Context context) {
		return getFile(context, "track.log");
	}
}
