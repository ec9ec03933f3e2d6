package com.branovik.base.autoconfigure;

import com.alicp.jetcache.anno.support.DefaultSpringKeyConvertorParser;
import com.branovik.base.jetcache.support.CustomKeyConvertor;

import java.util.function.Function;

import org.springframework.beans.factory.ObjectProvider;

/**
 * Stand-in for the maker's jetcache hook: a keyConvertor name is first offered to the
 * CustomKeyConvertor beans, then to jetcache's own convertors.
 */
public class CustomKeyConvertorParser extends DefaultSpringKeyConvertorParser {

    private final ObjectProvider<CustomKeyConvertor> convertors;

    public CustomKeyConvertorParser(ObjectProvider<CustomKeyConvertor> convertors) {
        this.convertors = convertors;
    }

    @Override
    public Function<Object, Object> parseKeyConvertor(String convertor) {
        return convertors.orderedStream().filter(c -> c.support(convertor)).findFirst()
                .<Function<Object, Object>>map(c -> c)
                .orElseGet(() -> super.parseKeyConvertor(convertor));
    }
}
