// Part of the NGOSSGate server stand-in: the score shop (gifts, draws, exchanges, addresses) (filled in by the shop area).
package com.branobex.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the score-shop routes from catalogues, regions and addresses loaded from shop.json, and
 * keeps every change in static memory. register() binds each path to a handler; list and detail
 * filter a catalogue and reply with view() copies. exchange() checks a request in a fixed order:
 * account, activity, count, dates, round, medal, per-account limit, stock, delivery and score. It
 * then charges the score through Store.addScore, lowers the stock and appends a record to
 * EXCHANGES. Addresses are edited per account in the seed's map, which addresses() fills when an
 * account has none yet.
 */
final class ShopApi {

	/** A catalogue entry; stock and cityCode stay on the server. */
	static class Item {
		Long id;
		String cityCode, name, pic_path, start_time, end_time, draw_time, cost_score, exchange_time;
		Long exchange_num, medal_level;
		String memo, gift_name;
		List<String> gift_pic;
		String price, detail, parameter, if_real_gift, if_mail;
		Long mail_score;
		String if_own;
		Long own_score;
		String if_deliver;
		Long deliver_score;
		String cycle_unit; // timed rounds: "1" day, "2" week
		Long cycle_num; // rounds start every cycle_num units
		Double duration; // hours a round stays open
		String every_start_time, rest_time; // round start "HH:mm:ss"; ms until the next round ("0" open, "-999" over)
		Integer stock;
	}

	static class Region {
		Long id;
		String name;
	}

	static class Address {
		Long id, province, city, district;
		String receiver_man, mobile_phone, phone, email, memo, address, delivery_address;
	}

	static class Seed {
		Map<String, List<Item>> catalogues;
		List<Region> provinces;
		Map<String, List<Region>> cities, districts;
		Map<String, List<Address>> addresses;
	}

	private static final Seed seed = Backend.data("shop.json", Seed.class);

	/**
	 * Exchange records made through /userScore_addExchangeActivity.action, oldest first. Keys: exchange_id, accountId,
	 * cityCode, activity_type ("3" timed, "2" lucky draw, "1" gift), id (activity id) and the activity's public fields,
	 * exchange_time, exchange_num, total_score, delivery_mode (text, "" for push), delivery_mode_id ("1".."4"),
	 * delivery_status ("1" waiting, "" when nothing is delivered), receiver_man, phone, mobile_phone, email,
	 * delivery_address.
	 */
	public static final List<Map<String, Object>> EXCHANGES = new ArrayList<Map<String, Object>>();
	private static long nextExchangeId = 1001, nextAddressId = 100;

