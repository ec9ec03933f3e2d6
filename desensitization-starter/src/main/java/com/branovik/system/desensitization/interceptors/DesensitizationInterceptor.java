package com.branovik.system.desensitization.interceptors;

import com.branovik.system.desensitization.filters.ResultSetFilter;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.parser.CCJSqlParserManager;
import net.sf.jsqlparser.util.TablesNamesFinder;

import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;

/**
 * Runs around MyBatis result-set mapping, so filters see the mapped objects before the mapper
 * method returns them.
 */
@Intercepts({@Signature(type = ResultSetHandler.class, method = "handleResultSets",args = Statement.class)})
public class DesensitizationInterceptor implements Interceptor {

    // Empty by default, so the interceptor passes results through until filters are set.
    List<ResultSetFilter> filters = new ArrayList<>();

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object result = null;
        try{
            Object target = invocation.getTarget();
            // Reads private fields of the concrete handler by name, below the proxies of other
            // plugins; the handler must declare "mappedStatement" and "boundSql" itself, or
            // getDeclaredField throws and the query fails.
            MappedStatement ms = getByPropertyName(target,"mappedStatement");
            BoundSql boundSql = getByPropertyName(target,"boundSql");
            String id = ms.getId();

            result = invocation.proceed();


            String sql = boundSql.getSql();
            // Table names come from parsing the bound SQL; text the parser rejects throws and
            // fails the query.
            List<String> tableNames = getTableNames(sql);
            // Every supporting filter runs, in list order, on the same result object, so later
            // filters see earlier changes.
            for(ResultSetFilter f:filters){
                if(f.support(id,sql,tableNames)){
                    f.handle(result);
                }
            }
            return result;
        }catch (Exception e){
            // Failures reach the caller: a result that could not be filtered is never returned.
            throw e;
        }

    }



    // Looks only at the runtime class's own declared fields, not inherited ones; the cast is
    // unchecked, so a type mismatch surfaces at the caller's assignment.
    public <C> C getByPropertyName(Object obj,String name)throws Exception{
        // A handler wrapped by other plugins is read through each proxy's Plugin target.
        if (Proxy.isProxyClass(obj.getClass())) {
            return getByPropertyName(getByPropertyName(Proxy.getInvocationHandler(obj), "target"), name);
        }
        Class<?> c = obj.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (C) f.get(obj);
    }

    public List<String> getTableNames(String sql)throws Exception{
        // Parses a single statement; the fully qualified name avoids a clash with
        // java.sql.Statement.
        net.sf.jsqlparser.statement.Statement statement = new CCJSqlParserManager().parse(new StringReader(sql));
        return new TablesNamesFinder().getTableList(statement);

    }

    public List<ResultSetFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<ResultSetFilter> filters) {
        this.filters = filters;
    }
}
