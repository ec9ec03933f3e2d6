/*
 * Tests the in-process job admin through its HTTP endpoints. Executor groups are created first and
 * jobs are added to a group; manual triggers then write log rows, which the log, chart and clear
 * endpoints read or remove. The helpers chain in that order: group returns the id that job needs,
 * and trigger returns the last log row of a job. Names carry random UUID prefixes, so tests
 * sharing the database do not see each other's rows. The only exception is the totals, which the
 * chart test compares as differences.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * The job admin run inside the service (base.xxl-job.in-memory=true): executor groups, jobs,
 * manual triggers and their logs, statistics and job code.
 */
class XxlJobTest extends RuntimeTestBase {

    static final String GROUPS = "/system/xxlJobGroups/v1";
    static final String JOBS = "/system/xxlJobInfos/v1";
    static final String LOGS = "/system/xxlJobLogs/v1";

    /**
     * The first eight hex characters of a random UUID, enough to keep app names and job
     * descriptions apart between tests.
     */
    static String unique() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** Creates a group with those addresses (hand-entered when given) and returns its id. */
    String group(String addresses) throws Exception {
        String app = "app-" + unique();
        // With null the group gets addressType 0 and an empty address list, so it has no executor
        // to run on; the failed-trigger cases rely on this. A given list is stored with
        // addressType 1.
        assertTrue(call(post(GROUPS), Map.of("appname", app, "title", "t " + app, "addressType", addresses == null ? 0 : 1,
                "addressList", addresses == null ? "" : addresses)).get("state").asBoolean());
        // The create response is only checked for state, so the id is then found by the unique
        // appname.
        return query(GROUPS, "appname", app).get("id").asText();
    }

    Map<String, Object> jobBody(String group, String desc, String cron) {
        // The fixed fields are copied into a HashMap because callers change the body: they put an
        // id or remove author or executorHandler.
        Map<String, Object> job = new HashMap<>(Map.of("jobGroup", group, "jobDesc", desc, "author", "admin", "scheduleType", "CRON",
                "glueType", "BEAN", "executorHandler", "demoHandler", "executorParam", "p0"));
        job.put("scheduleConf", cron);
        return job;
    }

    /** Adds a job and returns its id. */
    String job(String group, String cron) throws Exception {
        String desc = "job " + unique();
        // add replies 保存成功 without an id, so the id is found afterwards by the job's unique
        // description.
        assertEquals("保存成功", value(post(JOBS + "/add"), jobBody(group, desc, cron)).asText());
        return query(JOBS, "jobDesc", desc).get("id").asText();
    }

    /** The last row whose property has that value. */
    JsonNode query(String base, String property, Object value) throws Exception {
        // Sends one condition matching property to value. path(size - 1) takes the last row
        // returned; on an empty result it becomes path(-1), which gives a missing node instead of
        // throwing.
        JsonNode rows = value(post(base + "/query"), Map.of("queries", new Object[]{Map.of("property", property, "value", value)})).get("rows");
        return rows.path(rows.size() - 1);
    }

    JsonNode detail(String id) throws Exception {
        return value(get(JOBS + "/detail/" + id), null);
    }

    JsonNode trigger(String job, String param, String addresses) throws Exception {
        // addressList is added only when given. Otherwise the request carries just the id and the
        // parameter, and the group's addresses apply.
        var request = get(JOBS + "/triggerJob").param("id", job).param("executorParam", param);
        assertEquals("执行成功", value(addresses == null ? request : request.param("addressList", addresses), null).asText());
        // jobId is filtered as an Integer, not as the string id, and the last matching log row is
        // returned.
        return query(LOGS, "jobId", Integer.valueOf(job));
    }

    JsonNode chartToday() throws Exception {
        // The range covers the whole current local day, from 00:00:00 to 23:59:59.
        String today = LocalDate.now().toString();
        return value(get(JOBS + "/chart").param("startDate", today + " 00:00:00").param("endDate", today + " 23:59:59"), null);
    }

