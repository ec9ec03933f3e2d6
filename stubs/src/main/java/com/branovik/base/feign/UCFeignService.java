package com.branovik.base.feign;

import com.branovik.base.model.CommonResult;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

/**
 * Stand-in for the user centre's client of organisations and of their sync with external
 * platforms (external-apps); served by com.branovik.base.autoconfigure.UCDirectory. Organisations carry their
 * platform ids as dingtalkId / wxWorkId / flybookId; a platform's type is its unite key
 * (dingtalk, wechatwork, flybook).
 */
public interface UCFeignService {

    /** {orgId, <platform id field>} of every organisation that has an id on the platform. */
    List<ObjectNode> getOrgUniteByType(String type);

    /** The organisations under parentOrgId ("0" is the root): id, code, name, parentId, orderNo. */
    List<ObjectNode> getOrgsByparentId(String parentOrgId);

    /** {userId, <platform id field>}: the user's id on a platform. */
    void updateUserUnite(ObjectNode userUnite);

    /** Users without a Feishu id (in one of orgIds, or all): userId, account, fullname, mobile. */
    ArrayNode getUsersNotYetSyncFlybook(List<String> orgIds);

    /** An organisation read from a platform {id, code, name, parentId, <platform id field>, pathName}; value: its local id. */
    CommonResult<String> addOrgFromExterUni(ObjectNode org);

    /** Users read from a platform {userid, name, department[], mobile}, matched by platform id, else by mobile. */
    void batchUpdateUsersFromExterUni(String type, ArrayNode users);

    /** {orgId, <platform id field>}: the organisation's id on a platform. */
    void updateOrgUnite(ObjectNode orgUnite);

    /** The organisations of a user, with their platform ids. */
    ArrayNode getOrgListByUserId(String userId);
}
