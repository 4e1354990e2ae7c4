// Part of the NGOSSGate server stand-in: the paths of the records area (gaps/records.md): lucky-draw wins and their claim,
// exchange history, score state, score ledger and score rules; seeded from data/records.json.
package com.branobex.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class RecordsApi {

	static class Code {
		int type; // 1 code only, 2 card number + password
		String code_number, password;
	}

	/** A won prize or a seeded exchange, in the reply form of LuckDrawExchangeHistory (accountId, cityCode, activity_type stay on the server). */
	static class Rec {
		String accountId, cityCode, activity_type;
		Long id, exchange_id, deliver_score, own_score, total_score, exchange_num, mail_score;
		String activity_name, exchange_last_time, parameter, if_mail, delivery_address, if_own, if_deliver, delivery_mode,
				delivery_status, gift_name, detail, giftType, if_change, draw_time, exchange_time, receiver_man, email,
				mobile_phone, phone, if_start_luck, picPath, delivery_man, delivery_time;
		List<Code> gift_code;
		List<String> gift_pic;
	}

	static class Rule {
		String code, score, memo, state, times, cycle, authority, name, type;
		int status; // 0: no explanation
	}

	static class Seed {
		List<Rec> wins, exchanges;
		Map<String, List<Map<String, Object>>> history; // ledger lines before the server started, newest first
		Map<String, Integer> pending;
		Map<String, List<Rule>> rules;
	}

	private static Seed seed;

	static void register() {
		seed = Backend.data("records.json", Seed.class);
		for (Rec r : seed.wins) {
			absolute(r);
		}
		for (Rec r : seed.exchanges) {
			absolute(r);
		}
		Backend.route("/userScore_queryLuckDrawExchangeHistory.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				String accountId = Backend.str(f, "accountId"), exchangeId = Backend.str(f, "exchangeId");
				if (Store.account(accountId) == null) {
					return Backend.fail(101, "用户不存在，请重新登录");
				}
				List<Rec> all = new ArrayList<Rec>();
				for (Rec r : seed.wins) {
					if (r.accountId.equals(accountId) && (exchangeId.isEmpty() || exchangeId.equals(String.valueOf(r.exchange_id)))) {
						all.add(r);
					}
				}
				Collections.sort(all, new Comparator<Rec>() {
					public int compare(Rec a, Rec b) {
						return b.draw_time.compareTo(a.draw_time);
					}
				});
				Map<String, Object> m = Backend.ok("查询成功");
				m.put("pageNum", Backend.str(f, "pageNum"));
				m.put("pageSize", Backend.str(f, "pageSize"));
				m.put("accountId", accountId);
				m.put("exchangeId", exchangeId);
				m.put("totalNum", String.valueOf(all.size()));
				m.put("activity_list", Backend.page(all, Backend.str(f, "pageNum"), Backend.str(f, "pageSize")));
				return m;
			}
		});
		Backend.route("/userScore_addExchangePrize.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				return claim(f);
			}
		});
		Backend.route("/userScore_queryExchangeHistory.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				if (Store.account(Backend.str(f, "accountId")) == null) {
					return Backend.fail(101, "用户不存在，请重新登录");
				}
				List<Map<String, Object>> all = history(Backend.str(f, "accountId"));
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> d : Backend.page(all, Backend.str(f, "pageNum"), Backend.str(f, "pageSize"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (String k : new String[] {"exchange_id", "id", "activity_name", "pic_path", "exchange_time", "activity_type", "total_score"}) {
						row.put(k, d.get(k));
					}
					row.put("gift_type", d.get("giftType"));
					rows.add(row);
				}
				Map<String, Object> m = Backend.ok("查询成功");
				m.put("totalNum", all.size());
				m.put("activity_list", rows);
				return m;
			}
		});
		Backend.route("/userScore_queryExchangeHistoryDetail.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				if (Store.account(Backend.str(f, "accountId")) == null) {
					return Backend.fail(101, "用户不存在，请重新登录");
				}
				for (Map<String, Object> d : history(Backend.str(f, "accountId"))) {
					if (Backend.str(f, "exchangeId").equals(d.get("exchange_id"))) {
						Map<String, Object> m = Backend.ok("查询成功");
						m.put("detail", d);
						return m;
					}
				}
				return Backend.fail(121, "兑换记录不存在");
			}
		});
		Backend.route("/userScore_queryScoreState.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				Store.Account acc = Store.account(Backend.str(f, "accountId"));
				if (acc == null) {
					return Backend.fail(101, "用户不存在，请重新登录");
				}
				long cumulative = 0;
				for (Map<String, Object> l : ledger(acc.accountId)) {
					cumulative += Math.max(0, ((Number) l.get("score")).longValue());
				}
				Integer pending = seed.pending.get(acc.accountId);
				Map<String, Object> s = new LinkedHashMap<String, Object>();
				s.put("accountId", acc.accountId);
				s.put("availableScore", String.valueOf(acc.usableScore));
				s.put("unconfirmedScore", String.valueOf(pending == null ? 0 : pending));
				s.put("cumulativeScore", String.valueOf(cumulative));
				Map<String, Object> m = Backend.ok("查询成功");
				m.put("scoreState", s);
				return m;
			}
		});
		Backend.route("/userScore_queryScoreDetail.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				String accountId = Backend.str(f, "accountId");
				if (Store.account(accountId) == null) {
					return Backend.fail(101, "用户不存在，请重新登录");
				}
				List<Map<String, Object>> all = ledger(accountId), rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> l : Backend.page(all, Backend.str(f, "pageNum"), Backend.str(f, "pageSize"))) {
					long score = ((Number) l.get("score")).longValue();
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("operateTime", l.get("date"));
					row.put("incomeScore", String.valueOf(Math.max(0, score)));
					row.put("payScore", String.valueOf(Math.max(0, -score)));
					row.put("state", "1");
					row.put("stateName", "已确认");
					row.put("ruleName", l.get("reason"));
					row.put("accountId", accountId);
					rows.add(row);
				}
				Map<String, Object> m = Backend.ok("查询成功");
				m.put("totalNum", all.size());
				m.put("scoreDetail", rows);
				return m;
			}
		});
		Backend.route("/userScore_queryScoreRule.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				List<Rule> rules = seed.rules.get(Backend.str(f, "cityCode"));
				Map<String, Object> m = Backend.ok("查询成功");
				m.put("scoreRule", rules == null ? new ArrayList<Rule>() : rules);
				return m;
			}
		});
	}

	/** Claims a won prize: the mode must be offered, modes 3 and 4 need one of the account's addresses, the mode's points are charged. */
	private static Object claim(Map<String, String> f) {
		String accountId = Backend.str(f, "accountId"), mode = Backend.str(f, "deliveryMode");
		Store.Account acc = Store.account(accountId);
		if (acc == null) {
			return Backend.fail(101, "用户不存在，请重新登录");
		}
		Rec r = null;
		for (Rec w : seed.wins) {
			if (w.accountId.equals(accountId) && Backend.str(f, "exchangeId").equals(String.valueOf(w.exchange_id))) {
				r = w;
			}
		}
		if (r == null) {
			return Backend.fail(121, "中奖记录不存在");
		}
		if (!"0".equals(r.if_change)) {
			return Backend.fail(122, "该奖品已兑换");
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (r.exchange_last_time != null && !r.exchange_last_time.isEmpty() && now.compareTo(r.exchange_last_time) > 0) {
			return Backend.fail(123, "已超过兑换截止时间" + r.exchange_last_time);
		}
		long fee;
		if ("1".equals(r.giftType)) {
			fee = "1".equals(mode) ? 0 : -1;
		} else {
			fee = ShopApi.modeFee(mode, r.if_mail, r.mail_score, r.if_own, r.own_score, r.if_deliver, r.deliver_score);
		}
		if (fee < 0) {
			return Backend.fail(110, "不支持该配送方式");
		}
		ShopApi.Address addr = null;
		if ("3".equals(mode) || "4".equals(mode)) {
			addr = ShopApi.address(accountId, Backend.str(f, "deliveryAddressId"));
			if (addr == null) {
				return Backend.fail(111, "请选择收货地址");
			}
		}
		if (acc.usableScore < fee) {
			return Backend.fail(112, "积分不足，本次兑换需要" + fee + "积分，当前可用" + acc.usableScore + "积分");
		}
		if (fee > 0) {
			Store.addScore(accountId, (int) -fee, "中奖兑换：" + r.gift_name + "（" + modeText(mode) + "）");
		}
		r.if_change = "1";
		r.delivery_mode = mode;
		r.delivery_status = "1".equals(mode) ? "" : "1";
		r.exchange_time = now;
		r.total_score = fee;
		r.receiver_man = addr == null ? "" : addr.receiver_man;
		r.phone = addr == null ? "" : addr.phone;
		r.mobile_phone = addr == null ? "" : addr.mobile_phone;
		r.email = addr == null ? "" : addr.email;
		r.delivery_address = addr == null ? "" : addr.delivery_address;
		if ("1".equals(r.giftType)) {
			r.gift_code = issue(r.exchange_id, Backend.nz(r.exchange_num));
		}
		Map<String, Object> m = Backend.ok("兑换成功");
		m.put("his", r);
		return m;
	}

	/** The account's exchanges (seeded, claimed wins, made in the shop) in the reply form of one Detail, newest first. */
	private static List<Map<String, Object>> history(String accountId) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Rec r : seed.exchanges) {
			if (r.accountId.equals(accountId)) {
				all.add(detail(r, "0"));
			}
		}
		for (Rec r : seed.wins) {
			if (r.accountId.equals(accountId) && "1".equals(r.if_change)) {
				all.add(detail(r, "1"));
			}
		}
		for (Map<String, Object> e : ShopApi.EXCHANGES) {
			if (accountId.equals(e.get("accountId"))) {
				all.add(detail(e));
			}
		}
		Collections.sort(all, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return ((String) b.get("exchange_time")).compareTo((String) a.get("exchange_time"));
			}
		});
		return all;
	}

	private static Map<String, Object> detail(Rec r, String ifLuck) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("activity_name", r.activity_name);
		d.put("detail", r.detail);
		d.put("total_score", s(r.total_score));
		d.put("exchange_last_time", s(r.exchange_last_time));
		d.put("giftType", r.giftType);
		d.put("gift_code", r.gift_code);
		d.put("gift_name", r.gift_name);
		d.put("gift_pic", r.gift_pic);
		d.put("if_own", r.if_own);
		d.put("email", s(r.email));
		d.put("phone", s(r.phone));
		d.put("id", s(r.id));
		d.put("if_mail", r.if_mail);
		d.put("mobile_phone", s(r.mobile_phone));
		d.put("own_score", s(r.own_score));
		d.put("exchange_id", s(r.exchange_id));
		d.put("exchange_num", s(r.exchange_num));
		d.put("exchange_time", r.exchange_time);
		d.put("receiver_man", s(r.receiver_man));
		d.put("delivery_man", s(r.delivery_man));
		d.put("delivery_status", statusText(r.delivery_status));
		d.put("delivery_time", s(r.delivery_time));
		d.put("delivery_mode", modeText(r.delivery_mode));
		d.put("delivery_address", s(r.delivery_address));
		d.put("parameter", r.parameter);
		d.put("deliver_score", s(r.deliver_score));
		d.put("if_start_luck", s(r.if_start_luck));
		d.put("if_luck", ifLuck);
		d.put("if_deliver", r.if_deliver);
		d.put("mail_score", s(r.mail_score));
		d.put("activity_type", r.activity_type == null ? "2" : r.activity_type);
		d.put("pic_path", r.picPath);
		return d;
	}

	/** A ShopApi exchange record as a Detail; a virtual gift's codes are issued the first time it is shown. */
	private static Map<String, Object> detail(Map<String, Object> e) {
		boolean real = "1".equals(e.get("if_real_gift")), draw = "2".equals(e.get("activity_type"));
		if (!real && !draw && e.get("gift_code") == null) {
			e.put("gift_code", issue(((Number) e.get("exchange_id")).longValue(), ((Number) e.get("exchange_num")).longValue()));
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		for (String k : new String[] {"activity_name", "detail", "total_score", "gift_name", "if_own", "email", "phone", "id", "if_mail",
				"mobile_phone", "own_score", "exchange_id", "exchange_num", "exchange_time", "receiver_man", "delivery_mode",
				"delivery_address", "parameter", "deliver_score", "if_deliver", "mail_score", "activity_type", "pic_path"}) {
			d.put(k, s(e.get(k)));
		}
		d.put("giftType", real ? "2" : "1");
		d.put("gift_code", e.get("gift_code"));
		d.put("gift_pic", e.get("gift_pic"));
		d.put("delivery_status", statusText((String) e.get("delivery_status")));
		d.put("exchange_last_time", "");
		d.put("delivery_man", "");
		d.put("delivery_time", "");
		d.put("if_start_luck", "");
		d.put("if_luck", draw ? "1" : "0");
		return d;
	}

	/** Ledger lines since the start (Store) followed by the seeded older ones, newest first. */
	private static List<Map<String, Object>> ledger(String accountId) {
		List<Map<String, Object>> all = Store.ledger(accountId);
		if (seed.history.get(accountId) != null) {
			all.addAll(seed.history.get(accountId));
		}
		return all;
	}

	private static List<Code> issue(long exchangeId, long count) {
		Random rnd = new Random(exchangeId);
		List<Code> l = new ArrayList<Code>();
		for (long i = 0; i < Math.max(1, count); i++) {
			Code c = new Code();
			c.type = 2;
			c.code_number = String.format("%04d%012d", exchangeId % 10000, (rnd.nextLong() & Long.MAX_VALUE) % 1000000000000L);
			c.password = String.format("%06d", rnd.nextInt(1000000));
			l.add(c);
		}
		return l;
	}

	static String modeText(String id) {
		return "1".equals(id) ? "推送" : "2".equals(id) ? "自提" : "3".equals(id) ? "邮寄" : "4".equals(id) ? "工程师送货上门" : s(id);
	}

	private static String statusText(String id) {
		return "1".equals(id) ? "等待配送" : "2".equals(id) ? "配送中" : "3".equals(id) ? "配送完成" : s(id);
	}

	private static void absolute(Rec r) {
		r.picPath = Backend.url(r.picPath);
		if (r.gift_pic != null) {
			for (int i = 0; i < r.gift_pic.size(); i++) {
				r.gift_pic.set(i, Backend.url(r.gift_pic.get(i)));
			}
		}
	}

	private static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}
}
