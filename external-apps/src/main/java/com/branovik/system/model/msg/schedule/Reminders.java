/*
 * Holds the reminder and repeat settings of a schedule, written to JSON under the snake_case names
 * given by the JsonProperty annotations. By default reminding is on, 15*60 = 900 seconds before
 * the start. The repeat flags, repeat type, repeat end type, interval and timezone default to 0,
 * and the list fields default to null. Plain getters and setters are its only behavior, and no
 * field is checked against another. Callers must therefore keep combinations consistent
 * themselves, for example setting repeatInterval only together with isCustomRepeat = 1.
 */
package com.branovik.system.model.msg.schedule;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A new instance starts with reminding on and is_repeat at 0, which the field comment defines as
 * not repeating.
 */
public class Reminders {

    /**
     * The reminder switch defaults to 1, and the field comments make the reminder fields
     * meaningful only at 1.
     */
    @JsonProperty("is_remind")
    private int isRemind = 1;

    /**
     * 仅在is_remind = 1 时有效。提醒时间距离日程开始时间，单位为秒，详见remind_time_diffs参数。
     */
    @JsonProperty("remind_before_event_secs")
    private int remindBeforeEventSecs = 15*60;


    /**
     * 仅在is_remind = 1 时有效，表示日程提醒时间。提醒时间距离日程开始时间，单位为秒。如果该值为-1表示不提醒，该字段为0且`remind_before_event_secs`为0表示实时提醒。
     */
    @JsonProperty("remind_time_diffs")
    private List<Integer> remindTimeDiffs;

    /**
     * 是否重复，0不重复，1重复
     */
    @JsonProperty("is_repeat")
    private int isRepeat;

    /**
     * repeat_type代表重复类型，0代表每天，1代表每周，2代表每月，5代表每年
     */
    @JsonProperty("repeat_type")
    private int repeatType;

    /**
     * 重复结束类型，0代表永不，1代表重复Y次，2代表重复到某一天
     */
    @JsonProperty("repeat_until")
    private int repeatUntil;

    /**
     * 是否自定义重复
     */
    @JsonProperty("is_custom_repeat")
    private int isCustomRepeat;

    /**
     * 重复日程的重复间隔。例如，如果repeat_type为每周，repeat_interval为2，则每两周重复一次日程。仅在is_custom_repeat = 1 时有效。
     */
    @JsonProperty("repeat_interval")
    private int repeatInterval;

    /**
     * 每周几重复，周一到周日分别对应1-7
     */
    @JsonProperty("repeat_day_of_week")
    private List<Integer> repeatDayOfWeek;

    /**
     * 每月第几天重复，填写整数即可，1代表每月第一天
     */
    @JsonProperty("repeat_day_of_month")
    private List<Integer> repeatDayOfMonth;

    /**
     * Without a JsonProperty annotation, Jackson writes this field under its plain property name,
     * timezone.
     */
    private int timezone;

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public int getIsRemind() {
        return isRemind;
    }

    /**
     * There is no range check, so zero or negative seconds are stored unchanged.
     */
    public void setRemindBeforeEventSecs(int remindBeforeEventSecs) {
        this.remindBeforeEventSecs = remindBeforeEventSecs;
    }

    public int getRemindBeforeEventSecs() {
        return remindBeforeEventSecs;
    }

    /**
     * The caller's list reference itself is stored, so later changes to that list show up in this
     * object and its JSON.
     */
    public void setRemindTimeDiffs(List<Integer> remindTimeDiffs) {
        this.remindTimeDiffs = remindTimeDiffs;
    }

    public List<Integer> getRemindTimeDiffs() {
        return remindTimeDiffs;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public int getIsRepeat() {
        return isRepeat;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatUntil(int repeatUntil) {
        this.repeatUntil = repeatUntil;
    }

    public int getRepeatUntil() {
        return repeatUntil;
    }

    public void setIsCustomRepeat(int isCustomRepeat) {
        this.isCustomRepeat = isCustomRepeat;
    }

    public int getIsCustomRepeat() {
        return isCustomRepeat;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    /**
     * This stores the given list reference as is, like the other list setters, and does not check
     * that entries lie in 1-7.
     */
    public void setRepeatDayOfWeek(List<Integer> repeatDayOfWeek) {
        this.repeatDayOfWeek = repeatDayOfWeek;
    }

    public List<Integer> getRepeatDayOfWeek() {
        return repeatDayOfWeek;
    }

    public void setRepeatDayOfMonth(List<Integer> repeatDayOfMonth) {
        this.repeatDayOfMonth = repeatDayOfMonth;
    }

    public List<Integer> getRepeatDayOfMonth() {
        return repeatDayOfMonth;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getTimezone() {
        return timezone;
    }
}
