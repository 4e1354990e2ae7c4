package com.branobex.activity.city.entity;

import java.io.Serializable;

public class Update implements Serializable {
	public String verName;
	public String verCode;
	public String apkName;
	public String appName;
	public int isMust;
	public String updateItems;
	public String downApkPath;
	public int latestMustVerCode;
}
