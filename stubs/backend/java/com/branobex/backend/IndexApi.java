// Part of the NGOSSGate server stand-in: the home tab's offers and notices, the daily sign-in, the pictures under /images/ (gaps/info.md).
package com.branobex.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class IndexApi {

	static class Seed {
		int signScore;
		List<InfoApi.Item> discounts, notices;
	}

	private static Seed seed;
	private static final Map<String, String> signedOn = new HashMap<String, String>(); // accountId -> yyyy-MM-dd of the last sign-in

	static void register() throws Exception {
		seed = Backend.data("index.json", Seed.class);
		list("/imageText_queryDiscountListInfo.action", seed.discounts, "discountList", "/imageText_discountPage.action");
		list("/imageText_queryAllDiscountListInfo.action", seed.discounts, "discountList", "/imageText_discountPage.action");
		list("/imageText_queryNoticeListInfo.action", seed.notices, "noticeList", "/imageText_noticePage.action");
		Backend.route("/imageText_discountPage.action", form -> InfoApi.html(InfoApi.find(seed.discounts, Backend.str(form, "id"), "")));
		Backend.route("/imageText_noticePage.action", form -> InfoApi.html(InfoApi.find(seed.notices, Backend.str(form, "id"), "")));

		Backend.route("/userScore_queryCurrentDateSignInfo.action", form -> {
			String accountId = Backend.str(form, "accountId");
			if (Store.account(accountId) == null) {
				return Backend.fail(101, "用户不存在");
			}
			return Backend.today().equals(signedOn.get(accountId)) ? Backend.fail(105, "您已签到过,今天不能再签到") : Backend.ok("今天还未签到");
		});
		Backend.route("/userScore_addSignInScore.action", form -> {
			String accountId = Backend.str(form, "accountId");
			if (Store.account(accountId) == null) {
				return Backend.fail(101, "用户不存在");
			}
			if (Backend.today().equals(signedOn.get(accountId))) {
				return Backend.fail(105, "您已签到过,今天不能再签到");
			}
			signedOn.put(accountId, Backend.today());
			Store.addScore(accountId, seed.signScore, "每日签到");
			return Backend.ok("签到成功,获得" + seed.signScore + "积分");
		});
		final byte[] png = png(); // the same picture for every address
		Backend.route("/images/*", form -> png);
	}

	/** The city's items (only those with the posted topFlag, when one is posted), paged; totalNum is the count of them all. */
	private static void list(String path, final List<InfoApi.Item> items, final String key, final String pagePath) {
		Backend.route(path, form -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			String topFlag = Backend.str(form, "topFlag");
			for (InfoApi.Item i : items) {
				if (i.cityCode.equals(Backend.str(form, "cityCode")) && (topFlag.isEmpty() || topFlag.equals(i.topFlag))) {
					Map<String, Object> row = InfoApi.row(i, pagePath);
					row.put("top_pic", InfoApi.abs(i.top_pic));
					row.put("topFlag", i.topFlag);
					rows.add(row);
				}
			}
			Map<String, Object> r = Backend.ok("查询成功");
			r.put("totalNum", rows.size());
			r.put(key, Backend.page(rows, Backend.str(form, "pageNum"), Backend.str(form, "pageSize")));
			return r;
		});
	}

	/** A 48x48 light blue PNG, the picture of every /images/ address. */
	static byte[] png() throws Exception {
		int size = 48;
		byte[] rgb = { (byte) 0xb4, (byte) 0xd2, (byte) 0xf0 };
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(pixels);
		for (int y = 0; y < size; y++) {
			z.write(0);
			for (int x = 0; x < size; x++) {
				z.write(rgb);
			}
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(size);
		d.writeInt(size);
		d.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
