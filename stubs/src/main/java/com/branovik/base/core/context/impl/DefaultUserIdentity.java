package com.branovik.base.core.context.impl;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's identity of the user centre: its id and display name.
 */
@Getter
@Setter
public class DefaultUserIdentity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;
}
