/*
 * Node of an external system's department tree; parentid holds the parent's id, and children holds
 * the nested nodes.
 */
package com.branovik.system.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 外部系统部门树节点
 */
@Getter
@Setter
public class WxOrg {

    private String id;

    private String name;

    private String parentid;

    private List<WxOrg> children;
}
