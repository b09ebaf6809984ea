package com.elnoren.share.document;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * What is shared. type: 0 a book, 1, 2 and 4 an article, 5 a ready link, 7 a local image.
 * url holds the url-handle params until UrlRequestTask replaces it with the share url; listParm,
 * when set, is posted instead. platform is the ITEM_ id of the chosen target.
 */
public class ShareBean {

	/**
	 * Codes not listed in the class comment have no meaning set here.
	 */
	private int type;
	private String subject;
	private String content;
	/**
	 * Holds the url-handle params before the request and the share url after it. Handlers read the
	 * share url.
	 */
	private String url;
	private String image;
	/**
	 * Used with type 7, the local image.
	 */
	private String localImgPath;
	/**
	 * The ITEM_ id of the tapped target. WeiboShare picks its chooser title by this value.
	 */
	private int platform;
	/**
	 * When not null, these params are posted and url is not used for the request.
	 */
	private List<NameValuePair> listParm;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLocalImgPath() {
		return localImgPath;
	}

	public void setLocalImgPath(String localImgPath) {
		this.localImgPath = localImgPath;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public List<NameValuePair> getListParm() {
		return listParm;
	}

	public void setListParm(List<NameValuePair> listParm) {
		this.listParm = listParm;
	}
}
