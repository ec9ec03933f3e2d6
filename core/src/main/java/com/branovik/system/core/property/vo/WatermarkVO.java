/*
 * Watermark fields plus the watermark's scope rows, moved to and from Watermark with
 * copyProperties.
 */
package com.branovik.system.core.property.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;
import com.branovik.system.core.property.model.WatermarkScope;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统水印及其适用范围
 */
@Getter
@Setter
public class WatermarkVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String alias;

    private String content;

    private Integer fontSize;

    private String color;

    private Double opacity;

    private Integer rotate;

    /**
     * Starts empty, so a VO built without scopes gives a watermark with none; getWithScope sets
     * the loaded list.
     */
    private List<WatermarkScope> scopes = new ArrayList<>();
}
