/*
 * Signature data without audit fields; exportSignature writes the JSON of one of these for each
 * exported signature.
 */
package com.branovik.system.core.property.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import lombok.Getter;
import lombok.Setter;

/**
 * 签章；也是导出文件中每个签章的内容
 */
@Getter
@Setter
public class SignatureVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String alias;

    private String image;

    private String description;
}
