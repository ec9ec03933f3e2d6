package com.branovik.system.core.filter;

import java.util.List;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.TypeFilter;

/**
 * Scan exclusion of the system dev service: its scan ("com.branovik.system.*") must not take in the
 * other programs' classes, i.e. their application classes (each would bring its own unfiltered scan)
 * and the packages of the runtime service, the message server and the desensitization example.
 */
public class CustomTypeFilter implements TypeFilter {

    private static final List<String> OTHER_PROGRAMS = List.of("com.branovik.system.runtime.",
        "com.branovik.system.msg.", "com.branovik.system.desensitization.example.");

    @Override
    public boolean match(MetadataReader metadataReader, MetadataReaderFactory metadataReaderFactory) {
        // A true result excludes the class. hasAnnotation sees only a directly present
        // SpringBootApplication, not a meta-annotated one. The trailing dots keep a prefix from
        // matching a longer package name.
        String className = metadataReader.getClassMetadata().getClassName();
        return metadataReader.getAnnotationMetadata().hasAnnotation(SpringBootApplication.class.getName())
            || OTHER_PROGRAMS.stream().anyMatch(className::startsWith);
    }
}
