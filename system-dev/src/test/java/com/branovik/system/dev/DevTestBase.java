/*
 * Harness for the dev service's tests, which run a full Spring Boot context under the test profile
 * and call it through MockMvc. perform sends a request with an optional JSON body and fails unless
 * the status is 200; call parses that response as JSON, and value takes the envelope's value
 * field, so each helper builds on the one before it.
 */
package com.branovik.system.dev;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The dev service on MariaDB and Redis, called through MockMvc.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
abstract class DevTestBase {

    @Autowired
    MockMvc mvc;
    @Autowired
    ObjectMapper mapper;

    /**
     * Builds a filter with one EQUAL condition: eq("name", "x") gives
     * {"queries":[{"property":"name","value":"x","operation":"EQUAL"}]}. Both strings go in
     * unescaped, so they must not contain quotes or backslashes.
     */
    static String eq(String property, String value) {
        return "{\"queries\":[{\"property\":\"" + property + "\",\"value\":\"" + value + "\",\"operation\":\"EQUAL\"}]}";
    }

    /** The response of a call with an optional JSON body, which must answer 200. */
    MockHttpServletResponse perform(MockHttpServletRequestBuilder request, Object body) throws Exception {
        if (body != null) {
            // A String body is sent as it is, so prebuilt JSON such as eq's output is not quoted
            // again; any other object is serialised by the mapper.
            request.contentType(MediaType.APPLICATION_JSON).content(body instanceof String s ? s : mapper.writeValueAsString(body));
        }
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse();
    }

    /** The whole {state, message, value} envelope. */
    JsonNode call(MockHttpServletRequestBuilder request, Object body) throws Exception {
        return mapper.readTree(perform(request, body).getContentAsString());
    }

    JsonNode value(MockHttpServletRequestBuilder request, Object body) throws Exception {
        // Null when the envelope has no value field.
        return call(request, body).get("value");
    }
}
