/*
 * Base for the runtime integration tests: a Spring Boot context under the test profile, called
 * through MockMvc. A static PlatformStubServer is started when the class loads, and
 * @DynamicPropertySource points three portal.platform base-URL properties at its port. Because
 * every subclass yields the same properties, the context cache can reuse one context. call asserts
 * status 200 and returns the whole envelope, value returns its value field, and any returns the
 * envelope whatever the status.
 */
package com.branovik.system.runtime;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.hutool.core.io.resource.ResourceUtil;
import cn.hutool.json.JSONUtil;

import com.branovik.stubs.platform.PlatformStubServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The runtime service on MariaDB and Redis, called through MockMvc; the platforms external-apps calls are the
 * stand-in of stubs/ on a free port (one for all tests, so that they share one context).
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
abstract class RuntimeTestBase {

    /**
     * Starts during class loading, before platformUrls is called, so port() is already set when
     * the properties are read.
     */
    static final PlatformStubServer PLATFORM = startPlatform();

    static PlatformStubServer startPlatform() {
        try {
            // The configuration is read from platform-stub.json on the classpath, with port 0 so
            // the OS picks a free port; the IOException is wrapped because a static initializer
            // cannot throw a checked exception.
            return PlatformStubServer.start(JSONUtil.parseObj(ResourceUtil.readUtf8Str("platform-stub.json")).set("port", 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @DynamicPropertySource
    static void platformUrls(DynamicPropertyRegistry registry) {
        for (String key : new String[]{"feishu-base-url", "feishu-passport-base-url", "ding-base-url"}) {
            // All three keys resolve to the same server.
            registry.add("portal.platform." + key, () -> "http://127.0.0.1:" + PLATFORM.port());
        }
    }

    @Autowired
    MockMvc mvc;
    @Autowired
    ObjectMapper mapper;

    /** The whole {state, message, value} envelope of a call that answers 200. */
    JsonNode call(MockHttpServletRequestBuilder request, Object body) throws Exception {
        if (body != null) {
            // A String body is sent as is, taken to be JSON already; any other object is
            // serialized with mapper. A null body sets neither content type nor content.
            request.contentType(MediaType.APPLICATION_JSON).content(body instanceof String s ? s : mapper.writeValueAsString(body));
        }
        // A status other than 200 fails the test here, before the body is parsed.
        return mapper.readTree(mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
    }

    JsonNode value(MockHttpServletRequestBuilder request, Object body) throws Exception {
        // Returns null when there is no value field and a NullNode when value is JSON null.
        return call(request, body).get("value");
    }

    /** The envelope of any call, whatever its status. */
    JsonNode any(MockHttpServletRequestBuilder request, Object body) throws Exception {
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body instanceof String s ? s : mapper.writeValueAsString(body));
        }
        return mapper.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString());
    }
}
