package com.dorvivo.ipss_home.classes.module.main.bean;

import java.io.Serializable;

/**
 * 功能：成员附属
 * 
 */
public class MemberAttachments implements Serializable {

	/**
	 * id
	 */
	public String id;

	/**
	 * fileName
	 */
	public String fileName;

	/**
	 * thumbFilePath
	 */
	public String thumbFilePath;

	/**
	 * filePath
	 */
	public String filePath;

	/**
	 * originalFileName
	 */
	public String originalFileName;

	/**
	 * contentType
	 */
	public String contentType;
}
