/*
 * An empty abstract subtype of AppConfig that adds no fields or behaviour.
 */
package com.branovik.system.msg.server.model.app.sms;

import com.branovik.system.msg.server.model.app.AppConfig;

public abstract class SmsApp extends AppConfig {
}
