/*
 * Tree node for a file classification, with children holding nested nodes of the same shape and
 * parentId pointing up.
 */
package com.branovik.system.core.i18n.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 附件分类信息VO（分类树节点）
 */
@Getter
@Setter
public class SystemFileClassifyVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    //父节点ID，根节点为"0"
    private String parentId;

    private List<SystemFileClassifyVO> children;
}
