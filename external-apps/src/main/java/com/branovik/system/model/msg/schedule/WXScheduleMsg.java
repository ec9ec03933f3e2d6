package com.branovik.system.model.msg.schedule;

import com.branovik.base.util.StringUtil;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WXScheduleMsg {

	private Schedule schedule;

	private String agentid; //创建日程的应用agentid
	
    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getAgentid() {
        return agentid;
    }
    
    /**
     * Returns null when wxWorkIds is empty. The comma-separated ids all become attendees, and the
     * first three also become admins.
     */
    public static WXScheduleMsg builder(String agentId,String wxWorkIds,String subject,String desc){
    	if(StringUtil.isEmpty(wxWorkIds)) return null;
    	List<String> users = Arrays.asList(wxWorkIds.split(","));
    	List<String> admins;
    	if(users.size()>3){
    		// subList is a view of the attendee id list, so admins and users share the same
    		// backing array.
    		admins = users.subList(0, 3);
    	}else{
    		admins = users;
    	}
    	List<Attendees> attendees = new ArrayList<>();
    	users.forEach(u->{
    		Attendees ae = new Attendees();
    		ae.setUserid(u);
    		attendees.add(ae);	
    	});
    	// now() uses the JVM default zone, and the conversion below uses the same zone.
    	LocalDateTime today = LocalDateTime.now();
    	// The end is the last moment of the day the schedule starts on (the next day after 23:58).
    	LocalDateTime lastMomentOfTheDay = LocalDateTime.of(today.plusMinutes(2).toLocalDate(), LocalTime.MAX);
    	WXScheduleMsg scheduleMsg = new WXScheduleMsg();
    	scheduleMsg.setAgentid(agentId);
    	Schedule schedule = new Schedule();
    	scheduleMsg.setSchedule(schedule);
    	schedule.setAdmins(admins);
    	schedule.setAttendees(attendees);
    	schedule.setSummary(subject);
    	schedule.setDescription(desc);
    	schedule.setReminders(new Reminders());
        // Start is two minutes from now and the end is 23:59:59.999999999 of that day, both as
        // epoch seconds in the JVM default zone.
        schedule.setStartTime(today.plusMinutes(2).atZone(ZoneId.systemDefault()).toEpochSecond());
        schedule.setEndTime(lastMomentOfTheDay.atZone(ZoneId.systemDefault()).toEpochSecond());
    	return scheduleMsg;
    }
}
