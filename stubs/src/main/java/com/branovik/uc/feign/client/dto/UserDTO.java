package com.branovik.uc.feign.client.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the user centre's user: one entry of the user directory (base.uc.users), with the
 * user's ids on external platforms keyed by platform ("unites").
 */
@Getter
@Setter
public class UserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String account;

    private String fullname;

    private String mobile;

    private String email;

    private String tenantId;

    private Map<String, String> unites = new LinkedHashMap<>();

    /** Ids of the user's organisations (base.uc.orgs). */
    private List<String> orgIds = new ArrayList<>();
}
