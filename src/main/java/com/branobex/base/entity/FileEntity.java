/*
 * Plain holder grouping a list of files with a name and memo; no field is checked.
 */
package com.branobex.base.entity;

import java.io.File;
import java.util.List;

public class FileEntity {
	public List<File> fileList;
	public String fileName;
	public String fileMemo;
}
