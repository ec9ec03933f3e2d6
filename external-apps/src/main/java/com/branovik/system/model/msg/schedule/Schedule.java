/*
 * WeCom schedule payload; Jackson writes the times as start_time and end_time, and the other
 * fields under their Java names.
 */
package com.branovik.system.model.msg.schedule;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 企业微信日程
 */
@Getter
@Setter
public class Schedule {

    private List<String> admins;

    private List<Attendees> attendees;

    private String summary;

    private String description;

    private Reminders reminders;

    @JsonProperty("start_time")
    private long startTime;

    @JsonProperty("end_time")
    private long endTime;
}
