/*
 * Converts file classifications to view objects field by field. toVOs walks the collection in its
 * iteration order, and toVO copies the id, name and parent id of each item into a new object.
 */
package com.branovik.system.core.file.mapstruct;

import com.branovik.base.fileupload.model.DefaultFileClassify;
import com.branovik.system.core.i18n.vo.SystemFileClassifyVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 附件分类MapStruct转换接口实现
 */
@Component
public class SystemFileClassifyConvertImpl implements SystemFileClassifyConvert {

    @Override
    public List<SystemFileClassifyVO> toVOs(Collection<DefaultFileClassify> defaultFileClassifies) {
        // A null collection gives null rather than an empty list; an empty collection gives an
        // empty list.
        if ( defaultFileClassifies == null ) {
            return null;
        }

        // The list is sized to the input because each element yields exactly one entry.
        List<SystemFileClassifyVO> list = new ArrayList<SystemFileClassifyVO>( defaultFileClassifies.size() );
        for ( DefaultFileClassify defaultFileClassify : defaultFileClassifies ) {
            // A null element becomes a null entry, so the result keeps the input's size and order.
            list.add( toVO( defaultFileClassify ) );
        }

        return list;
    }

    protected SystemFileClassifyVO toVO(DefaultFileClassify defaultFileClassify) {
        if ( defaultFileClassify == null ) {
            return null;
        }

        SystemFileClassifyVO systemFileClassifyVO = new SystemFileClassifyVO();

        systemFileClassifyVO.setId( defaultFileClassify.getId() );
        systemFileClassifyVO.setName( defaultFileClassify.getName() );
        systemFileClassifyVO.setParentId( defaultFileClassify.getParentId() );

        return systemFileClassifyVO;
    }
}
