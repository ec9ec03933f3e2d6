/*
 * Serves attachment classification records over REST: detail for one record, a nested tree of all
 * classifications, and deletion of a classification together with its files. The tree is built in
 * memory from one full list. Entities are converted to view objects and grouped by parent id, then
 * children are attached level by level, starting from the group whose parent id is "0". getTree
 * builds the grouping map once, and every recursive setChildren call reads it.
 */
package com.branovik.system.runtime.controller.file;

import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.fileupload.manager.FileClassifyManager;
import com.branovik.base.fileupload.model.DefaultFileClassify;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.file.mapstruct.SystemFileClassifyConvert;
import com.branovik.system.core.i18n.vo.SystemFileClassifyVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 附件分类信息 控制器
 */
@RestController
@RequestMapping("/system/systemFileClassifys/v1")
@Tag(name = "附件分类信息控制器")
public class SystemFileClassifyController extends BaseController<FileClassifyManager, DefaultFileClassify> {

    /**
     * Mapper from classification entities to view objects, which getTree uses to turn the full
     * entity list into tree nodes.
     */
    @Resource
    SystemFileClassifyConvert systemFileClassifyConvert;

    @GetMapping("/detail/{id}")
    @Operation(summary = "附件分类信息数据详情", description = "附件分类信息数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)
    })
    public SystemFileClassifyVO detail(@PathVariable String id) throws Exception {
        return baseService.get(id).copyProperties(SystemFileClassifyVO.class);
    }

    /**
     * 查询分类树
     *
     * @return List<SystemFileClassifyVO>
     */
    @GetMapping("/getTree")
    @Operation(summary = "查询分类树", description = "查询分类树")
    public List<SystemFileClassifyVO> getTree() {
        //获取所有的数据
        List<DefaultFileClassify> systemFileClassifies = baseService.list();
        //对象转换为树对象（嵌套递归children）
        List<SystemFileClassifyVO> systemFileClassifyVos = systemFileClassifyConvert.toVOs(systemFileClassifies);
        //分组数据，key是父节点ID，value是按照这个父节点ID的子节点集合
        Map<String, List<SystemFileClassifyVO>> groupMapList = systemFileClassifyVos.stream().collect(Collectors.groupingBy(e -> {
            // Each node's parent id becomes its group key; Collectors.groupingBy rejects null
            // keys, so every record needs a non-null parent id.
            return e.getParentId();//父节点为0的为根节点
        }));
        // Only nodes whose parent id is "0" start the tree, so records whose parent chain never
        // reaches "0" are left out; if there are no such roots this is null and the endpoint
        // returns null.
        List<SystemFileClassifyVO> list = groupMapList.get("0");//得到最高级的树对象
        setChildren(groupMapList, list);//递归嵌套子集设置子节点
        return list;
    }


    @DeleteMapping(value = "/files/{id}")
    @Operation(summary = "根据分类ID删除，并删除分类下的文件")
    @Parameter(name = "id", description = "分类ID", in = ParameterIn.PATH)
    public ResponseInfoEnums deleteFilesById(@PathVariable String id) {
        // Maps the manager's boolean result onto the success or failure response code.
        return baseService.deleteFilesById(id) ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION;
    }


    /**
     * Attaches children one tree level per call: for each node it looks up the group keyed by that
     * node's id, then recurses on all children found. Example: A (parent 0) and B (parent A) give
     * groups {0:[A], A:[B]}; call one sets A.children=[B], call two finds no group for B, and call
     * three stops on the empty list.
     */
    private void setChildren(Map<String, List<SystemFileClassifyVO>> groupMapList, List<SystemFileClassifyVO> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        /*
         * 1.递归,遍历所有子节点,获取直接子节点并设置到该节点下
         * 2.子节点归总到集合中,套用递归,层级遍历
         * */
        List<SystemFileClassifyVO> allChildren = new ArrayList<>();
        for (SystemFileClassifyVO systemFileClassifyVO : list) {
            // Leaves get null children, not an empty list, because the map has no group keyed by
            // their id.
            systemFileClassifyVO.setChildren(groupMapList.get(systemFileClassifyVO.getId()));
            allChildren.addAll(systemFileClassifyVO.getChildren() == null ? new ArrayList<SystemFileClassifyVO>() : systemFileClassifyVO.getChildren());
        }
        setChildren(groupMapList, allChildren);//递归子集
    }
}
