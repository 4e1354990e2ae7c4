// Part of the NGOSSGate server stand-in: renewal packages, WeChat coupons, pay bills (WeChat and Tenpay orders, all unpaid
// until paid elsewhere), the Tenpay order page and the service points (pay area).
package com.branobex.backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PayApi {

	static class Fee {
		String bill_name, bill_fee, bill_desc;
	}

	static class Pack {
		String type_id, cityCode, type_name, bandwidth, time_type;
		int months;
		boolean onSale;
		List<String> accountTypes;
		List<Fee> bill_list;
	}

	static class Coupon {
		String couponId, accountId, discount, minFee, expires;
	}

	static class Bill {
		String order_no, accountId, cityCode, type_id, pay_date, pay_fee, bill_name, bill_desc, bill_fee, pay_style;
		boolean paid;
	}

	static class Point {
		int id;
		String cityCode, typeCode, name, latitude, longitude, memo, grade;
	}

	static class Seed {
		List<String> phonePayTypes; // account types that may pay by phone
		Map<String, String> tenpayMerchants, wechat; // city -> Tenpay merchant id; WeChat appid, partnerid, key
		List<Pack> packages;
		List<Coupon> coupons;
		List<Bill> bills;
		List<Point> points;
	}

	private static final Seed seed = Backend.data("pay.json", Seed.class);
	private static final List<Bill> bills = new ArrayList<Bill>(seed.bills);
	private static int nextOrder = 1;

	static void register() {
		Backend.route("/payInfo_getUserPayInfo.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				return userPayInfo(f);
			}
		});
		Backend.route("/payInfo_checkWeChatCoupon.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				Store.Account a = account(f);
				if (a == null) {
					return Backend.fail(101, "用户不存在，请重新登录");
				}
				BigDecimal fee = money(Backend.str(f, "payFee"));
				if (fee.signum() <= 0) {
					return Backend.fail(105, "缴费金额有误");
				}
				Object c = coupon(a, Backend.str(f, "couponId"), fee);
				if (c instanceof Map) {
					return c;
				}
				BigDecimal off = new BigDecimal(((Coupon) c).discount);
				Map<String, Object> r = Backend.ok("优惠券可用");
				r.put("discountPrice", text(off));
				r.put("duePrice", text(fee.subtract(off)));
				return r;
			}
		});
		Backend.route("/payInfo_addWeChatPayBill.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) throws Exception {
				return weChatBill(f);
			}
		});
		Backend.route("/payInfo_addPhonePayBill.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				Store.Account a = account(f);
				if (a == null) {
					return Backend.fail(101, "用户不存在，请重新登录");
				}
				String merchant = seed.tenpayMerchants.get(a.cityCode);
				Map<String, Object> r;
				if (merchant == null) { // no Tenpay merchant in this city: no order number
					r = Backend.ok("该地区暂不支持财付通支付");
					r.put("order_no", "");
					return r;
				}
				Pack p = pack(a.cityCode, Backend.str(f, "typeId"));
				Map<String, Object> refused = refusal(a, p, Backend.str(f, "payFee"));
				if (refused != null) {
					return refused;
				}
				r = Backend.ok("订单已生成");
				r.put("order_no", newBill(a, p, merchant, "11").order_no);
				return r;
			}
		});
		Backend.route("/tenpay.jsp", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				Bill b = null;
				for (Bill x : bills) {
					if (x.order_no.equals(Backend.str(f, "orderNo")) && x.cityCode.equals(Backend.str(f, "cityCode"))) {
						b = x;
					}
				}
				String body = b == null ? "<p>订单不存在</p>"
						: "<p>订单号：" + b.order_no + "</p><p>套餐：" + b.bill_name + "</p><p>金额：" + b.pay_fee + "元</p><p>状态："
								+ (b.paid ? "已支付" : "未支付") + "</p>";
				return "<html><head><meta charset=\"utf-8\"><title>财付通支付</title></head><body>" + body + "</body></html>";
			}
		});
		Backend.route("/userInfo_getPayBill.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				Store.Account a = account(f);
				if (a == null) {
					return Backend.fail(101, "用户不存在，请重新登录");
				}
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (Bill b : paidBills(a.accountId)) {
					Map<String, String> m = new LinkedHashMap<String, String>();
					m.put("pay_date", b.pay_date);
					m.put("pay_fee", b.pay_fee);
					m.put("bill_name", b.bill_name);
					m.put("bill_desc", b.bill_desc);
					m.put("bill_fee", b.bill_fee);
					m.put("pay_style", b.pay_style);
					list.add(m);
				}
				Map<String, Object> r = Backend.ok("查询成功");
				r.put("pay_bill_list", list);
				return r;
			}
		});
		Backend.route("/gisPoint_queryCenterPointInfo.action", new Backend.Handler() {
			public Object handle(Map<String, String> f) {
				return points(f);
			}
		});
	}

	/** The account's last payment as {pay_fee, pay_date}, or null (read by CoreApi for /userInfo_getUserInfo.action). */
	static Map<String, String> lastPayBill(String accountId) {
		List<Bill> paid = paidBills(accountId);
		if (paid.isEmpty()) {
			return null;
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("pay_fee", paid.get(0).pay_fee);
		m.put("pay_date", paid.get(0).pay_date);
		return m;
	}

	/** Paid bills of the account, newest first. */
	private static List<Bill> paidBills(String accountId) {
		List<Bill> l = new ArrayList<Bill>();
		for (Bill b : bills) {
			if (b.paid && b.accountId.equals(accountId)) {
				l.add(b);
			}
		}
		Collections.sort(l, new Comparator<Bill>() {
			public int compare(Bill x, Bill y) {
				return y.pay_date.compareTo(x.pay_date);
			}
		});
		return l;
	}

	/** The posted account when it exists in the posted city, else null. */
	private static Store.Account account(Map<String, String> f) {
		Store.Account a = Store.account(Backend.str(f, "accountId"));
		return a != null && a.cityCode.equals(Backend.str(f, "cityCode")) ? a : null;
	}

	private static Pack pack(String cityCode, String typeId) {
		for (Pack p : seed.packages) {
			if (p.cityCode.equals(cityCode) && p.type_id.equals(typeId)) {
				return p;
			}
		}
		return null;
	}

	private static boolean mayChoose(Store.Account a, Pack p) {
		return p.onSale && p.accountTypes.contains(a.accountType);
	}

	private static BigDecimal fee(Pack p) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Fee x : p.bill_list) {
			sum = sum.add(new BigDecimal(x.bill_fee));
		}
		return sum;
	}

	/** The amount, or -1 when it is no number. */
	private static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ONE.negate();
		}
	}

	private static String text(BigDecimal d) {
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}

	/** The new end date: months added to the account's end date, or to today when that has passed. */
	private static String newEndDate(Store.Account a, int months) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			String from = a.endDate.compareTo(Backend.today()) > 0 ? a.endDate : Backend.today();
			c.setTime(fmt.parse(from));
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
		c.add(Calendar.MONTH, months);
		return fmt.format(c.getTime());
	}

	private static Map<String, Object> packInfo(Store.Account a, Pack p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("type_id", p.type_id);
		m.put("status", mayChoose(a, p) ? "0" : "1");
		m.put("pay_fee", text(fee(p)));
		m.put("time_length", p.months + "个月");
		m.put("type_name", p.type_name);
		m.put("time_type", p.time_type);
		m.put("end_date", newEndDate(a, p.months));
		m.put("bandwidth", p.bandwidth);
		m.put("bill_list", p.bill_list);
		return m;
	}

	/** The account, its current package (same bandwidth, else the city's first) and the packages on sale in its city. */
	private static Object userPayInfo(Map<String, String> f) {
		Store.Account a = account(f);
		if (a == null) {
			return Backend.fail(101, "用户不存在，请重新登录");
		}
		Pack current = null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Pack p : seed.packages) {
			if (p.cityCode.equals(a.cityCode)) {
				if (current == null || p.bandwidth.equals(a.bandwidth) && !current.bandwidth.equals(a.bandwidth)) {
					current = p;
				}
				if (p.onSale) {
					list.add(packInfo(a, p));
				}
			}
		}
		if (current == null) {
			return Backend.fail(102, "该地区暂未开通手机缴费");
		}
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("accountId", a.accountId);
		u.put("user_name", a.userName);
		u.put("current_state", a.currentState);
		u.put("end_date", a.endDate);
		u.put("kaitong_date", a.kaitongDate);
		u.put("bandwidth", a.bandwidth);
		u.put("accountType", a.accountType);
		u.put("allow_pay", seed.phonePayTypes.contains(a.accountType) ? "0" : "1");
		Map<String, Object> r = Backend.ok("查询成功");
		r.put("accountId", a.accountId);
		r.put("user", u);
		r.put("default_account_type", packInfo(a, current));
		r.put("account_type_list", list);
		return r;
	}

	/** Why the account may not buy the package for this fee, or null when it may. */
	private static Map<String, Object> refusal(Store.Account a, Pack p, String payFee) {
		if (!seed.phonePayTypes.contains(a.accountType)) {
			return Backend.fail(103, "您当前账户类型不可手机支付");
		}
		if (p == null || !mayChoose(a, p)) {
			return Backend.fail(104, "当前用户类型不允许选择该套餐");
		}
		if (money(payFee).compareTo(fee(p)) != 0) {
			return Backend.fail(105, "缴费金额与套餐价格不符");
		}
		return null;
	}

	/** The account's coupon usable for this fee, or the refusal (a Map). */
	private static Object coupon(Store.Account a, String couponId, BigDecimal fee) {
		for (Coupon c : seed.coupons) {
			if (c.couponId.equals(couponId) && c.accountId.equals(a.accountId)) {
				if (c.expires.compareTo(Backend.today()) < 0) {
					return Backend.fail(107, "优惠券已过期");
				}
				if (fee.compareTo(new BigDecimal(c.minFee)) < 0) {
					return Backend.fail(108, "缴费金额满" + c.minFee + "元才可使用该优惠券");
				}
				return c;
			}
		}
		return Backend.fail(106, "优惠券不存在");
	}

	private static Bill newBill(Store.Account a, Pack p, String prefix, String payStyle) {
		Bill b = new Bill();
		b.order_no = prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", nextOrder++);
		b.accountId = a.accountId;
		b.cityCode = a.cityCode;
		b.type_id = p.type_id;
		b.pay_date = Backend.today();
		b.pay_fee = text(fee(p));
		b.bill_name = p.type_name;
		b.bill_desc = "宽带续费";
		b.bill_fee = b.pay_fee;
		b.pay_style = payStyle;
		bills.add(b);
		return b;
	}

	/** An unpaid WeChat bill (coupon applied) and the app-pay request fields, signed with the merchant key. */
	private static Object weChatBill(Map<String, String> f) throws Exception {
		Store.Account a = account(f);
		if (a == null) {
			return Backend.fail(101, "用户不存在，请重新登录");
		}
		Pack p = pack(a.cityCode, Backend.str(f, "typeId"));
		Map<String, Object> refused = refusal(a, p, Backend.str(f, "payFee"));
		if (refused != null) {
			return refused;
		}
		BigDecimal off = BigDecimal.ZERO;
		if (!Backend.str(f, "couponId").isEmpty()) {
			Object c = coupon(a, Backend.str(f, "couponId"), fee(p));
			if (c instanceof Map) {
				return c;
			}
			off = new BigDecimal(((Coupon) c).discount);
		}
		Bill b = newBill(a, p, "WX", "03");
		b.pay_fee = text(fee(p).subtract(off));
		Map<String, String> w = seed.wechat;
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		// The prepay id is built here from the order number, unlike WeChat Pay, where the merchant
		// server gets it from the unified order API before signing these fields, so no order is
		// ever placed with WeChat.
		String prepay = "wx" + b.order_no;
		String signed = "appid=" + w.get("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + w.get("partnerid")
				+ "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + w.get("key");
		String sign = CoreApi.md5(signed).toUpperCase();
		Map<String, Object> r = Backend.ok("微信支付单已生成");
		r.put("discountPrice", text(off));
		r.put("duePrice", b.pay_fee);
		r.put("appid", w.get("appid"));
		r.put("partnerid", w.get("partnerid"));
		r.put("prepay_id", prepay);
		r.put("packageValue", "Sign=WXPay");
		r.put("nonce_str", nonce);
		r.put("timestamp", time);
		r.put("sign", sign);
		return r;
	}

	/** The city's points of the type within radius metres of the posted place, nearest first, with their distance. */
	private static Object points(Map<String, String> f) {
		double lat, lng, radius;
		try {
			lat = Double.parseDouble(Backend.str(f, "latitude"));
			lng = Double.parseDouble(Backend.str(f, "longitude"));
			radius = Double.parseDouble(Backend.str(f, "radius"));
		} catch (NumberFormatException e) {
			return Backend.fail(101, "位置参数错误");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Point p : seed.points) {
			if (!p.cityCode.equals(Backend.str(f, "cityCode")) || !p.typeCode.equals(Backend.str(f, "typeCode"))) {
				continue;
			}
			long d = Math.round(distance(lat, lng, Double.parseDouble(p.latitude), Double.parseDouble(p.longitude)));
			if (d <= radius) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", p.id);
				m.put("latitude", p.latitude);
				m.put("longitude", p.longitude);
				m.put("name", p.name);
				m.put("memo", p.memo);
				m.put("grade", p.grade);
				m.put("distance", String.valueOf(d));
				list.add(m);
			}
		}
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Long.compare(Long.parseLong((String) x.get("distance")), Long.parseLong((String) y.get("distance")));
			}
		});
		Map<String, Object> r = Backend.ok("查询成功");
		r.put("gisPointList", list);
		return r;
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
