package com.branovik.system.desensitization.example;

import com.alibaba.druid.spring.boot3.autoconfigure.DruidDataSourceAutoConfigure;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Example host of the desensitization starter: prints the rows of one query on its own table,
 * masked by the rules the system runtime service holds for that table.
 */
@SpringBootApplication(exclude = DruidDataSourceAutoConfigure.class)
public class DesensitizationExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(DesensitizationExampleApplication.class, args);
    }

    /**
     * Runs once after startup and prints each row map as the starter returns it, masked columns
     * included.
     */
    @Bean
    CommandLineRunner printCustomers(CustomerDao customerDao) {
        return args -> customerDao.listCustomers().forEach(System.out::println);
    }
}
