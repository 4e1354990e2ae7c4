/*
 * Tests the score screen, the rules list and one rule's explanation, all as account 10062 in 北京
 * with the device online. TestSupport.start builds each screen from an intent, either made here or
 * taken from the previous screen's shadow, so the tests follow the same path as the taps. row()
 * builds a fresh row view and flattens its text for comparison.
 */
package com.branobex.activity.uerscore;

import static com.branobex.TestSupport.start;
import static com.branobex.TestSupport.shown;
import static com.branobex.TestSupport.text;
import static com.branobex.TestSupport.screenText;
import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.branobex.TestSupport;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My score (J6), the score rules (J7) and one rule's explanation (J8). Seed: 10062 has 145 points, 15 pending, and 21 ledger
 * lines (100 opening, nineteen sign-ins of 5, one spend of 50 on 2015-06-10); 北京 has four rules, 续费包年 without explanation.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScoreTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
		TestSupport.setOnline(app, true);
		TestSupport.login(app, "10062");
	}

	private static String row(ListView lv, int pos) {
		// getView with a null convertView builds a new row. The result therefore reflects the
		// adapter's data, not any view that was reused.
		return screenText(lv.getAdapter().getView(pos, null, lv));
	}

	private UserScoreActivity myScore() throws Exception {
		final UserScoreActivity a = start(new Intent(app, UserScoreActivity.class), UserScoreActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_scorenote);
		// A count above 2 means at least one ledger line has arrived beyond the two extra rows.
		// The "分" suffix shows that the score request has been answered too.
		waitFor(() -> lv.getAdapter().getCount() > 2 && text(a, R.id.tv_available_score).endsWith("分"));
		return a;
	}

	@Test
	public void ledgerLoadsTwentyAtATime() throws Exception {
		UserScoreActivity a = myScore();
		final ListView lv = (ListView) a.findViewById(R.id.lv_scorenote);
		// The first page holds 20 of the 21 ledger lines, plus the two extra rows.
		assertEquals(20 + 2, lv.getAdapter().getCount());
		a.onLoadMore();
		waitFor(() -> lv.getAdapter().getCount() > 22);
		// After the second page the count is 23, so count minus 2 is position 21, the last ledger
		// line. That line is the opening 100 points, which means the ledger runs newest first.
		assertEquals(" [2015-01-01 00:00:00] [100] [0] [开户赠送]", row(lv, lv.getAdapter().getCount() - 2));
		a.onLoadMore();
		// A third load-more after all 21 lines only produces this toast.
		assertEquals("已是全部数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rulesAndOneRulesExplanation() throws Exception {
		UserScoreActivity score = myScore();
		score.findViewById(R.id.btn_title).performClick();
		ScoreRuleActivity rules = start(shadowOf(score).getNextStartedActivity(), ScoreRuleActivity.class);
		final ListView lv = (ListView) rules.findViewById(R.id.lv_scorerule);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("积分规则", text(rules, R.id.tv_title));
		// Here the count is exactly the four rules, with no extra rows.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals(" [续费包年] [每年] [1] [500]", row(lv, 2));
		// Row 2 is the rule without an explanation, so its icon is kept invisible.
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.iv_img).getVisibility());

		// Clicking the icon of a freshly built row works, because the click listener is attached
		// when getView builds the row.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_img).performClick();
		ScoreShowMissActivity memo = start(shadowOf(rules).getNextStartedActivity(), ScoreShowMissActivity.class);
		assertEquals("积分说明", text(memo, R.id.tv_title));
		assertEquals("每天签到一次可得5积分\n连续签到不额外加分\n", text(memo, R.id.tv_shuoming));
		memo.findViewById(R.id.tv_yes).performClick();
		assertTrue(memo.isFinishing());
	}

	@Test
	public void cityWithoutRulesShowsRetry() throws Exception {
		// No rules exist for this city, so the retry button appears instead of the list.
		TestSupport.setCity(app, "0999", "无规则");
		final ScoreRuleActivity a = start(new Intent(app, ScoreRuleActivity.class), ScoreRuleActivity.class);
		waitFor(() -> shown(a, R.id.btn_null));
		assertFalse(shown(a, R.id.lv_scorerule));
		TestSupport.setCity(app, "0101", "北京");
		// The city is switched back before the retry, so a successful reload shows that retry
		// reads the saved city again.
		a.findViewById(R.id.btn_null).performClick();
		waitFor(() -> shown(a, R.id.lv_scorerule));
		assertFalse(shown(a, R.id.btn_null));
	}
}
