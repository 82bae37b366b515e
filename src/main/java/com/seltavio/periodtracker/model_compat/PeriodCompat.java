/*
 * Extends the base period with startMillis, kept equal to the start date, a pregnancy date offset
 * and an in-memory confirmed flag. toJson writes a full object. toDateJsonString, also returned by
 * getTemp1, writes only date_str and, for pregnancies, pregnancyDate. loadJson reads that form
 * back and also accepts a bare integer.
 */
package com.seltavio.periodtracker.model_compat;

import com.seltavio.periodtracker.database.DateUtil;
import com.dralavia.periodcalendar.model.Period;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodCompat extends Period {
    private long startMillis = 0;
    /**
     * Not written by any JSON form here and not copied by the copy constructor.
     */
    private boolean pregnancyConfirmed;
    private int pregnancyDate;


    public PeriodCompat() { }

    /**
     * super runs first, so isPregnancy already reflects the pregnancy argument when loadJson
     * decides whether to read pregnancyDate.
     */
    public PeriodCompat(long start, int days, int cycle, int uid, boolean pregnancy, String jsonString) {
        super(start, days, cycle, uid, pregnancy);
        startMillis = start;
        loadJson(jsonString);
    }

    public PeriodCompat(long start, int days, int cycle, int uid, boolean pregnancy) {
        super(start, days, cycle, uid, pregnancy);
        startMillis = start;
    }

    public PeriodCompat(PeriodCompat period) {
        setStartDate(period.getStartDate());
        setPeriodDays(period.getPeriodDays());
        setCycleLength(period.getCycle());
        // setPregnancy resets the pregnancy date, so the date is copied after it.
        setPregnancy(period.isPregnancy());
        setPregnancyDate(period.getPregnancyDate());
        setStartMillis(period.getStartMillis());
        setUid(period.getUid());
    }

    public int getPeriodDaysOrZero(boolean showPredict) {
        // With showPredict true, a period length of Integer.MIN_VALUE reads as 0. Any other value,
        // or showPredict false, passes through, so MIN_VALUE with false stays MIN_VALUE.
        return showPredict && getPeriodDays() == Integer.MIN_VALUE ? 0 : getPeriodDays();
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", this.getStartDate());
            // Written with showPredict true, so MIN_VALUE is stored as 0.
            jsonObject.put("period", getPeriodDaysOrZero(true));
            jsonObject.put("cycle", this.getCycle());
            jsonObject.put("pregnancy", isPregnancy());
            jsonObject.put("uid", getUid());
            // Uses the key "pregnancy_date" here, while loadJson reads "pregnancyDate", the key
            // toDateJsonString writes.
            jsonObject.put("pregnancy_date", getPregnancyDate());
            jsonObject.put("date_str", DateUtil.formatDate(getStartDate()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String toJsonString() {
        return toJson().toString();
    }

    public void loadJson(String jsonString) {
        // Text starting with "{" is the toDateJsonString form; anything else is taken as a bare
        // integer, so "12" sets 12. A null or non-numeric string throws NumberFormatException,
        // which is caught, leaving pregnancyDate as it was.
        if (jsonString != null && jsonString.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Read only for a pregnancy; a missing key gives 0.
                if (isPregnancy()) {
                    pregnancyDate = jsonObject.optInt("pregnancyDate", 0);
                }
                String dateString = jsonObject.optString("date_str", "");
                if (!dateString.equals("")) {
                    setStartDate(DateUtil.parseDate(dateString));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                pregnancyDate = Integer.parseInt(jsonString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public String toDateJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date_str", DateUtil.formatDate(getStartDate()));
            if (isPregnancy()) {
                jsonObject.put("pregnancyDate", pregnancyDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setPregnancyDate(int date) {
        pregnancyDate = date;
    }

    public int getPregnancyDate() {
        return pregnancyDate;
    }

    @Override
    public void setPregnancy(boolean pregnancy) {
        // Every call, even one that keeps the flag unchanged, sets the pregnancy date to 0.
        setPregnancyDate(0);
        super.setPregnancy(pregnancy);
    }


    public boolean isPregnancyConfirmed() {
        return pregnancyConfirmed;
    }

    public void setPregnancyConfirmed(boolean pregnancyConfirmed) {
        this.pregnancyConfirmed = pregnancyConfirmed;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getStartMillis() {
        return startMillis;
    }

    @Override
    public void setStartDate(long startDate) {
        // Keeps startMillis in step, and loadJson's date_str passes through here.
        super.setStartDate(startDate);
        this.startMillis = startDate;
    }

    /**
     * getPeriodDays, getPeriodLength and calcMensesLength are further names for
     * getPeriodDaysOrZero.
     */
    public int getPeriodDays(boolean showPredict) {
        return getPeriodDaysOrZero(showPredict);
    }

    public int getPeriodLength(boolean showPredict) {
        return getPeriodDaysOrZero(showPredict);
    }

    public int calcMensesLength(boolean showPredict) {
        return getPeriodDaysOrZero(showPredict);
    }

    public int getPregnancyOffset() {
        return getPregnancyDate();
    }

    /**
     * The temp1 column: the object form that loadJson reads back.
     */
    public String getTemp1() {
        return toDateJsonString();
    }
}
