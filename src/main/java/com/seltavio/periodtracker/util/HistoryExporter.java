/*
 * Exports the user's period and note history as a plain-text file of tab-separated lines.
 * exportHistory walks the stored data range in 300-day windows. For each window, buildCellMap
 * queries that user's periods and notes and merges them into cells keyed by date key. writeRows
 * then sorts those keys chronologically and appends one line per recorded event to the shared
 * output stream. Progress percentages go to the caller's Handler, three messages per window.
 * writeFailed is shared state: it is reset at the start of each export, set by any I/O failure in
 * either method, and makes exportHistory return null.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.view.SymptomCatalog;
import com.tiexin.smallyl.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryExporter {
    /**
     * Set by exportHistory and writeRows on I/O errors; read only at the end of exportHistory.
     */
    private boolean writeFailed;
    /**
     * Writes all periods and notes to "<app name>-<date key>.txt" in the export dir and returns
     * that path. Data is read in 300-day windows, so only one window's cells are held at a time.
     * Returns null when creating or writing the file failed; errors are also logged.
     */
    public String exportHistory(Context context, DateFormatter dateFormatter, DatabaseUtils databaseUtils, Locale locale, Handler handler) {
        // The name combines the app name with today's date key, so a second export on the same day
        // reuses the same path.
        String historyFilePath = BackupFileUtil.getInstance().getExportDir(context)
                + "/" + context.getString(R.string.app_name)
                + "-" + dateFormatter.formatDateKey(System.currentTimeMillis())
                + ".txt";
        FileOutputStream out = null;
        writeFailed = false;
        try {
            File historyFile = new File(historyFilePath);
            if (!historyFile.exists()) {
                historyFile.createNewFile();
            }
            // FileOutputStream opened this way truncates an existing file, so a same-day re-export
            // overwrites rather than appends.
            out = new FileOutputStream(historyFile);
            // rangeTime[0] serves as the moving window start and rangeTime[1] as the end of the
            // data; the array is modified in place below.
            long rangeTime[] = databaseUtils.getDataRange(context);
            // 60*60*24*300 is 25,920,000 and fits in an int; multiplying by 1000L then promotes
            // the product to long, giving 25,920,000,000 ms.
            long timeRange29Days = 60 * 60 * 24 * 300 * 1000L;//300 days
            // The long division truncates before +1, estimating the window count. For example, a
            // 700-day span gives 700/300 = 2, plus 1 = 3 windows, so sumRow = 9 and each progress
            // step is about 11.1%.
            float sumRange = ((rangeTime[1] - rangeTime[0]) / timeRange29Days) + 1;
            float sumRow = sumRange * 3;
            float stepRow = 100.0f / sumRow;
            float rate = 0.0f;
            // Each pass covers the window [start, start + 300 days), advances rangeTime[0], and
            // stops once the window end passes rangeTime[1]. A 700-day span runs windows ending at
            // 300, 600 and 900, matching the 3 estimated above, so progress ends near 100.
            while (true)
            {
                rate += stepRow;
                reportProgress(handler, (int) rate);
                long timeStart29 = rangeTime[0];
                long timeEnd29 = dateFormatter.addDays(timeStart29, 300);
                rate += stepRow;
                reportProgress(handler, (int) rate);
                HashMap<String, Cell> cellMap = buildCellMap(context, dateFormatter, databaseUtils, timeStart29, timeEnd29);
                // Advancing before writing means the next pass starts exactly where this window's
                // exclusive bound ended, so no record is read twice.
                rangeTime[0] = timeEnd29;
                writeRows(context, dateFormatter, out, cellMap, locale);
                rate += stepRow;
                reportProgress(handler, (int) rate);
                // Clearing drops this window's cells before the next window is loaded, so at most
                // one window is held in memory.
                cellMap.clear();
                if (timeEnd29 > rangeTime[1]) {
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            // Error codes 0, 1 and 2 passed to logError distinguish open, write and close failures
            // in the logs.
            writeFailed = true;
            GaTracker.getInstance().logError(context, "HistoryUtils", 0, e, "");
            e.printStackTrace();
        } catch(IOException e) {
            writeFailed = true;
            GaTracker.getInstance().logError(context, "HistoryUtils", 1, e, "");
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed even after an error; a failure here also marks the
            // export as failed.
            if(out!=null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    writeFailed = true;
                    GaTracker.getInstance().logError(context, "HistoryUtils", 2, e, "");
                    e.printStackTrace();
                }
            }
        }
        // A null result tells the caller that the file may be incomplete.
        if (writeFailed) {
            return null;
        }
        return historyFilePath;
    }

    /**
     * arg1 carries the percentage truncated to int, and what = 4 is the tag the receiving handler
     * must check; the handler must not be null.
     */
    private void reportProgress(Handler handler, int rate) {
        Message message = Message.obtain();
        message.arg1 = rate;
        message.what = 4;
        handler.sendMessage(message);
    }

    private HashMap<String, Cell> buildCellMap(Context context, DateFormatter dateFormatter, DatabaseUtils databaseUtils, long timeStart, long timeEnd) {
        // The bounds are numeric, so plain concatenation forms the query. The window is half-open:
        // a period starting exactly at timeEnd belongs to the next window.
        String selection = "uid = " + AppSettings.getUid(context) + " and menses_start >= " + timeStart + " and menses_start< " + timeEnd;
        ArrayList<PeriodCompat> periodCompats = databaseUtils.queryPeriods(context, selection, "", true);
        String selection2 = "uid = " + AppSettings.getUid(context) + " and date >= " + timeStart + " and date< " + timeEnd;
        ArrayList<NoteCompat> noteList = databaseUtils.queryNotesBySelection(context, selection2);
        HashMap<String, Cell> cellMap = new HashMap<String, Cell>();
        for(PeriodCompat periodCompat:periodCompats) {
            Cell start = new Cell();
            // A pregnancy record marks its start date as pregnant and the date |cycle length| days
            // later as the predicted end. It then skips the period-end handling below.
            if(periodCompat.isPregnancy()) {
                start.setPrenancy(true);
                // put replaces any cell already at this date key rather than merging flags into
                // it.
                cellMap.put(dateFormatter.formatDateKey(periodCompat.getMensesStart()),start);
                String key = dateFormatter.formatDateKeyAfterDays(periodCompat.getMensesStart(), Math.abs(periodCompat.getCycleLength()));
                // An existing cell at the end date, for example another record's start, keeps its
                // flags and gains the prediction flag.
                if (cellMap.containsKey(key)) {
                    cellMap.get(key).setPrediction(true);
                } else {
                    Cell end = new Cell();
                    end.setPrediction(true);
                    cellMap.put(key, end);
                }
                continue;
            } else {
                start.setMensesStart(true);
                cellMap.put(dateFormatter.formatDateKey(periodCompat.getMensesStart()), start);
            }
            String key = dateFormatter.formatDateKeyAfterDays(periodCompat.getMensesStart(), Math.abs(periodCompat.getPeriodLength(true)));
            // Round-tripping through the date key truncates the current time to today's day value,
            // so it compares on the same scale as the parsed end key.
            long date = dateFormatter.parseDateKey(dateFormatter.formatDateKey(System.currentTimeMillis()));
            // a negative length marks an unfinished period: its end is only written once it lies in the past
            if(periodCompat.getPeriodLength(true)>=0 || dateFormatter.parseDateKey(key)<date) {
                if(cellMap.containsKey(key)) {
                    cellMap.get(key).setMensesEnd(true);
                } else {
                    Cell end = new Cell();
                    end.setMensesEnd(true);
                    cellMap.put(key, end);
                }
            }
        }
        periodCompats.clear();
        // Notes attach to the cell for their date, creating one when no period event falls on that
        // day.
        for(NoteCompat note:noteList) {
            String date = dateFormatter.formatDateKey(note.getDate());
            if(cellMap.containsKey(date)) {
                cellMap.get(date).setNote(note);
            } else {
                Cell cell = new Cell();
                cell.setNote(note);
                cellMap.put(date, cell);
            }
        }
        // The input lists are emptied once merged; only the returned map is used afterwards.
        noteList.clear();
        return cellMap;
    }

    private void writeRows(Context context, DateFormatter dateFormatter, FileOutputStream out, HashMap<String, Cell> cellMap, Locale locale) {
        // HashMap keys come out unordered, so sorting is required for the file to read
        // chronologically.
        Object[] dates = cellMap.keySet().toArray();
        Arrays.sort(dates, new CellTimeComparator(this, dateFormatter));
        // All lines for the window are collected here and written to the stream in a single call
        // at the end.
        StringBuffer stringBuffer = new StringBuffer();
        for (Object date : dates) {
            Cell cell = cellMap.get(date);
            String d = dateFormatter.formatDate(context, dateFormatter.parseDateKey(date.toString()), locale);
            // Per date, lines appear in this fixed order: period start, period end, pregnancy,
            // pregnancy over, ovulation test, note, pills, symptoms, weight, temperature,
            // intercourse.
            if (cell.isMensesStart()) {
                stringBuffer.append(d).append("\t").append(context.getString(R.string.main_period_start)).append("\r\n");
            }
            if (cell.isMensesEnd()) {
                stringBuffer.append(d).append("\t").append(context.getString(R.string.main_period_end)).append("\r\n");
            }
            if (cell.isPrenancy()) {
                stringBuffer.append(d).append("\t").append(context.getString(R.string.i_now_pregnancy)).append("\r\n");
            }
            if (cell.isPrediction()) {
                stringBuffer.append(d).append("\t").append(context.getString(R.string.pregnancy_over)).append("\r\n");
            }
            // The ovulation line is written only when note text is non-null; a negative value
            // prints the negative result, a positive one the positive result, and zero prints
            // nothing.
            if(cell.getNote().getNoteText()!=null){
                if (cell.getNote().getOvulationTest() < 0) {
                    stringBuffer.append(d).append("\t").append(context.getResources().getString(R.string.notelist_ovulation_test)).append(":").append(context.getResources().getString(R.string.result_negative)).append("\r\n");
                } else if (cell.getNote().getOvulationTest() > 0) {
                    stringBuffer.append(d).append("\t").append(context.getResources().getString(R.string.notelist_ovulation_test)).append(":").append(context.getResources().getString(R.string.result_position)).append("\r\n");
                }
            }
            if (cell.getNote().getNoteText() != null && !cell.getNote().getNoteText().equals("")) {
                stringBuffer.append(d).append("\t").append(context.getResources().getString(R.string.notelist_note)).append(":").append(cell.getNote().getNoteText()).append("\r\n");
            }
            if (cell.getNote().getPillsString() != null && !cell.getNote().getPillsString().equals("")) {
                stringBuffer.append(d).append("\t").append(context.getResources().getString(R.string.notelist_pill)).append(":").append(cell.getNote().getPillsString()).append("\r\n");
            }
            if (cell.getNote().getSymptoms() != null && !cell.getNote().getSymptoms().equals("")) {
                // The catalog maps a symptom id to a map whose "name" entry is a string resource
                // id.
                LinkedHashMap<Integer, HashMap<String, Integer>> map = new SymptomCatalog(context).getSymptomMap();
                String k = cell.getNote().getSymptoms();
                // entries are "id:level", separated by '#'
                StringTokenizer st = new StringTokenizer(k, "#");
                // One buffer per severity level 1 to 4; a token with any other level is not
                // written.
                StringBuffer stringBufferPlus = new StringBuffer();
                StringBuffer stringBufferPlusPlus = new StringBuffer();
                StringBuffer stringBufferPlusPlusPlus = new StringBuffer();
                StringBuffer stringBufferPlusPlusPlusPlus = new StringBuffer();
                // When rename JSON is stored, custom names from "symp_rename_list" take
                // precedence; otherwise every name comes from the catalog.
                String symps = AppSettings.getSymptomRenameJson(context);
                if (symps.equals("")) {
                    while (st.hasMoreElements()) {
                        String pair = st.nextElement() + "";
                        // Splitting on the last ':' turns a token such as "12:3" into id 12 and
                        // level 3.
                        int id = Integer.valueOf(pair.substring(0, pair.lastIndexOf(":")));
                        int level = Integer.valueOf(pair.substring(pair.lastIndexOf(":")+1));
                        switch (level) {
                            case 1:
                                stringBufferPlus.append(context.getResources().getString(map.get(id).get("name"))).append(",");
                                break;
                            case 2:
                                stringBufferPlusPlus.append(context.getResources().getString(map.get(id).get("name"))).append(",");
                                break;
                            case 3:
                                stringBufferPlusPlusPlus.append(context.getResources().getString(map.get(id).get("name"))).append(",");
                                break;
                            case 4:
                                stringBufferPlusPlusPlusPlus.append(context.getResources().getString(map.get(id).get("name"))).append(",");
                                break;
                        }
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(symps);
                        JSONArray jsonArray = jsonObject.getJSONArray("symp_rename_list");
                        // found is reset after each token, and the inner loop stops at the first
                        // array object that has the id as a key.
                        boolean found = false;
                        while (st.hasMoreElements()) {
                            String pair = st.nextElement() + "";
                            int id = Integer.valueOf(pair.substring(0, pair.lastIndexOf(":")));
                            int level = Integer.valueOf(pair.substring(pair.lastIndexOf(":")+1));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject symp = jsonArray.getJSONObject(i);
                                if (symp.has(id + "")) {
                                    found = true;
                                    switch (level) {
                                        case 1:
                                            stringBufferPlus.append(symp.get(id + "").toString()).append(",");
                                            break;
                                        case 2:
                                            stringBufferPlusPlus.append(symp.get(id + "").toString()).append(",");
                                            break;
                                        case 3:
                                            stringBufferPlusPlusPlus.append(symp.get(id + "").toString()).append(",");
                                            break;
                                        case 4:
                                            stringBufferPlusPlusPlusPlus.append(symp.get(id + "").toString()).append(",");
                                            break;
                                    }
                                    break;
                                }
                            }
                            // An id absent from every renamed entry falls back to its catalog
                            // name.
                            if (!found) {
                                switch (level) {
                                    case 1:
                                        stringBufferPlus.append(context.getResources().getString(map.get(id).get("name"))).append(",");
                                        break;
                                    case 2:
                                        stringBufferPlusPlus.append(context.getResources().getString(map.get(id).get("name"))).append(",");
                                        break;
                                    case 3:
                                        stringBufferPlusPlusPlus.append(context.getResources().getString(map.get(id).get("name"))).append(",");
                                        break;
                                    case 4:
                                        stringBufferPlusPlusPlusPlus.append(context.getResources().getString(map.get(id).get("name"))).append(",");
                                        break;
                                }
                            } else {
                                found = false;
                            }
                        }

                    } catch (JSONException e) {
                        // On a JSON error, names collected before the failure are kept and the
                        // symptom line is still written with them.
                        GaTracker.getInstance().logError(context, "HistoryUtils", 3, e, "");
                        e.printStackTrace();
                    }
                }
                // Levels print highest first, with as many '+' as the level, and substring drops
                // each trailing comma. For example, "3:2#5:4" yields "++++<name of 5>;++<name of
                // 3>;".
                stringBuffer.append(d).append("\t").append(context.getResources().getString(R.string.notelist_symptom)).append(":");
                if (stringBufferPlusPlusPlusPlus.length() > 0) {
                    stringBuffer.append("++++").append(stringBufferPlusPlusPlusPlus.substring(0, stringBufferPlusPlusPlusPlus.length() - 1)).append(";");
                }
                if (stringBufferPlusPlusPlus.length() > 0) {
                    stringBuffer.append("+++").append(stringBufferPlusPlusPlus.substring(0, stringBufferPlusPlusPlus.length() - 1)).append(";");
                }
                if (stringBufferPlusPlus.length() > 0) {
                    stringBuffer.append("++").append(stringBufferPlusPlus.substring(0, stringBufferPlusPlus.length() - 1)).append(";");
                }
                if (stringBufferPlus.length() > 0) {
                    stringBuffer.append("+").append(stringBufferPlus.substring(0, stringBufferPlus.length() - 1)).append(";");
                }
                stringBuffer.append("\r\n");
            }
            // A zero weight means none was recorded. The stored value is printed as pounds for
            // unit 0; otherwise it is converted at 0.45359237 kg per lb, so 150 prints as 68.04
            // kg.
            if (cell.getNote().getWeight() != 0) {
                if (AppSettings.getWeightUnit(context) == 0) {
                    //lb
                    BigDecimal b = new BigDecimal(cell.getNote().getWeight());
                    b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                    stringBuffer.append(d).append("\t").append(context.getString(R.string.notelist_weight)).append(":").append(b.doubleValue()).append(context.getString(R.string.lb)).append("\r\n");
                } else {
                    //kg
                    BigDecimal b = new BigDecimal(cell.getNote().getWeight());
                    b = b.multiply(new BigDecimal(0.45359237)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    stringBuffer.append(d).append("\t").append(context.getString(R.string.notelist_weight)).append(":").append(b.doubleValue()).append(context.getString(R.string.kg)).append("\r\n");
                }
            }
            // The stored temperature is printed as Celsius for unit 0; otherwise it is converted
            // with C*9/5+32, with the division kept to 5 places before the final rounding to 2.
            // For example, 36.6 prints as 97.88℉.
            if (cell.getNote().getTemperature() != 0) {
                BigDecimal b = new BigDecimal(cell.getNote().getTemperature());
                if (AppSettings.getTemperatureUnit(context) == 0) {
                    //c
                    b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                    stringBuffer.append(d).append("\t").append(context.getString(R.string.notelist_temp)).append(":").append(b.doubleValue()).append("℃").append("\r\n");
                } else {
                    //f
                    b = b.multiply(new BigDecimal(9)).divide(new BigDecimal(5),5, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(32)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    stringBuffer.append(d).append("\t").append(context.getString(R.string.notelist_temp)).append(":").append(b.doubleValue()).append("℉").append("\r\n");
                }
            }
            if (cell.getNote().hasIntercourse()) {
                // A moods string starting with '#' is read as intercourse with a condom; any other
                // value as without.
                if (cell.getNote().getMoods().startsWith("#")) {
                    stringBuffer.append(d).append("\t").append(context.getString(R.string.notelist_intercourse)).append("(").append(context.getString(R.string.notelist_with_condom)).append(")").append("\r\n");
                } else {
                    stringBuffer.append(d).append("\t").append(context.getString(R.string.notelist_intercourse)).append("(").append(context.getString(R.string.notelist_no_condom)).append(")").append("\r\n");
                }
            }
        }
        try {
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = stringBuffer.toString().getBytes();
            out.write(bytes);
        } catch(IOException e) {
            // A failed write only sets the flag: exportHistory still processes the remaining
            // windows and then returns null.
            writeFailed = true;
            GaTracker.getInstance().logError(context, "HistoryUtils", 5, e, "");
            e.printStackTrace();
        }
    }
}