    @Test
    void groupAndTwoJobsCreatedOneUpdated() throws Exception {
        String group = group("10.0.0.1:9999");
        assertEquals("10.0.0.1:9999", value(get(GROUPS + "/load/" + group), null).get("addressList").asText());
        String first = job(group, "0 0 1 * * ?");
        String second = job(group, "0 0 2 * * ?");
        // The update sends the full body with the first job's id. The second job's schedule is
        // then checked to be unchanged.
        Map<String, Object> changed = jobBody(group, "renamed " + first, "0 30 3 * * ?");
        changed.put("id", first);
        assertEquals("保存成功", value(post(JOBS + "/update"), changed).asText());
        assertEquals("renamed " + first, detail(first).get("jobDesc").asText());
        assertEquals("0 30 3 * * ?", detail(first).get("scheduleConf").asText());
        assertEquals("0 0 2 * * ?", detail(second).get("scheduleConf").asText());

        // refusals: a job without author, in an unknown group, a BEAN job without handler; a group without name
        Map<String, Object> noAuthor = jobBody(group, "x", "0 0 1 * * ?");
        noAuthor.remove("author");
        assertTrue(any(post(JOBS + "/add"), noAuthor).get("message").asText().contains("负责人"));
        assertTrue(any(post(JOBS + "/add"), jobBody("-1", "x", "0 0 1 * * ?")).get("message").asText().contains("执行器"));
        Map<String, Object> noHandler = jobBody(group, "x", "0 0 1 * * ?");
        noHandler.remove("executorHandler");
        assertTrue(any(post(JOBS + "/add"), noHandler).get("message").asText().contains("JobHandler"));
        // A group update without a title is refused with a message naming the missing name field.
        JsonNode noTitle = any(put(GROUPS), Map.of("id", group, "appname", "a"));
        assertFalse(noTitle.get("state").asBoolean());
        assertTrue(noTitle.get("message").asText().contains("名称"));
    }

    @Test
    void startSetsRunningWithNextTimeStopClears() throws Exception {
        // start sets triggerStatus to 1 and a next fire time in the future; stop resets both to 0.
        String job = job(group(null), "0 0 1 * * ?");
        assertEquals("启动成功", value(get(JOBS + "/start").param("ids", job), null).asText());
        assertEquals(1, detail(job).get("triggerStatus").asInt());
        assertTrue(detail(job).get("triggerNextTime").asLong() > System.currentTimeMillis());
        assertEquals("停止成功", value(get(JOBS + "/stop").param("ids", job), null).asText());
        assertEquals(0, detail(job).get("triggerStatus").asInt());
        assertEquals(0, detail(job).get("triggerNextTime").asLong());
    }

    @Test
    void nextTriggerTimesFromCron() throws Exception {
        // For a daily 01:00 cron the endpoint returns five upcoming times as text. The first ends
        // in 01:00:00 and sorts before the second.
        JsonNode times = value(get(JOBS + "/nextTriggerTime").param("scheduleType", "CRON").param("scheduleConf", "0 0 1 * * ?"), null);
        assertEquals(5, times.size());
        assertTrue(times.get(0).asText().endsWith(" 01:00:00"));
        assertTrue(times.get(0).asText().compareTo(times.get(1).asText()) < 0);
    }

    @Test
    void badCronRefused() throws Exception {
        String group = group(null);
        // Hour 25 is out of range, so add is refused with the invalid-schedule message, and update
        // with a non-cron string is refused too.
        JsonNode refused = any(post(JOBS + "/add"), jobBody(group, "bad cron", "0 0 25 * * ?"));
        assertFalse(refused.get("state").asBoolean());
        assertTrue(refused.get("message").asText().contains("调度配置非法"));
        Map<String, Object> update = jobBody(group, "bad cron", "not a cron");
        update.put("id", job(group, "0 0 1 * * ?"));
        assertFalse(any(post(JOBS + "/update"), update).get("state").asBoolean());
        // nextTriggerTime reports a bad cron in another way: it returns a null value with a
        // non-empty message.
        JsonNode next = call(get(JOBS + "/nextTriggerTime").param("scheduleType", "CRON").param("scheduleConf", "not a cron"), null);
        assertTrue(next.get("value").isNull() && !next.get("message").asText().isEmpty());
    }

    @Test
    void manualTriggerWritesLog() throws Exception {
        String job = job(group("10.0.0.2:9999"), "0 0 1 * * ?");
        // Explicit addresses override the group's and appear in the log as given, along with the
        // parameter, the handler, triggerCode 200 and handleCode 0.
        JsonNode log = value(get(LOGS + "/detail/" + trigger(job, "p1", "10.0.0.3:9999,10.0.0.4:9999").get("id").asText()), null);
        assertEquals("p1", log.get("executorParam").asText());
        assertEquals("10.0.0.3:9999,10.0.0.4:9999", log.get("executorAddress").asText());
        assertEquals("demoHandler", log.get("executorHandler").asText());
        assertEquals(200, log.get("triggerCode").asInt());
        assertEquals(0, log.get("handleCode").asInt());

        // without addresses the group's are used; with none at all the trigger fails
        assertEquals("10.0.0.2:9999", trigger(job, "", null).get("executorAddress").asText());
        assertEquals(500, trigger(job(group(null), "0 0 1 * * ?"), "", null).get("triggerCode").asInt());
    }

