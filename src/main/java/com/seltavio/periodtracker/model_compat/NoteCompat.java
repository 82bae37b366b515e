/*
 * Extends the base note with fertility data: three test results, six cervical fluid levels and
 * three cervix readings. It also holds a JSON pill list, sex and orgasm counts, the row id, and a
 * timestamp kept equal to the date. There are two JSON forms. toJson writes every field, base ones
 * included, and folds a condom flag into a leading "#" on mood; the JSONObject constructor reads
 * that form. toJsonString writes only the extras, leaving out zero values, and loadJson reads them
 * back; this is how the 11-argument constructor fills them. Cervical fluid lives both as six ints
 * and as a comma string that getCervicalFluid rebuilds from the ints.
 */
package com.seltavio.periodtracker.model_compat;

import com.seltavio.periodtracker.database.DateUtil;
import com.seltavio.periodtracker.pill.Pill;
import com.dralavia.periodcalendar.model.Note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteCompat extends Note {
    private double height; //身高
    private int ovulationTest; //排卵试验
    private int fertilityTest; //易孕试验
    private int pregnancyTest; //妊娠试验
    /**
     * Six comma-terminated values in the order of the fields below. getCervicalFluid rebuilds this
     * string from those fields, so the ints are what counts.
     */
    private String cervicalFluid = "0,0,0,0,0,0,"; //宫颈液（格式：分泌量,颜色,质地,气味,手感,拉伸,）
    private int fluidAmount;//分泌量
    private int fluidColor;//颜色
    private int fluidTexture;//质地
    private int fluidOdor;//气味
    private int fluidSensation;//手感
    private int fluidStretch; //拉伸


    private int cervicalPosition; //宫颈位置
    private int cervicalTexture; //宫颈质地
    private int cervix;//宫颈口


    /**
     * Each defaults to "0:0", and the getters turn an empty value back into "0:0". For lastCMInput
     * the text is "row:level", as described before getCmLevel1.
     */
    private String lastTestInput = "0:0";
    private String lastCMInput = "0:0";
    private String lastCMSympInput = "0:0";

    /**
     * Read as "type" by loadJson and written by toJsonString. toJson and the JSONObject
     * constructor do not carry it.
     */
    private int type;
    /**
     * Lives only in memory: no JSON form here reads or writes it.
     */
    private boolean flagged = false;

    private String pillNew = "";

    /**
     * Defaults to 1, and both JSON readers also fall back to 1 when "sextimes" is absent.
     */
    private int sextimes = 1;
    private int orgasmCount = 0;

    /**
     * Tracks the date: setDate and the date-taking constructors set it.
     */
    private long timestamp = 0; //时间戳
    /**
     * True only after loadJson finds a non-empty date_str.
     */
    private boolean hasDateString;
    private long recordId = -1;
    private boolean periodNote;
    private int dayType;

    public NoteCompat() {}

    /**
     * The extras keep their field defaults. Only the base fields and timestamp come from the
     * arguments.
     */
    public NoteCompat(int uid, long date, boolean intimate, String pills, String mood, double temperature, double weight, String symptom, String note) {
        super(uid, date, intimate, pills, mood, temperature, weight, symptom, note);
        timestamp = date;
    }

    /**
     * Reads the toJson form. date_str is preferred; without it, the numeric date is passed through
     * DateUtil.normalizeDate before setDate.
     */
    public NoteCompat(JSONObject contentJson) {
        try {
            String dateString = contentJson.optString("date_str", "");
            if (!dateString.equals("")) {
                setDate(DateUtil.parseDate(dateString));
            } else {
                setDate(DateUtil.normalizeDate(contentJson.optLong("date"), 12));
            }
            setIntimate(contentJson.optBoolean("intimate"));
            String mood = contentJson.optString("mood");
            // "condom" is required. getBoolean throws when it is missing or not a boolean, and the
            // catch below then skips every later field. When it is true the mood gets a leading
            // "#" (for example "3" becomes "#3"), which toJson strips again.
            if (contentJson.getBoolean("condom")) {
                mood = "#" + mood;
            }
            setMood(mood);
            setNote(contentJson.optString("note"));
            setPill(contentJson.optString("pill"));
            setSymptom(contentJson.optString("symptom"));
            // optDouble yields NaN for a missing key, which is why toJson skips NaN height,
            // temperature and weight.
            setTemperature(contentJson.optDouble("temperature"));
            setUid(contentJson.optInt("uid"));
            setWeight(contentJson.optDouble("weight"));
            setHeight(contentJson.optDouble("height"));
            setOvulationTest(contentJson.optInt("ovulation_test"));
            setFertilityTest(contentJson.optInt("fertilityTest"));
            setPregnancyTest(contentJson.optInt("pregnancyTest"));
            // Goes through setCervicalFluid so the six fluid ints are filled as well.
            setCervicalFluid(contentJson.optString("cervicalFluid", "0,0,0,0,0,0,"));
            setLastCMInput(contentJson.optString("lastCMInput", "0:0"));
            setLastCMSympInput(contentJson.optString("lastCMSympInput", "0:0"));
            setLastTestInput(contentJson.optString("lastTestInput", "0:0"));
            setCervicalPosition(contentJson.optInt("cervicalPosition"));
            setCervicalTexture(contentJson.optInt("cervicalTexture"));
            setCervix(contentJson.optInt("cervix"));
            setPillNew(contentJson.optString("pill_new", ""));
            setSextimes(contentJson.optInt("sextimes", 1));
            // The key is spelled "organsm" in every reader and writer here. Changing it in one
            // place breaks the round trip.
            setOrgasmCount(contentJson.optInt("organsm"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a stored row: base columns come from the arguments and extras come from content
     * through loadJson. When content has a date_str, it replaces date and timestamp.
     */
    public NoteCompat(long recordId, int uid, long date, boolean intimate, String pills, String mood, double temperature, double weight, String symptom, String note, String content) {
        super(uid, date, intimate, pills, mood, temperature, weight, symptom, note);
        this.recordId = recordId;
        timestamp = date;
        loadJson(content);
    }

    public JSONObject toJson() {
        String mood;
        JSONObject contentJson = new JSONObject();
        try {
            // Both the numeric date and, at the end, date_str are written. The JSONObject
            // constructor prefers date_str.
            contentJson.put("date", getDate());
            if (!Double.isNaN(getHeight())) {
                contentJson.put("height", getHeight());
            }
            if (!Double.isNaN(getTemperature())) {
                contentJson.put("temperature", getTemperature());
            }
            contentJson.put("uid", getUid());
            if (!Double.isNaN(getWeight())) {
                contentJson.put("weight", getWeight());
            }
            boolean condom = false;
            mood = getMood();
            // Splits the leading "#" off into the condom flag. "#2" writes mood "2" with condom
            // true, and "#" alone writes an empty mood with condom true.
            if (mood.startsWith("#")) {
                if (mood.length() > 1) {
                    mood = mood.substring(1);
                } else {
                    mood = "";
                }
                condom = true;
            }
            contentJson.put("condom", condom);
            contentJson.put("mood", mood);
            contentJson.put("note", getNote());
            contentJson.put("pill", getPill());
            contentJson.put("symptom", getSymptom());
            contentJson.put("intimate", isIntimate());
            contentJson.put("ovulation_test", ovulationTest);
            contentJson.put("fertilityTest", fertilityTest);
            contentJson.put("pregnancyTest", pregnancyTest);
            contentJson.put("cervicalFluid", getCervicalFluid());
            contentJson.put("lastCMInput", lastCMInput);
            contentJson.put("lastCMSympInput", lastCMSympInput);
            contentJson.put("lastTestInput", lastTestInput);
            contentJson.put("cervicalPosition", cervicalPosition);
            contentJson.put("cervicalTexture", cervicalTexture);
            contentJson.put("cervix", cervix);
            contentJson.put("pill_new", pillNew);
            contentJson.put("sextimes", sextimes);
            contentJson.put("organsm", orgasmCount);
            contentJson.put("date_str", DateUtil.formatDate(getDate()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentJson;
    }



    /**
     * Null, an empty string or the text "null" leaves every extra at its current value. Only
     * extras are read, except that a non-empty date_str replaces the date through setDate. Absent
     * numbers become 0, and sextimes becomes 1.
     */
    public void loadJson(String content) {
        if (content == null || content.equals("") || content.equals("null")) {
            return;
        }
        try {
            JSONObject contentJson = new JSONObject(content);
            // A missing height becomes 0 here, whereas the JSONObject constructor leaves NaN.
            height = contentJson.optDouble("height", 0);
            ovulationTest = contentJson.optInt("ovulation_test", 0);
            fertilityTest = contentJson.optInt("fertilityTest", 0);
            pregnancyTest = contentJson.optInt("pregnancyTest", 0);
            setCervicalFluid(contentJson.optString("cervicalFluid", "0,0,0,0,0,0,"));
            setLastCMInput(contentJson.optString("lastCMInput", "0:0"));
            setLastCMSympInput(contentJson.optString("lastCMSympInput", "0:0"));
            setLastTestInput(contentJson.optString("lastTestInput", "0:0"));
            cervicalPosition = contentJson.optInt("cervicalPosition", 0);
            cervicalTexture = contentJson.optInt("cervicalTexture", 0);
            cervix = contentJson.optInt("cervix", 0);
            type = contentJson.optInt("type", 0);
            pillNew = contentJson.optString("pill_new", "");
            sextimes = contentJson.optInt("sextimes", 1);
            orgasmCount = contentJson.optInt("organsm", 0);
            String dateString = contentJson.optString("date_str", "");
            if (!dateString.equals("")) {
                hasDateString = true;
                setDate(DateUtil.parseDate(dateString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds only the extras plus date_str. Zero tests, zero cervix readings and a zero or NaN
     * height are left out. Because loadJson reads a missing key as 0, the value survives the round
     * trip; for example, ovulationTest 0 writes no key and loads back as 0.
     */
    public String toJsonString() {
        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("date_str", DateUtil.formatDate(getDate()));
            if (!Double.isNaN(height) && height != 0) {
                contentJson.put("height", height);
            }
            if (ovulationTest != 0) {
                contentJson.put("ovulation_test", ovulationTest);
            }
            if (fertilityTest != 0) {
                contentJson.put("fertilityTest", fertilityTest);
            }
            if (pregnancyTest != 0) {
                contentJson.put("pregnancyTest", pregnancyTest);
            }
            contentJson.put("cervicalFluid", getCervicalFluid());
            // These fields are written directly, not through their getters. An empty value is
            // therefore stored as an empty string unless a getter already reset it to "0:0".
            contentJson.put("lastTestInput", lastTestInput);
            contentJson.put("lastCMInput", lastCMInput);
            contentJson.put("lastCMSympInput", lastCMSympInput);
            if (cervicalPosition != 0) {
                contentJson.put("cervicalPosition", cervicalPosition);
            }
            if (cervicalTexture != 0) {
                contentJson.put("cervicalTexture", cervicalTexture);
            }
            if (cervix != 0) {
                contentJson.put("cervix", cervix);
            }
            contentJson.put("type", type);
            contentJson.put("pill_new", pillNew);
            contentJson.put("sextimes", sextimes);
            contentJson.put("organsm", orgasmCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentJson.toString();
    }

    /**
     * Each name is followed by a comma, so pills A and B give "A,B,". No pills give an empty
     * string.
     */
    public String getPillsString() {
        StringBuilder sb = new StringBuilder();
        ArrayList<Pill> pills = getPills();
        Pill p;
        for (int i = 0; i < pills.size(); i++) {
            p = pills.get(i);
            sb.append(p.getName());
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * pill_new 格式[{"pill_name":...,"id":...,"input_time":...}]，无法解析时按旧的 pill 字段（逗号分隔）读取
     *
     * @return ArrayList<Pill>
     */
    public ArrayList<Pill> getPills() {
        // pillNew wins when it is a non-empty bracketed array other than "[]". A non-empty pillNew
        // without both brackets returns an empty list, since neither branch reads anything.
        ArrayList<Pill> pills = new ArrayList<>();
        if (getPillNew() != null && !getPillNew().equals("") && !getPillNew().equals("[]")) {
            if (getPillNew().startsWith("[") && getPillNew().endsWith("]")) {
                try {
                    JSONArray jsonArray = new JSONArray(getPillNew());
                    JSONObject jsonObject;
                    Pill p;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        p = new Pill();
                        p.setName(jsonObject.optString("pill_name", "").trim());
                        // A JSON pill without an id gets -1. Pills from the comma field always get
                        // 0.
                        p.setId(jsonObject.optLong("id", -1));
                        p.setExtraData(jsonObject.optString("input_time", ""));
                        pills.add(p);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringTokenizer st = new StringTokenizer(getPill(), ",");
                    Pill p;
                    while (st.hasMoreElements()) {
                        p = new Pill();
                        String pillName = String.valueOf(st.nextElement().toString().trim());
                        p.setName(pillName);
                        p.setId(0L);
                        pills.add(p);
                    }
                }
            }
        } else {
            // Reads the legacy comma list. "Iron, Folic" gives pills "Iron" and "Folic", each with
            // id 0; StringTokenizer skips empty runs between commas.
            StringTokenizer st = new StringTokenizer(getPill(), ",");
            Pill p;
            while (st.hasMoreElements()) {
                p = new Pill();
                String pillName = String.valueOf(st.nextElement().toString().trim());
                p.setName(pillName);
                p.setId(0L);
                pills.add(p);
            }
        }
        return pills;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getOvulationTest() {
        return ovulationTest;
    }

    public void setOvulationTest(int ovulationTest) {
        this.ovulationTest = ovulationTest;
    }

    public int getFertilityTest() {
        return fertilityTest;
    }

    public void setFertilityTest(int fertilityTest) {
        this.fertilityTest = fertilityTest;
    }

    public int getPregnancyTest() {
        return pregnancyTest;
    }

    public void setPregnancyTest(int pregnancyTest) {
        this.pregnancyTest = pregnancyTest;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getPillNew() {
        return pillNew;
    }

    public void setPillNew(String pillNew) {
        this.pillNew = pillNew;
    }


    public int getOrgasmCount() {
        return orgasmCount;
    }

    public void setOrgasmCount(int orgasmCount) {
        this.orgasmCount = orgasmCount;
    }

    public int getSextimes() {
        return sextimes;
    }

    public void setSextimes(int sextimes) {
        this.sextimes = sextimes;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void setDate(long date) {
        super.setDate(date);
        this.timestamp = date;
    }

    public boolean hasDateString() {
        return hasDateString;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getCervicalFluid() {
        // Rebuilt from the ints on each call, overwriting whatever setCervicalFluid stored. Amount
        // 2 and colour 1 with the rest 0 give "2,1,0,0,0,0,".
        cervicalFluid = fluidAmount + "," + fluidColor + "," + fluidTexture + "," + fluidOdor + "," +
                fluidSensation + "," + fluidStretch + ",";
        return cervicalFluid;
    }

    public void setCervicalFluid(String cervicalFluid) {
        this.cervicalFluid = cervicalFluid;
        // Parts are parsed in order, and any failure stops the rest. For "1,2", amount is set to 1
        // and colour to 2, then index 2 throws and the other four keep their old values.
        try {
            setFluidAmount(Integer.parseInt(cervicalFluid.split(",")[0]));
            setFluidColor(Integer.parseInt((cervicalFluid.split(",")[1])));
            setFluidTexture(Integer.parseInt((cervicalFluid.split(",")[2])));
            setFluidOdor(Integer.parseInt((cervicalFluid.split(",")[3])));
            setFluidSensation(Integer.parseInt((cervicalFluid.split(",")[4])));
            setFluidStretch(Integer.parseInt((cervicalFluid.split(",")[5])));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLastTestInput() {
        // An empty value is normalised and stored back, so calling the getter also changes the
        // field.
        if (lastTestInput.equals("")) {
            lastTestInput = "0:0";
        }
        return lastTestInput;
    }

    public void setLastTestInput(String lastTestInput) {
        this.lastTestInput = lastTestInput;
    }

    public String getLastCMInput() {
        if (lastCMInput.equals("")) {
            lastCMInput = "0:0";
        }
        return lastCMInput;
    }

    public void setLastCMInput(String lastCMInput) {
        this.lastCMInput = lastCMInput;
    }

    public String getLastCMSympInput() {
        if (lastCMSympInput.equals("")) {
            lastCMSympInput = "0:0";
        }
        return lastCMSympInput;
    }

    public void setLastCMSympInput(String lastCMSympInput) {
        this.lastCMSympInput = lastCMSympInput;
    }

    /**
     * Fluid amount has no row number and only a setter here. It is read back only through
     * getCervicalFluid.
     */
    public void setFluidAmount(int fluidAmount) {
        this.fluidAmount = fluidAmount;
    }

    public int getFluidColor() {
        return fluidColor;
    }

    public void setFluidColor(int fluidColor) {
        this.fluidColor = fluidColor;
    }

    public int getFluidTexture() {
        return fluidTexture;
    }

    public void setFluidTexture(int fluidTexture) {
        this.fluidTexture = fluidTexture;
    }

    public int getFluidOdor() {
        return fluidOdor;
    }

    public void setFluidOdor(int fluidOdor) {
        this.fluidOdor = fluidOdor;
    }

    public int getFluidSensation() {
        return fluidSensation;
    }

    public void setFluidSensation(int fluidSensation) {
        this.fluidSensation = fluidSensation;
    }

    public int getFluidStretch() {
        return fluidStretch;
    }

    public void setFluidStretch(int fluidStretch) {
        this.fluidStretch = fluidStretch;
    }

    public int getCervicalPosition() {
        return cervicalPosition;
    }

    public void setCervicalPosition(int cervicalPosition) {
        this.cervicalPosition = cervicalPosition;
    }

    public int getCervicalTexture() {
        return cervicalTexture;
    }

    public void setCervicalTexture(int cervicalTexture) {
        this.cervicalTexture = cervicalTexture;
    }

    public int getCervix() {
        return cervix;
    }

    public void setCervix(int cervix) {
        this.cervix = cervix;
    }

    //症状格式 "键:值#"，键 24 存放症状等级
    public int getSymptomLevel() {
        // Tokens are split on "#", and the key is the text before the last ":". "3:1#24:2#" gives
        // 2, and a string without key 24 gives 0. Each token must hold an integer key and value;
        // otherwise Integer.valueOf throws to the caller.
        int symptomLevel = 0;
        String symptom = getSymptom();
        if (symptom != null) {
            StringTokenizer st = new StringTokenizer(symptom, "#");
            String token;
            while (st.hasMoreElements()) {
                token = st.nextElement().toString();
                if (Integer.valueOf(token.substring(0, token.lastIndexOf(":"))) == 24) {
                    symptomLevel = Integer.valueOf(token.substring(token.lastIndexOf(":") + 1));
                    break;
                }
            }
        }
        return symptomLevel;
    }

    public void setSymptomLevel(int symptomLevel) {
        String symptom = getSymptom();
        // With no symptoms, a level of 0 changes nothing. Any other level creates the single token
        // "24:level#".
        if (symptom == null || symptom.equals("")) {
            if (symptomLevel != 0) {
                symptom = "24" + ":" + symptomLevel + "#";
                setSymptom(symptom);
            }
        } else {
            // The string is rebuilt from a HashMap, so token order follows the map rather than the
            // original text, and a repeated key keeps only its last value. For example, "3:1#"
            // with level 2 yields both "3:1#" and "24:2#", while level 0 removes key 24.
            HashMap<Integer, Integer> symptomMap = new HashMap<>();
            StringTokenizer st = new StringTokenizer(symptom, "#");
            String token;
            while (st.hasMoreElements()) {
                token = st.nextElement().toString();
                symptomMap.put(Integer.valueOf(token.substring(0, token.lastIndexOf(":"))), Integer.valueOf(token.substring(token.lastIndexOf(":") + 1)));
            }
            if (symptomLevel == 0) {
                symptomMap.remove(24);
            } else {
                symptomMap.put(24, symptomLevel);
            }
            symptom = "";
            for (int key : symptomMap.keySet()) {
                symptom = symptom + key + ":" + symptomMap.get(key) + "#";
            }
            setSymptom(symptom);
        }
    }

    public boolean hasAnyData() {
        // && binds tighter than ||, so mood counts only when it is neither empty nor "#", the
        // condom mark alone. Pills, intimate, cervical fluid and cervix values are not checked.
        return !getMood().equals("") && !getMood().equals("#")
                || !getSymptom().equals("")
                || getTemperature() != 0
                || getWeight() != 0
                || !getNote().equals("")
                || getOvulationTest() != 0;
    }

    /**
     * Row id in the note table, the record id; -1 while the note is not stored.
     */
    public long getId() {
        return getRecordId();
    }

    public void setId(long id) {
        setRecordId(id);
    }

    /**
     * The temp1 column: the extras as written by toJsonString.
     */
    public String getTemp1() {
        return toJsonString();
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Non-zero when the note marks a period day; stored as "type" in the extras.
     */
    public int getPeriodMark() {
        return getType();
    }

    /**
     * True for the placeholders of period starts that getNotesPage puts among the notes.
     */
    public boolean isPeriodNote() {
        return periodNote;
    }

    public void setPeriodNote(boolean periodNote) {
        this.periodNote = periodNote;
    }

    /**
     * Set by searchNotes: 1 on a recorded period day, 2 on a predicted one, otherwise 0.
     */
    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    /**
     * Returns comma-terminated pill names from getPills, such as "A,B,".
     */
    public String getPillNames() {
        return getPillsString();
    }

    public String getTestValue() {
        return getLastTestInput();
    }

    /**
     * Replaces lastTestInput; nothing accumulates across calls.
     */
    public void addTestRecord(String record) {
        setLastTestInput(record);
    }

    public String getCervicalMucus() {
        return getLastCMInput();
    }

    public String getCmValue() {
        return getLastCMInput();
    }

    /**
     * setCmRecord and markChanged both store lastCMInput. setMucusRecord and markUpdated both
     * store lastCMSympInput.
     */
    public void setCmRecord(String record) {
        setLastCMInput(record);
    }

    public void markChanged(String record) {
        setLastCMInput(record);
    }

    public void setMucusRecord(String record) {
        setLastCMSympInput(record);
    }

    public void markUpdated(String record) {
        setLastCMSympInput(record);
    }

    /*
     * The cervical mucus and cervix screens number their rows 1 to 8, the number that starts
     * lastCMInput ("row:level"): 1 colour, 2 texture, 3 odour, 4 sensation and 5 stretch of the
     * fluid, 6 cervix position, 7 cervix texture and 8 cervix opening. The names below are the
     * screens' names for those levels.
     */

    public int getCmLevel1() {
        // Each name in the groups below only forwards to one fluid or cervix field, so every name
        // in a group reads and writes the same value. For example, setCmLevel1(2) makes
        // getDryLevel() and getGroup1() return 2.
        return getFluidColor();
    }

    public int getGroup1() {
        return getFluidColor();
    }

    /**
     * Returns the fluid colour level, row 1, whatever its name says.
     */
    public int getEnabledState() {
        return getFluidColor();
    }

    public int getDryLevel() {
        return getFluidColor();
    }

    public int getCmDry() {
        return getFluidColor();
    }

    public int getLegacySymptom51() {
        return getFluidColor();
    }

    public void setCmLevel1(int level) {
        setFluidColor(level);
    }

    public void setGroup1(int level) {
        setFluidColor(level);
    }

    public void setEnabledState(int level) {
        setFluidColor(level);
    }

    /**
     * Row 2: fluid texture.
     */
    public int getCmLevel2() {
        return getFluidTexture();
    }

    public int getStickyLevel() {
        return getFluidTexture();
    }

    public int getCmSticky() {
        return getFluidTexture();
    }

    public int getLegacySymptom52() {
        return getFluidTexture();
    }

    public void setCmLevel2(int level) {
        setFluidTexture(level);
    }

    /**
     * Row 3: fluid odour. getCervixLevel, getMucusLevel and getLevel below read the same field.
     */
    public int getCmLevel3() {
        return getFluidOdor();
    }

    public int getCreamyLevel() {
        return getFluidOdor();
    }

    public int getCmCreamy() {
        return getFluidOdor();
    }

    public int getLegacySymptom53() {
        return getFluidOdor();
    }

    public int getCervixLevel() {
        return getFluidOdor();
    }

    public int getMucusLevel() {
        return getFluidOdor();
    }

    public int getLevel() {
        return getFluidOdor();
    }

    public void setCmLevel3(int level) {
        setFluidOdor(level);
    }

    /**
     * Writes fluid odour, not a cervix field; the cervix rows are 6 to 8.
     */
    public void setCervixLevel(int level) {
        setFluidOdor(level);
    }

    public void setMucusLevel(int level) {
        setFluidOdor(level);
    }

    public void setLevel(int level) {
        setFluidOdor(level);
    }

    /**
     * Row 4: fluid sensation.
     */
    public int getCmLevel4() {
        return getFluidSensation();
    }

    public int getGroup4() {
        return getFluidSensation();
    }

    public int getWateryLevel() {
        return getFluidSensation();
    }

    public int getCmWatery() {
        return getFluidSensation();
    }

    public int getLegacySymptom54() {
        return getFluidSensation();
    }

    public void setCmLevel4(int level) {
        setFluidSensation(level);
    }

    public void setGroup4(int level) {
        setFluidSensation(level);
    }

    /**
     * Row 5: fluid stretch.
     */
    public int getCmLevel5() {
        return getFluidStretch();
    }

    public int getGroup5() {
        return getFluidStretch();
    }

    public int getEggWhiteLevel() {
        return getFluidStretch();
    }

    public int getCmEggWhite() {
        return getFluidStretch();
    }

    public int getLegacySymptom55() {
        return getFluidStretch();
    }

    public void setCmLevel5(int level) {
        setFluidStretch(level);
    }

    public void setGroup5(int level) {
        setFluidStretch(level);
    }

    /**
     * Row 6: cervix position. getCervixRow1 and getCervixPosition return the same value.
     */
    public int getCmLevel6() {
        return getCervicalPosition();
    }

    public int getGroup6() {
        return getCervicalPosition();
    }

    public int getCervixRow1() {
        return getCervicalPosition();
    }

    public int getCervixPosition() {
        return getCervicalPosition();
    }

    public void setGroup6(int level) {
        setCervicalPosition(level);
    }

    /**
     * Row 7: cervix texture.
     */
    public int getCmLevel7() {
        return getCervicalTexture();
    }

    public int getGroup7() {
        return getCervicalTexture();
    }

    public int getCervixRow2() {
        return getCervicalTexture();
    }

    public int getCervixTexture() {
        return getCervicalTexture();
    }

    public void setGroup7(int level) {
        setCervicalTexture(level);
    }

    /**
     * Row 8: cervix opening, which is written only through setGroup8 and setCervix.
     */
    public int getCmLevel8() {
        return getCervix();
    }

    public int getGroup8() {
        return getCervix();
    }

    public int getCervixRow3() {
        return getCervix();
    }

    public int getCervixOpenness() {
        return getCervix();
    }

    public void setGroup8(int level) {
        setCervix(level);
    }
}
