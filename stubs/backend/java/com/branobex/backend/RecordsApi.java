// Part of the NGOSSGate server stand-in: the paths of the records area (gaps/records.md), filled in by its helper.
package com.branobex.backend;

final class RecordsApi {

	static void register() {
	}
}
