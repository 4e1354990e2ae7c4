// Part of the NGOSSGate server stand-in: the start's paths (version, cities, login, password reset, user info, manual page).
package com.branobex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

final class CoreApi {

	private static JsonArray cities;

	static void register() {
		cities = Backend.data("cities.json", JsonArray.class);
		Backend.route("/androidFiles/version.json", new Backend.Handler() {
			public Object handle(Map<String, String> form) throws Exception {
				JsonArray versions = Backend.data("version.json", JsonArray.class); // read afresh: downApkPath is made absolute below
				for (JsonElement e : versions) {
					JsonObject v = e.getAsJsonObject();
					if (v.has("downApkPath") && v.get("downApkPath").getAsString().startsWith("/")) {
						v.addProperty("downApkPath", Backend.root() + v.get("downApkPath").getAsString());
					}
				}
				return versions.toString();
			}
		});
		Backend.route("/androidFiles/fangkuan.apk", new Backend.Handler() {
			public Object handle(Map<String, String> form) throws Exception {
				return Files.readAllBytes(Paths.get(CoreApi.class.getResource("/backend/fangkuan.apk").toURI()));
			}
		});
		Backend.route("/loginCity_queryLoginCityList.action", new Backend.Handler() {
			public Object handle(Map<String, String> form) {
				Map<String, Object> r = Backend.ok("查询成功");
				r.put("loginCityList", cities);
				return r;
			}
		});
		Backend.route("/userInfo_checkUser.action", new Backend.Handler() {
			public Object handle(Map<String, String> form) throws Exception {
				String name = URLDecoder.decode(Backend.str(form, "loginName"), "UTF-8").trim();
				String password = Backend.str(form, "password");
				if (name.isEmpty()) {
					return Backend.fail(101, "用户名不能为空");
				}
				Store.Account a = Store.byLoginName(Backend.str(form, "cityCode"), name);
				if (password.isEmpty()) {
					if (a == null || !a.certificateNo.equalsIgnoreCase(Backend.str(form, "certificateNo").trim())
							|| !a.phone.equals(Backend.str(form, "phone").trim())) {
						return Backend.fail(104, "用户名、证件号码或手机号码不正确");
					}
				} else if (a == null) {
					return Backend.fail(102, "该用户不存在");
				} else if (!a.password.equalsIgnoreCase(password)) {
					return Backend.fail(103, "密码错误");
				}
				Map<String, Object> r = Backend.ok(password.isEmpty() ? "身份验证成功" : "登录成功");
				r.put("account_id", a.accountId);
				r.put("comm_id", a.commId);
				return r;
			}
		});
		Backend.route("/userInfo_setUserPWD.action", new Backend.Handler() {
			public Object handle(Map<String, String> form) throws Exception {
				Store.Account a = Store.account(Backend.str(form, "accountId"));
				String pwd = Backend.str(form, "newPWD");
				if (a == null) {
					return Backend.fail(102, "该用户不存在");
				} else if (pwd.isEmpty()) {
					return Backend.fail(105, "新密码不能为空");
				} else if (!pwd.equals(Backend.str(form, "confirmPWD"))) {
					return Backend.fail(106, "两次输入的密码不一致");
				}
				a.password = md5(pwd);
				return Backend.ok("密码修改成功");
			}
		});
		Backend.route("/userInfo_getUserInfo.action", new Backend.Handler() {
			public Object handle(Map<String, String> form) {
				Store.Account a = Store.account(Backend.str(form, "accountId"));
				if (a == null) {
					return Backend.fail(102, "该用户不存在");
				}
				Map<String, Object> u = new LinkedHashMap<String, Object>();
				u.put("medalLevel", a.medalLevel);
				u.put("user_name", a.userName);
				u.put("accountId", a.accountId);
				u.put("account_type", a.accountType);
				u.put("bandwidth", a.bandwidth);
				u.put("current_state", a.currentState);
				u.put("usableScore", String.valueOf(a.usableScore));
				u.put("rank", a.rank);
				u.put("pay_bill", PayApi.lastPayBill(a.accountId));
				u.put("kaitong_date", a.kaitongDate);
				u.put("end_date", a.endDate);
				u.put("medalName", a.medalName);
				u.put("levelPic", "");
				Map<String, Object> r = Backend.ok("查询成功");
				r.put("user", u);
				return r;
			}
		});
		Backend.route("/userManul.html", new Backend.Handler() {
			public Object handle(Map<String, String> form) {
				return "<html><head><meta charset=\"utf-8\"><title>用户手册</title></head><body>"
						+ "<h2>方宽宽带用户手册</h2>"
						+ "<p>1. 首次使用请选择所在城市，之后可在“更多”中切换城市。</p>"
						+ "<p>2. 登录后可查看账户信息、积分、缴费记录，并可在线续费。</p>"
						+ "<p>3. 每天签到可获得积分，积分可兑换礼品或参加抽奖。</p>"
						+ "<p>4. 忘记密码时，凭用户名、证件号码和手机号码重设密码。</p>"
						+ "</body></html>";
			}
		});
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
