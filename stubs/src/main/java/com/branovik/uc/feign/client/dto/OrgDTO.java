package com.branovik.uc.feign.client.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the user centre's organisation: one entry of base.uc.orgs, with its ids on external
 * platforms keyed dingtalkId / wxWorkId / flybookId ("unites").
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
public class OrgDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String code;

    private String name;

    /** "0" for a top-level organisation. */
    private String parentId = "0";

    private Integer orderNo;

    private String pathName;

    private Map<String, String> unites = new LinkedHashMap<>();
}
