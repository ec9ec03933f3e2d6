package com.branovik.base.core.tenant.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's tenant initialisation resource: the SQL a service needs to set up a
 * new tenant's database of the given type.
 */
@Getter
@Setter
public class TenantSqlResource implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serviceName;

    private String dbType;

    /** Table definitions. */
    private String ddl;

    /** Seed rows. */
    private String dml;
}
