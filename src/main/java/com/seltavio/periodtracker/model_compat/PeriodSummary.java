package com.seltavio.periodtracker.model_compat;

import java.util.ArrayList;
import java.util.List;

/**
 * The period log card: the stored periods (newest first), of which the first showCount rows are
 * listed, and the predicted periods. historyMode picks which of the two lists is shown.
 */
public class PeriodSummary {
    /**
     * Rows listed before the first "more" click; each click adds one.
     */
    private static final int HISTORY_ROWS = 6;

    private ArrayList<PeriodCompat> periods = new ArrayList<PeriodCompat>();
    private ArrayList<PeriodCompat> predictionItems = new ArrayList<PeriodCompat>();
    private boolean historyMode = true;
    private int showCount = HISTORY_ROWS;
    private final Style style = new Style();

    /**
     * Every stored period; a row's index in getHistoryItems is its index here.
     */
    public ArrayList<PeriodCompat> getPeriods() {
        return periods;
    }

    public void setPeriods(ArrayList<PeriodCompat> periods) {
        this.periods = periods == null ? new ArrayList<PeriodCompat>() : periods;
    }

    public boolean isHistoryMode() {
        return historyMode;
    }

    public void setHistoryMode(boolean historyMode) {
        this.historyMode = historyMode;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * The newest showCount stored periods.
     */
    public List<PeriodCompat> getHistoryItems() {
        return new ArrayList<PeriodCompat>(periods.subList(0, Math.min(showCount, periods.size())));
    }

    public boolean hasMoreHistory() {
        return periods.size() > showCount;
    }

    public List<PeriodCompat> getPredictionItems() {
        return predictionItems;
    }

    public void setPredictionItems(ArrayList<PeriodCompat> predictionItems) {
        this.predictionItems = predictionItems;
    }

    /**
     * The bar layout shared by the rows of the mode shown, so their days line up.
     */
    public Style getStyle() {
        List<PeriodCompat> rows = historyMode ? getHistoryItems() : predictionItems;
        int columns = 2;
        for (PeriodCompat p : rows) {
            // a pregnancy row has no bar
            if (p.isPregnancy()) {
                continue;
            }
            columns = Math.max(columns, p.getDayCount());
            columns = Math.max(columns, Math.abs(p.getPeriodDaysOrZero(true)) + 1);
        }
        style.columns = columns;
        return style;
    }

    /**
     * Day columns of the period bars: the longest cycle among the rows (pregnancies aside), at
     * least two.
     */
    public static class Style {
        private int columns = 2;

        public int getLabelMode() {
            return columns;
        }
    }
}
