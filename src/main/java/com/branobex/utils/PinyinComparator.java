/*
 * Orders maps by their "begin" value: "@" sorts first, "#" last, others by String.compareTo. Every
 * map needs a non-null "begin".
 */
package com.branobex.utils;

import java.util.Comparator;
import java.util.HashMap;

public class PinyinComparator implements Comparator<HashMap<String, String>> {

	public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
		if(o1.get("begin").equals(o2.get("begin"))){
			return 0;
		}else if(o1.get("begin").equals("@") || o2.get("begin").equals("#")){
			return -1;
		}else if(o1.get("begin").equals("#") || o2.get("begin").equals("@")){
			return 1;
		}else {
			return o1.get("begin").compareTo(o2.get("begin"));
		}
	}

}