	static void register() {
		list("/userScore_queryPanicActivity.action", "panic");
		list("/userScore_queryLuckDraw.action", "luckDraw");
		list("/userScore_queryRealGift.action", "realGift");
		list("/userScore_queryVirtualGift.action", "virtualGift");
		detail("/userScore_queryPanicActivityDetail.action", "panic");
		detail("/userScore_queryRealGiftDetail.action", "realGift");
		detail("/userScore_queryVirtualGiftDetail.action", "virtualGift");
		Backend.route("/userScore_addExchangeActivity.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				return exchange(f);
			}
		});
		Backend.route("/userScore_queryDeliveryAddress.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				if (Store.account(Backend.str(f, "accountId")) == null) {
					return Backend.fail(101, "用户不存在，请重新登录");
				}
				Map<String, Object> m = Backend.ok("查询成功");
				m.put("address_list", addresses(Backend.str(f, "accountId")));
				return m;
			}
		});
		Backend.route("/userScore_delDeliveryAddress.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				Address a = address(Backend.str(f, "accountId"), Backend.str(f, "id"));
				if (a == null) {
					return Backend.fail(104, "收货地址不存在");
				}
				addresses(Backend.str(f, "accountId")).remove(a);
				return Backend.ok("删除成功");
			}
		});
		Backend.route("/userScore_addDeliveryAddress.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				if (Store.account(Backend.str(f, "accountId")) == null) {
					return Backend.fail(101, "用户不存在，请重新登录");
				}
				Address a = new Address();
				String err = fill(a, f);
				if (err != null) {
					return Backend.fail(105, err);
				}
				a.id = nextAddressId++;
				addresses(Backend.str(f, "accountId")).add(a);
				return Backend.ok("添加成功");
			}
		});
		Backend.route("/userScore_updateDeliveryAddress.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				Address a = address(Backend.str(f, "accountId"), Backend.str(f, "id"));
				if (a == null) {
					return Backend.fail(104, "收货地址不存在");
				}
				Address b = new Address();
				String err = fill(b, f);
				if (err != null) {
					return Backend.fail(105, err);
				}
				b.id = a.id;
				List<Address> l = addresses(Backend.str(f, "accountId"));
				l.set(l.indexOf(a), b);
				return Backend.ok("修改成功");
			}
		});
		Backend.route("/userScore_queryProvince.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				return regions(seed.provinces, "省份");
			}
		});
		Backend.route("/userScore_queryCity.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				return regions(seed.cities.get(Backend.str(f, "provinceId")), "省份");
			}
		});
		Backend.route("/userScore_queryDistrict.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				return regions(seed.districts.get(Backend.str(f, "cityId")), "城市");
			}
		});
	}

	private static void list(String path, final String catalogue) {
		Backend.route(path, new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				List<Item> all = new ArrayList<Item>();
				for (Item i : seed.catalogues.get(catalogue)) {
					if (i.cityCode.equals(Backend.str(f, "cityCode"))) {
						all.add(view(i));
					}
				}
				Map<String, Object> m = Backend.ok("查询成功");
				m.put("activity_list", Backend.page(all, Backend.str(f, "pageNum"), Backend.str(f, "pageSize")));
				return m;
			}
		});
	}

	private static void detail(String path, final String catalogue) {
		Backend.route(path, new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				Item i = find(catalogue, Backend.str(f, "activityId"));
				if (i == null) {
					return Backend.fail(102, "活动不存在");
				}
				Map<String, Object> m = Backend.ok("查询成功");
				m.put("activity", view(i));
				return m;
			}
		});
	}

	private static Item find(String catalogue, String id) {
		for (Item i : seed.catalogues.get(catalogue)) {
			if (String.valueOf(i.id).equals(id)) {
				return i;
			}
		}
		return null;
	}

	/** The reply form of an item: absolute picture URLs, the timed round state, no server-only fields. */
	private static Item view(Item i) {
		Item v = Backend.GSON.fromJson(Backend.GSON.toJson(i), Item.class);
		v.stock = null;
		v.cityCode = null;
		v.pic_path = Backend.url(i.pic_path);
		v.gift_pic = new ArrayList<String>();
		if (i.gift_pic != null) {
			for (String p : i.gift_pic) {
				v.gift_pic.add(Backend.url(p));
			}
		}
		if (i.every_start_time != null) {
			v.rest_time = String.valueOf(restTime(i, System.currentTimeMillis()));
		}
		return v;
	}

	/** Ms until the next round opens: 0 while a round is open, -999 when no round is left. */
	static long restTime(Item i, long now) {
		long start = time(i.start_time), end = time(i.end_time);
		if (now > end) {
			return -999;
		}
		long anchor = time(i.start_time.substring(0, 10) + " " + i.every_start_time);
		// Rounds repeat every cycle_num days, or every cycle_num weeks when cycle_unit is "2"; a
		// missing or non-positive cycle_num counts as 1.
		long period = (i.cycle_num == null || i.cycle_num < 1 ? 1 : i.cycle_num) * ("2".equals(i.cycle_unit) ? 7 : 1) * 86400000L;
		long open = (long) ((i.duration == null ? 0 : i.duration) * 3600000L);
		long next = anchor;
		if (now >= anchor) {
			// Start of the latest round at or before now. Take anchor 08:00 on day one, a one-day
			// period and duration 2, with start and end around these times. At 09:30 on day three
			// the round is 08:00 that day, so the result is 0. At 10:30 next is 08:00 on day four,
			// so the result is 21.5 hours in ms.
			long round = anchor + (now - anchor) / period * period;
			if (now < round + open && now >= start) {
				return 0;
			}
			next = round + period;
		}
		// A round that would begin after end_time gives -999. Otherwise the result is at least 1,
		// so a round still to come is not read as an open one (0).
		return next > end ? -999 : Math.max(1, next - now);
	}

	private static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException("bad time in shop.json: " + s);
		}
	}

	private static Object exchange(Map<String, String> f) {
		String accountId = Backend.str(f, "accountId"), type = Backend.str(f, "activityType"), activityId = Backend.str(f, "activityId");
		Store.Account acc = Store.account(accountId);
		if (acc == null) {
			return Backend.fail(101, "用户不存在，请重新登录");
		}
		// Type "1" looks in realGift first and then in virtualGift; any other type gives null and
		// so the 102 reply.
		Item it = "3".equals(type) ? find("panic", activityId) : "2".equals(type) ? find("luckDraw", activityId)
				: "1".equals(type) ? (find("realGift", activityId) != null ? find("realGift", activityId) : find("virtualGift", activityId)) : null;
		if (it == null) {
			return Backend.fail(102, "活动不存在");
		}
		int count;
		try {
			count = Integer.parseInt(Backend.str(f, "exchangeNum").trim());
		} catch (NumberFormatException e) {
			count = 0;
		}
		if (count < 1) {
			return Backend.fail(103, "兑换数量不正确");
		}
		long now = System.currentTimeMillis();
		if (now < time(it.start_time)) {
			return Backend.fail(106, "活动尚未开始");
		}
		if (now > time(it.end_time) || "3".equals(type) && restTime(it, now) == -999) {
			return Backend.fail(106, "活动已结束");
		}
		if ("3".equals(type) && restTime(it, now) != 0) {
			return Backend.fail(106, "本轮抢兑尚未开始，请稍后再来");
		}
		if (it.medal_level != null && it.medal_level > toInt(acc.medalLevel)) {
			return Backend.fail(107, "勋章等级不足，需要" + it.medal_level + "级勋章");
		}
		// Earlier exchanges by this account of the same type and activity id count toward
		// exchange_num; a null or non-positive exchange_num sets no limit.
		int times = 0;
		for (Map<String, Object> r : EXCHANGES) {
			if (accountId.equals(r.get("accountId")) && type.equals(r.get("activity_type")) && it.id.equals(r.get("id"))) {
				times++;
			}
		}
		if (it.exchange_num != null && it.exchange_num > 0 && times >= it.exchange_num) {
			return Backend.fail(108, "已达到可兑换次数上限（" + it.exchange_num + "次）");
		}
		if (it.stock != null && it.stock < count) {
			return Backend.fail(109, it.stock == 0 ? "礼品已兑完" : "库存不足，仅剩" + it.stock + "件");
		}
		String mode = "1", modeText = "", status = "";
		long fee = 0;
		Address addr = null;
		if ("1".equals(it.if_real_gift) && !"2".equals(type)) { // a drawn prize's delivery is chosen when it is claimed
			mode = Backend.str(f, "deliveryMode");
			fee = modeFee(mode, it.if_mail, it.mail_score, it.if_own, it.own_score, it.if_deliver, it.deliver_score);
			if (fee < 0) {
				return Backend.fail(110, "不支持该配送方式");
			}
			modeText = RecordsApi.modeText(mode);
			if (!"2".equals(mode)) {
				addr = address(accountId, Backend.str(f, "deliveryAddressId"));
				if (addr == null) {
					return Backend.fail(111, "请选择收货地址");
				}
			}
			status = "1";
		}
		long total = toInt(it.cost_score) * (long) count + fee;
		if (acc.usableScore < total) {
			return Backend.fail(112, "积分不足，本次兑换需要" + total + "积分，当前可用" + acc.usableScore + "积分");
		}
		Store.addScore(accountId, (int) -total, "积分兑换：" + it.name);
		if (it.stock != null) {
			it.stock -= count;
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("exchange_id", nextExchangeId++);
		r.put("accountId", accountId);
		r.put("cityCode", Backend.str(f, "cityCode"));
		r.put("activity_type", type);
		Item v = view(it);
		r.put("id", it.id);
		r.put("activity_name", v.name);
		r.put("gift_name", v.gift_name);
		r.put("pic_path", v.pic_path);
		r.put("gift_pic", v.gift_pic);
		r.put("detail", v.detail);
		r.put("parameter", v.parameter);
		r.put("if_real_gift", v.if_real_gift);
		r.put("if_mail", v.if_mail);
		r.put("mail_score", v.mail_score);
		r.put("if_own", v.if_own);
		r.put("own_score", v.own_score);
		r.put("if_deliver", v.if_deliver);
		r.put("deliver_score", v.deliver_score);
		r.put("draw_time", v.draw_time);
		r.put("exchange_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
		r.put("exchange_num", count);
		r.put("total_score", total);
		r.put("delivery_mode", modeText);
		r.put("delivery_mode_id", mode);
		r.put("delivery_status", status);
		r.put("receiver_man", addr == null ? "" : addr.receiver_man);
		r.put("phone", addr == null ? "" : addr.phone);
		r.put("mobile_phone", addr == null ? "" : addr.mobile_phone);
		r.put("email", addr == null ? "" : addr.email);
		r.put("delivery_address", addr == null ? "" : addr.delivery_address);
		EXCHANGES.add(r);
		Map<String, Object> m = Backend.ok("兑换成功");
		m.put("his", r);
		return m;
	}

	/** The points a delivery mode costs (3 mail, 2 pickup, 4 engineer) when the item offers it, else -1. */
	static long modeFee(String mode, String ifMail, Long mail, String ifOwn, Long own, String ifDeliver, Long deliver) {
		return "3".equals(mode) && "1".equals(ifMail) ? Backend.nz(mail) : "2".equals(mode) && "1".equals(ifOwn) ? Backend.nz(own)
				: "4".equals(mode) && "1".equals(ifDeliver) ? Backend.nz(deliver) : -1;
	}

	private static int toInt(String s) {
		try {
			return s == null ? 0 : (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static List<Address> addresses(String accountId) {
		List<Address> l = seed.addresses.get(accountId);
		if (l == null) {
			l = new ArrayList<Address>();
			seed.addresses.put(accountId, l);
		}
		return l;
	}

	/** The account's address with that id, or null. */
	static Address address(String accountId, String id) {
		for (Address a : addresses(accountId)) {
			if (String.valueOf(a.id).equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** Copies the posted fields into a; returns the reason when they cannot be stored. */
	private static String fill(Address a, Map<String, String> f) {
		Region p = region(seed.provinces, Backend.str(f, "provinceId"));
		Region c = p == null ? null : region(seed.cities.get(String.valueOf(p.id)), Backend.str(f, "cityId"));
		Region d = c == null ? null : region(seed.districts.get(String.valueOf(c.id)), Backend.str(f, "districtId"));
		if (d == null) {
			return "请选择正确的省市区";
		}
		String detail = Backend.str(f, "detailAddress").trim();
		if (Backend.str(f, "receiver").trim().isEmpty() || detail.isEmpty()
				|| Backend.str(f, "mobilePhone").trim().isEmpty() && Backend.str(f, "phone").trim().isEmpty()) {
			return "请填写收货人、联系电话和详细地址";
		}
		a.receiver_man = Backend.str(f, "receiver").trim();
		a.mobile_phone = Backend.str(f, "mobilePhone").trim();
		a.phone = Backend.str(f, "phone").trim();
		a.email = Backend.str(f, "email").trim();
		a.memo = Backend.str(f, "memo").trim();
		a.province = p.id;
		a.city = c.id;
		a.district = d.id;
		a.address = p.name + "  " + c.name + "  " + d.name; // as the edit screen shows the area
		a.delivery_address = a.address + detail;
		return null;
	}

	private static Region region(List<Region> l, String id) {
		if (l != null) {
			for (Region r : l) {
				if (String.valueOf(r.id).equals(id)) {
					return r;
				}
			}
		}
		return null;
	}

	private static Object regions(List<Region> l, String what) {
		if (l == null || l.isEmpty()) {
			return Backend.fail(113, what + "不存在");
		}
		Map<String, Object> m = Backend.ok("查询成功");
		m.put("list", l);
		return m;
	}
}
