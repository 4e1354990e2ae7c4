/*
 * Shared constants for the reply success code, text encoding, storage paths and the failure kinds
 * handled by FKBaseCtr.onTaskException.
 */
package com.branobex.common;

import com.branobex.util.SDCardUtils;

public class FKContants {
	/**
	 * The same success code that FKBaseCtr.isSuccess compares against as a literal.
	 */
	public static final int OPERATERESULT = 100;
	public static final String ENCODER = "utf-8";

	/**
	 * Built once when the class loads from SDCardUtils.getSDPath(). If that returns "/mnt/sdcard",
	 * this is "/mnt/sdcard/fangkuan/" and IMAGEPATH becomes
	 * "/mnt/sdcard/fangkuan/fangkuan/image/", with the folder name twice.
	 */
	public static final String FRS_DIR_ROOT = SDCardUtils.getSDPath()
			+ "/fangkuan/";
	public static final String CACHEDIR = "/fangkuan/cache";
	public static final String IMAGETEMP = "ns_temp.jpg";
	public static final String IMAGEPATH = FKContants.FRS_DIR_ROOT
			+ "fangkuan/image/";

	public enum EXCEPTIONCODE {
		NO_NETWORK, DATA_FORMAT_FAILD, CODE_UNSUCCESS
	}
}
