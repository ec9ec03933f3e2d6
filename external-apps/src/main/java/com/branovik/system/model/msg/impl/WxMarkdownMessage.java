/*
 * Builds a message of type markdown: the constructor sets the user, party and agent fields on the
 * base class, then joins a title and three descriptions into one markdown string held by the
 * nested content object. getMsgtype reports "markdown", and toString renders the whole object as
 * JSON.
 */
package com.branovik.system.model.msg.impl;

import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.system.model.msg.WxBaseMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WxMarkdownMessage extends WxBaseMessage {
	
	private static final Log logger = LogFactory.getLog(WxMarkdownMessage.class);

	private MarkdownContent markdown;
	
	public WxMarkdownMessage(String toUser, String toParty, String agentid, String title, String description1, String description2,String description3) {
		super.setTouser(toUser);
		super.setToparty(toParty);
		super.setAgentid(agentid);
		//markdwon格式的颜色都是在<font></font>标签使用,注释，不需要标注
		description1 = "<font color=\"comment\">"+description1+"</font> \n ";
		// description2 gets a trailing line break only when a warning line follows it.
		description2 = StringUtil.isEmpty(description3)?description2:description2+" \n ";
		//警告
		description3 = StringUtil.isEmpty(description3)?"":"<font color=\"warning\">"+description3+"</font>";
		// Example: title "A", descriptions "x", "y", "" give "######  A \n <font
		// color=\"comment\">x</font> \n y".
		MarkdownContent markdownContent = new MarkdownContent("######  "+title+" \n "+description1+description2+description3);
		setMarkdown(markdownContent);
	}

	@Override
	public String getMsgtype() {
		return "markdown";
	}

	public MarkdownContent getMarkdown() {
		return markdown;
	}

	public void setMarkdown(MarkdownContent markdown) {
		this.markdown = markdown;
	}

	class MarkdownContent {
		
		public MarkdownContent(String content) {
			this.content = content;
		}

		private String content;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
	
	@Override
	public String toString(){
		String msgStr = "";
		try {
			msgStr = JsonUtil.toJson(this);
		} catch (Exception e) {
			// If serialization fails, the error is logged and "" is returned.
			logger.error(e);
		}
		return msgStr;
	}
}
