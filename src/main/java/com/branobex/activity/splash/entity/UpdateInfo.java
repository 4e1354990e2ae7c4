/*
 * Update-info response: version name and code as strings, a forced flag, change notes, download
 * path and file name, and the code below which updating is forced. UpdateVerifyVersion trims and
 * parses verCode, treats isMust 1 as forced and compares latestMustVerCode with the installed
 * code.
 */
package com.branobex.activity.splash.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

public class UpdateInfo extends FKResponseBaseEntity {
	public String verName;
	public String verCode;
	public String apkName;
	public String appName;
	/**
	 * Primitive ints default to 0 when never set, which reads as not forced with no forced floor.
	 */
	public int isMust;
	public String updateItems;
	public String downApkPath;
	public int latestMustVerCode;

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getIsMust() {
		return isMust;
	}

	public void setIsMust(int isMust) {
		this.isMust = isMust;
	}

	public String getUpdateItems() {
		return updateItems;
	}

	public void setUpdateItems(String updateItems) {
		this.updateItems = updateItems;
	}

	public String getDownApkPath() {
		return downApkPath;
	}

	public void setDownApkPath(String downApkPath) {
		this.downApkPath = downApkPath;
	}

	public int getLatestMustVerCode() {
		return latestMustVerCode;
	}

	public void setLatestMustVerCode(int latestMustVerCode) {
		this.latestMustVerCode = latestMustVerCode;
	}
}
