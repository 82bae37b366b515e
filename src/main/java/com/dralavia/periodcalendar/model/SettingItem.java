package com.dralavia.periodcalendar.model;

/**
 * One row of a settings-style list (settings, reminders, backup, help lists). type picks the row
 * kind the adapters draw: 0 plain, 1 check box, 2 radio, 4 image button, 5 section title,
 * 6 value on the right, 7 empty section title. titleId (a string resource id) or id tells the
 * screen which row was tapped; detail is the value or summary line; the listeners carry what a
 * check box or button does.
 */
public class SettingItem {

    /**
     * What tapping a row's button or info icon does.
     */
    public interface SettingItemAction {
        void onClick();
    }

    /**
     * Called when the row's check box is tapped, with the new checked state.
     */
    public interface OnToggleListener {
        void onToggle(boolean checked, SettingItem item);
    }

    private int type;
    private int id;
    private String title = "";
    private int titleId;
    private String detail = "";
    private boolean showSummary = true;
    private String description = "";
    private int icon;
    private int buttonIcon;
    private boolean checked;
    private boolean enabled;
    private boolean showDivider = true;
    private boolean video;
    private int newState = 1;
    private OnToggleListener checkListener;
    private SettingItemAction action;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        setTitle(name);
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleRes() {
        return getTitleId();
    }

    public void setTitleRes(int titleRes) {
        setTitleId(titleRes);
    }

    public int getTitleResId() {
        return getTitleId();
    }

    public void setTitleResId(int titleResId) {
        setTitleId(titleResId);
    }

    public int getNameId() {
        return getTitleId();
    }

    public void setNameId(int nameId) {
        setTitleId(nameId);
    }

    /**
     * The value or summary line; empty when there is none or the summary is switched off.
     */
    public String getDetail() {
        return showSummary ? detail : "";
    }

    public String getDetailKey() {
        return getDetail();
    }

    public void setSubtitle(String subtitle) {
        this.detail = subtitle;
    }

    public void setSummary(String summary) {
        setSubtitle(summary);
    }

    public void setValue(String value) {
        setSubtitle(value);
    }

    public void setShowSummary(boolean showSummary) {
        this.showSummary = showSummary;
    }

    /**
     * A second explanatory line under the row; never null.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIconRes() {
        return getIcon();
    }

    public void setIconRes(int iconRes) {
        setIcon(iconRes);
    }

    public int getButtonImage() {
        return buttonIcon;
    }

    public void setButtonIcon(int buttonIcon) {
        this.buttonIcon = buttonIcon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Whether the row's own check box or button takes taps.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isClickable() {
        return isEnabled();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean hasDivider() {
        return showDivider;
    }

    public boolean isShowDivider() {
        return hasDivider();
    }

    public void setShowLine(boolean showLine) {
        this.showDivider = showLine;
    }

    /**
     * Whether the row opens a video and shows the video mark.
     */
    public boolean hasVideo() {
        return video;
    }

    public boolean isVideo() {
        return hasVideo();
    }

    public void setShowArrow(boolean showArrow) {
        this.video = showArrow;
    }

    public void setMarked(boolean marked) {
        setShowArrow(marked);
    }

    /**
     * 0 when the row carries the "new" badge.
     */
    public int getNewState() {
        return newState;
    }

    public int getNewFlag() {
        return getNewState();
    }

    public OnToggleListener getCheckListener() {
        return checkListener;
    }

    public void setListener(OnToggleListener listener) {
        this.checkListener = listener;
    }

    public SettingItemAction getAction() {
        return action;
    }

    public SettingItemAction getInfoAction() {
        return getAction();
    }

    public SettingItemAction getButtonAction() {
        return getAction();
    }

    public SettingItemAction getClickListener() {
        return getAction();
    }

    public void setListener(SettingItemAction action) {
        this.action = action;
    }
}
