/*
 * Starts the application context with the in-memory job admin switched off, and expects a 404 for
 * each job admin request, showing that no handler serves those paths.
 */
package com.branovik.system.runtime;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * With base.xxl-job.in-memory off the job admin endpoints do not exist.
 */
@SpringBootTest(properties = "base.xxl-job.in-memory=false")
class XxlJobOffTest extends RuntimeTestBase {

    @Test
    void noJobAdminEndpoints() throws Exception {
        // One or two requests for each job admin path prefix (job info, group, log and code), each
        // sent with the HTTP method that path uses when the admin is on.
        for (var request : new MockHttpServletRequestBuilder[]{
                get("/system/xxlJobInfos/v1/detail/1"), post("/system/xxlJobInfos/v1/query").content("{}"),
                get("/system/xxlJobGroups/v1/load/1"), delete("/system/xxlJobLogs/v1/logs/clear"),
                get("/system/xxlJobCode/v1/job/1/code")}) {
            mvc.perform(request).andExpect(status().isNotFound());
        }
    }
}