    @Test
    void chartForTodayCountsTheTriggers() throws Exception {
        String job = job(group(null), "0 0 1 * * ?");
        // Counts are read before and after, so logs from other tests cancel out. The trigger with
        // an explicit address counts as running. The one relying on a group with no addresses
        // counts as failed. Both add a log row.
        JsonNode before = chartToday();
        trigger(job, "", "10.0.0.5:9999");
        trigger(job, "", null);
        JsonNode after = chartToday();
        assertEquals(LocalDate.now().toString(), after.get("triggerDayList").get(0).asText());
        assertEquals(before.get("triggerCountRunningTotal").asInt() + 1, after.get("triggerCountRunningTotal").asInt());
        assertEquals(before.get("triggerCountFailTotal").asInt() + 1, after.get("triggerCountFailTotal").asInt());
        // With a one-day range the first day in the list is today, so its running count equals the
        // running total.
        assertEquals(after.get("triggerCountRunningTotal").asInt(), after.get("triggerDayCountRunningList").get(0).asInt());
        assertEquals(before.get("jobLogCount").asInt() + 2, after.get("jobLogCount").asInt());
        assertTrue(after.get("jobInfoCount").asInt() >= 1 && after.has("executorCount") && after.has("jobLogSuccessCount"));
    }

    @Test
    void jobCodeSavedAndRead() throws Exception {
        String job = job(group(null), "0 0 1 * * ?");
        String code = "/system/xxlJobCode/v1/";
        // The code is saved twice. The detail shows only the second source and remark, while
        // glueType stays BEAN from the job's creation; jobId -1 is refused.
        assertEquals("操作成功", value(post(code + "code"), Map.of("jobId", job, "glueSource", "echo 1", "glueRemark", "v1")).asText());
        value(post(code + "code"), Map.of("jobId", job, "glueSource", "echo 2", "glueRemark", "v2"));
        JsonNode detail = value(get(code + "job/" + job + "/code"), null);
        assertEquals("echo 2", detail.get("glueSource").asText());
        assertEquals("v2", detail.get("glueRemark").asText());
        assertEquals("BEAN", detail.get("glueType").asText());
        assertFalse(any(post(code + "code"), Map.of("jobId", -1, "glueSource", "x")).get("state").asBoolean());
    }

    @Test
    void logsClearedByGroupJobAndType() throws Exception {
        String group = group("10.0.0.6:9999");
        String first = job(group, "0 0 1 * * ?");
        String second = job(group, "0 0 1 * * ?");
        // Each job gets exactly one log today.
        String firstLog = trigger(first, "", null).get("id").asText();
        String secondLog = trigger(second, "", null).get("id").asText();
        // older than a month: today's logs stay
        assertEquals("日志清理成功", value(delete(LOGS + "/logs/clear").param("jobGroup", group).param("jobId", first).param("type", "1"), null).asText());
        assertEquals(firstLog, query(LOGS, "jobId", Integer.valueOf(first)).get("id").asText());
        // all logs of the first job only
        value(delete(LOGS + "/logs/clear").param("jobGroup", group).param("jobId", first).param("type", "9"), null);
        // Type 9 removes every log of the first job, leaving a missing node, while the second
        // job's log stays.
        assertTrue(query(LOGS, "jobId", Integer.valueOf(first)).isMissingNode());
        assertEquals(secondLog, query(LOGS, "jobId", Integer.valueOf(second)).get("id").asText());
        // Group 0, job 0 and type 10 are refused with state false.
        assertFalse(any(delete(LOGS + "/logs/clear").param("jobGroup", "0").param("jobId", "0").param("type", "10"), null).get("state").asBoolean());
    }

    @Test
    void groupDeletedOnceItsJobsAreRemoved() throws Exception {
        String group = group(null);
        String job = job(group, "0 0 1 * * ?");
        // The group delete is refused with an in-use (使用中) message while a job belongs to it. Once
        // the job is removed the delete succeeds and load returns JSON null.
        JsonNode refused = any(delete(GROUPS + "/group/" + group), null);
        assertFalse(refused.get("state").asBoolean());
        assertTrue(refused.get("message").asText().contains("使用中"));
        assertEquals("删除成功", value(get(JOBS + "/remove").param("ids", job), null).asText());
        assertTrue(call(delete(GROUPS + "/group/" + group), null).get("state").asBoolean());
        assertTrue(value(get(GROUPS + "/load/" + group), null).isNull());
    }
}
