package com.branovik.system.manager;

public interface FlyBookManager {
	
	/**
	 * 根据userId获取用户信息
	 * @param tenantAccessToken 访问令牌
	 * @param userId 用户id
	 * @return 用户信息
	 * @throws Exception 异常信息
	 */
	String getUserInfo(String tenantAccessToken, String userId) throws Exception;

	/**
	 * 根据code获取用户ID
	 */
	String getAccessUserId(String code) throws Exception;
	
}
