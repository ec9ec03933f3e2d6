/*
 * A schedule attendee, identified only by userid.
 */
package com.branovik.system.model.msg.schedule;

import lombok.Getter;
import lombok.Setter;

/**
 * 日程参与者
 */
@Getter
@Setter
public class Attendees {

    private String userid;
}
