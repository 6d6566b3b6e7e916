/*
 * Carries two title-and-flag pairs that Gson maps from snake_case JSON keys onto camelCase fields
 * through @SerializedName.
 */
package com.norretia.cash.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 公告消息实体
 *
 */
public class MsgFlagBean {
	/**
	 * The annotation string, not the field name, is the JSON key, so renaming the field is
	 * harmless but editing this string breaks the mapping; a key missing from the JSON leaves the
	 * field null.
	 */
	@SerializedName("notice_title")
	private String noticeTitle;
	
	@SerializedName("notice_flag")
	private String noticeFlag;
	
	@SerializedName("announcement_title")
	private String announcementTitle;
	
	@SerializedName("announcement_flag")
	private String announcementFlag;

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeFlag() {
		return noticeFlag;
	}

	public void setNoticeFlag(String noticeFlag) {
		this.noticeFlag = noticeFlag;
	}

	public String getAnnouncementTitle() {
		return announcementTitle;
	}

	public void setAnnouncementTitle(String announcementTitle) {
		this.announcementTitle = announcementTitle;
	}

	public String getAnnouncementFlag() {
		return announcementFlag;
	}

	public void setAnnouncementFlag(String announcementFlag) {
		this.announcementFlag = announcementFlag;
	}

}
