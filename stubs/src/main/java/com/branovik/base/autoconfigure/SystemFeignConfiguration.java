package com.branovik.base.autoconfigure;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.utils.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.codec.Decoder;

import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the maker's Feign set-up of its clients: answers come wrapped as
 * {state, message, value}; the client returns the value, and a false state becomes a
 * BaseException with the message.
 */
public class SystemFeignConfiguration {

    @Bean
    public Decoder envelopeDecoder() {
        ObjectMapper mapper = JsonUtil.getMapper();
        return (response, type) -> {
            JsonNode body = mapper.readTree(response.body().asInputStream());
            if (!body.path("state").asBoolean()) {
                throw new BaseException(body.path("message").asText());
            }
            JsonNode value = body.path("value");
            return value.isMissingNode() || value.isNull() ? null : mapper.readerFor(mapper.constructType(type)).readValue(value);
        };
    }
}
