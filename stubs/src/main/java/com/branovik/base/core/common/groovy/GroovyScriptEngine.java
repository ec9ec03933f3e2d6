package com.branovik.base.core.common.groovy;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * Stand-in for the maker's script engine: runs a Groovy script with the given variables and
 * returns its result. Each script text is compiled once.
 */
public class GroovyScriptEngine {

    private final GroovyShell shell = new GroovyShell();

    private final Map<String, Class<? extends Script>> scripts = new ConcurrentHashMap<>();

    public Object executeObject(String script, Map<String, Object> vars) {
        Class<? extends Script> type = scripts.computeIfAbsent(script, s -> shell.parse(s).getClass());
        return InvokerHelper.createScript(type, new Binding(vars)).run();
    }
}
