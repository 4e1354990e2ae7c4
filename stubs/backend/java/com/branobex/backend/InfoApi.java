// Part of the NGOSSGate server stand-in: fault articles, repair work orders and their evaluation, pushed messages (gaps/info.md).
package com.branobex.backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class InfoApi {

	/** An article, message, offer or notice of the seed data (also read by IndexApi). */
	static class Item {
		int id;
		String push_id, type, cityCode, title, small_pic, top_pic, topFlag, release_time, body;
	}

	static class Order {
		int workOrder_id, status, solve_approach;
		String accountId, cityCode, record_time;
	}

	static class Seed {
		Map<String, List<Item>> articles;
		List<Order> workOrders;
		List<Map<String, String>> questions2, questions5;
		List<Item> pushes;
	}

	private static Seed seed;
	private static final Set<String> read = new HashSet<String>(); // accountId + "#" + message id
	private static final Map<Integer, Map<String, String>> evaluations = new LinkedHashMap<Integer, Map<String, String>>();

	static void register() {
		seed = Backend.data("info.json", Seed.class);
		articles("/imageText_queryCommFaultListInfo.action", "commFault", "commFaultList");
		articles("/imageText_queryComputerSpeedListInfo.action", "computerSpeed", "computerSpeedList");
		articles("/imageText_queryUseSkillListInfo.action", "useSkill", "useSkillList");
		Backend.route("/imageText_articlePage.action", form -> {
			for (List<Item> l : seed.articles.values()) {
				Item a = find(l, Backend.str(form, "id"), "");
				if (a != null) {
					return html(a);
				}
			}
			return html(null);
		});

		Backend.route("/workOrder_getUserWorkOrder.action", form -> {
			List<Order> list = new ArrayList<Order>();
			for (Order o : seed.workOrders) {
				if (o.accountId.equals(Backend.str(form, "accountId")) && o.cityCode.equals(Backend.str(form, "cityCode"))) {
					list.add(o);
				}
			}
			Map<String, Object> r = Backend.ok("查询成功");
			r.put("workOrder_list", list);
			return r;
		});
		Backend.route("/workOrder_getEvaluateQuestions.action", form -> {
			if (order(form) == null) {
				return Backend.fail(101, "工单不存在");
			}
			Map<String, Object> r = Backend.ok("查询成功");
			r.put("question_info_2_list", seed.questions2);
			r.put("question_info_5_list", seed.questions5);
			return r;
		});
		Backend.route("/workOrder_addEvaluate.action", form -> {
			Order o = order(form);
			if (o == null) {
				return Backend.fail(101, "工单不存在");
			}
			if (o.status != 3 || o.solve_approach != 2) {
				return Backend.fail(102, "该工单不能评价");
			}
			Map<String, String> answers = new LinkedHashMap<String, String>();
			if (!answers(form, "evaluate2", seed.questions2, "[01]", answers) || !answers(form, "evaluate5", seed.questions5, "[1-5]", answers)) {
				return Backend.fail(103, "请完成所有的题目");
			}
			evaluations.put(o.workOrder_id, answers);
			o.status = 9; // closed after the evaluation: still "已完成" in the app, no longer evaluable
			return Backend.ok("评价成功");
		});

		Backend.route("/push_queryPushListInfo.action", form -> {
			String accountId = Backend.str(form, "accountId");
			if (Store.account(accountId) == null) {
				return Backend.fail(101, "用户不存在");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Item p : seed.pushes) {
				if (p.type.equals(Backend.str(form, "type")) && p.cityCode.equals(Backend.str(form, "cityCode"))) {
					Map<String, Object> row = row(p, "/push_pushPage.action");
					row.put("type", p.type);
					row.put("push_id", p.push_id);
					row.put("read_status", read.contains(accountId + "#" + p.id) ? "1" : "0");
					rows.add(row);
				}
			}
			return paged(rows, form, "pushList");
		});
		Backend.route("/push_queryPushInfo.action", form -> {
			Item p = find(seed.pushes, Backend.str(form, "id"), "");
			if (p == null) {
				return Backend.fail(101, "消息不存在");
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("id", p.id);
			info.put("title", p.title);
			info.put("type", p.type);
			info.put("content", Backend.root() + "/push_pushPage.action?id=" + p.id);
			Map<String, Object> r = Backend.ok("查询成功");
			r.put("pushInfo", info);
			return r;
		});
		Backend.route("/push_updateReadStatus.action", form -> {
			Item p = find(seed.pushes, Backend.str(form, "id"), Backend.str(form, "pushId"));
			if (p == null || Store.account(Backend.str(form, "accountId")) == null) {
				return Backend.fail(101, "消息不存在");
			}
			read.add(Backend.str(form, "accountId") + "#" + p.id);
			return Backend.ok("更新成功");
		});
		Backend.route("/push_queryUnReadCount.action", form -> {
			int n = 0;
			for (Item p : seed.pushes) {
				if (p.cityCode.equals(Backend.str(form, "cityCode")) && !read.contains(Backend.str(form, "accountId") + "#" + p.id)) {
					n++;
				}
			}
			Map<String, Object> r = Backend.ok("查询成功");
			r.put("totalNum", String.valueOf(n));
			return r;
		});
		Backend.route("/push_pushPage.action", form -> html(find(seed.pushes, Backend.str(form, "id"), "")));
	}

	private static void articles(String path, final String kind, final String key) {
		Backend.route(path, form -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Item a : seed.articles.get(kind)) {
				if (a.cityCode.equals(Backend.str(form, "cityCode"))) {
					rows.add(row(a, "/imageText_articlePage.action"));
				}
			}
			return paged(rows, form, key);
		});
	}

	/** One page; totalNum is this page's count (the app adds it up page by page); an empty page has no list. */
	private static Map<String, Object> paged(List<Map<String, Object>> rows, Map<String, String> form, String key) {
		List<Map<String, Object>> page = Backend.page(rows, Backend.str(form, "pageNum"), Backend.str(form, "pageSize"));
		Map<String, Object> r = Backend.ok("查询成功");
		r.put("totalNum", page.size());
		if (!page.isEmpty()) {
			r.put(key, page);
		}
		return r;
	}

	/** The list fields the app reads of an item, content being the address of its page. */
	static Map<String, Object> row(Item i, String pagePath) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", i.id);
		row.put("title", i.title);
		row.put("small_pic", abs(i.small_pic));
		row.put("release_time", i.release_time);
		row.put("content", Backend.root() + pagePath + "?id=" + i.id);
		return row;
	}

	static String abs(String path) {
		return path == null || path.isEmpty() ? "" : Backend.root() + path;
	}

	/** The item with this id, or with this push_id when one is given. */
	static Item find(List<Item> items, String id, String pushId) {
		for (Item i : items) {
			if (pushId.isEmpty() ? String.valueOf(i.id).equals(id) : pushId.equals(i.push_id)) {
				return i;
			}
		}
		return null;
	}

	static String html(Item i) {
		if (i == null) {
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>页面不存在</p></body></html>";
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(i.title) + "</title></head><body><h3>" + esc(i.title) + "</h3><p style=\"color:#999\">" + esc(i.release_time)
				+ "</p><p>" + esc(i.body) + "</p></body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Order order(Map<String, String> form) {
		for (Order o : seed.workOrders) {
			if (String.valueOf(o.workOrder_id).equals(Backend.str(form, "workOrderId")) && o.cityCode.equals(Backend.str(form, "cityCode"))) {
				return o;
			}
		}
		return null;
	}

	/** Puts "<prefix>Ids"/"<prefix>Answers" into answers; false unless each of the questions has one valid answer. */
	private static boolean answers(Map<String, String> form, String prefix, List<Map<String, String>> questions, String valid,
			Map<String, String> answers) {
		String ids = Backend.str(form, prefix + "Ids"), values = Backend.str(form, prefix + "Answers");
		if (questions.isEmpty()) {
			return ids.isEmpty();
		}
		String[] i = ids.split(","), v = values.split(",");
		Set<String> want = new HashSet<String>();
		for (Map<String, String> q : questions) {
			want.add(q.get("question_id"));
		}
		if (i.length != questions.size() || v.length != i.length) {
			return false;
		}
		for (int k = 0; k < i.length; k++) {
			if (!want.remove(i[k].trim()) || !v[k].trim().matches(valid)) {
				return false;
			}
			answers.put(i[k].trim(), v[k].trim());
		}
		return true;
	}
}
