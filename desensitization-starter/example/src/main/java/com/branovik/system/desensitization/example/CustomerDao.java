package com.branovik.system.desensitization.example;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
 * ORDER BY ID_ keeps the row order fixed, and the test reads the rows by index.
 */
@Mapper
public interface CustomerDao {

    /** Rows as maps: the starter masks query results of this shape. */
    @Select("SELECT ID_, NAME_, MOBILE_, ID_CARD_, REMARK_, CITY_ FROM example_customer ORDER BY ID_")
    List<Map<String, Object>> listCustomers();
}
