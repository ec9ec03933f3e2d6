/*
 * Abstract base with no members, which app configuration types such as SmsApp extend.
 */
package com.branovik.system.msg.server.model.app;

public abstract class AppConfig {






}
