/*
 * Robolectric tests for the repair-records tab (tag "1") of FaultActivity and for
 * RepairRecordsDetailActivity, the questionnaire that evaluates a finished order. Each test picks
 * its own city and account. The tests find the list with FaultTest.tabList and FaultTest.rows,
 * then read each drawn row through orders. evaluateRepair goes through the whole cycle: it leaves
 * the questionnaire without submitting, submits an incomplete form, then a complete one. It then
 * hands the result back so the records reload, and finally submits again from a second screen,
 * which the server refuses.
 */
package com.branobex.activity.fault;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.branobex.TestSupport;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The repair-records tab of the fault screen and the evaluation of a finished repair. */
@RunWith(RobolectricTestRunner.class)
public class RepairRecordsTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
	}

	/** Each work order as the list draws it: "id status" plus " 评价" where the evaluate button shows. */
	private static String orders(ListView lv) {
		StringBuilder sb = new StringBuilder();
		// Positions run from 1 to count - 2, which skips the header at 0 and the footer at the
		// last position.
		for (int p = 1; p < lv.getAdapter().getCount() - 1; p++) {
			// A null convertView makes the adapter inflate a fresh row, so every order is read
			// whether or not it is on screen.
			View row = lv.getAdapter().getView(p, null, lv);
			sb.append(((TextView) row.findViewById(R.id.work_order_id)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.work_order_status)).getText())
					.append(row.findViewById(R.id.work_order_service_evaluation).getVisibility() == View.VISIBLE ? " 评价" : "").append('|');
		}
		// Each order ends with '|', for example "2015061007 已完成 评价|" for a single finished order
		// that can still be evaluated.
		return sb.toString();
	}

	/** The shown row at a list position, scrolled into view. */
	private static View row(ListView lv, int position) throws Exception {
		// setSelection only asks for a scroll, so the wait polls until the position falls inside
		// the visible range. getChildAt then takes the index relative to the first visible
		// position.
		lv.setSelection(position);
		waitFor(() -> position >= lv.getFirstVisiblePosition() && position <= lv.getLastVisiblePosition());
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** Answers the three yes/no questions and gives the two star questions 4 and 5 stars. */
	private static void answerAll(ListView q) throws Exception {
		row(q, 0).findViewById(R.id.button_yes).performClick();
		row(q, 1).findViewById(R.id.button_no).performClick();
		row(q, 2).findViewById(R.id.button_yes).performClick();
		// Each DPAD_RIGHT press raises a rating by one star. Presses 0 to 3 go to row 3 (4 stars)
		// and presses 4 to 8 go to row 4 (5 stars), nine presses in all.
		for (int i = 0; i < 9; i++) {
			RatingBar bar = (RatingBar) row(q, i < 4 ? 3 : 4).findViewById(R.id.ratingBar);
			bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
	}

	@Test
	public void recordsShowStatusAndEvaluateButtons() throws Exception {
		TestSupport.setCity(app, "0101", "北京");
		TestSupport.login(app, "10001");
		FaultActivity a = Robolectric.buildActivity(FaultActivity.class).setup().get();
		final ListView lv = FaultTest.tabList(a, "1", R.id.work_order_list);
		waitFor(() -> FaultTest.rows(lv) == 5);
		// Only two of the three 已完成 orders show the evaluate button. 2015052004 is finished but
		// shows none.
		assertEquals("2015061501 受理中|2015061202 解决中|2015060103 已完成 评价|2015052004 已完成|2015040105 已完成 评价|", orders(lv));
	}

	@Test
	public void evaluateRepair() throws Exception {
		TestSupport.setCity(app, "0201", "上海");
		TestSupport.login(app, "20001");
		FaultActivity a = Robolectric.buildActivity(FaultActivity.class).setup().get();
		final ListView lv = FaultTest.tabList(a, "1", R.id.work_order_list);
		waitFor(() -> FaultTest.rows(lv) == 1);
		assertEquals("2015061007 已完成 评价|", orders(lv));
		// Row 1 is the only order, because the header takes position 0.
		row(lv, 1).findViewById(R.id.work_order_service_evaluation).performClick();
		Intent evaluate = shadowOf(a).getNextStartedActivity();
		// The order id travels as an int extra, and -1 is the value returned when it is missing.
		assertEquals(2015061007, evaluate.getIntExtra("work_order_id", -1));
		RepairRecordsDetailActivity left = Robolectric.buildActivity(RepairRecordsDetailActivity.class, evaluate).setup().get();
		left.findViewById(R.id.iv_back).performClick(); // left without submitting: no reload, no toast
		// receiveResult hands the detail screen's result code back to the records screen, as
		// onActivityResult would after a real back press.
		shadowOf(a).receiveResult(evaluate, shadowOf(left).getResultCode(), null);
		TestSupport.allAnswered();
		// A null latest toast shows that no reload message ("成功！") appeared, so leaving without
		// submitting triggers nothing.
		assertNull(ShadowToast.getTextOfLatestToast());
		row(lv, 1).findViewById(R.id.work_order_service_evaluation).performClick();
		evaluate = shadowOf(a).getNextStartedActivity();

		final RepairRecordsDetailActivity d = Robolectric.buildActivity(RepairRecordsDetailActivity.class, evaluate).setup().get();
		final ListView q = (ListView) d.findViewById(R.id.feedback_question_list);
		// The questionnaire loads five questions: three yes/no rows, then two rating rows.
		waitFor(() -> q.getAdapter().getCount() == 5);
		assertEquals("1.维修人员是否按约定时间上门", ((TextView) row(q, 0).findViewById(R.id.title)).getText().toString());
		row(q, 0).findViewById(R.id.button_yes).performClick();
		d.findViewById(R.id.btn_title).performClick(); // 提交 with four questions unanswered
		// With one of five questions answered, 提交 is refused with a toast and the screen stays
		// open.
		assertEquals("请完成所有的题目", ShadowToast.getTextOfLatestToast());
		answerAll(q);
		d.findViewById(R.id.btn_title).performClick();
		// A complete submission finishes the screen and shows the thank-you toast.
		waitFor(() -> d.isFinishing());
		assertEquals("已提交，感谢您的评价", ShadowToast.getTextOfLatestToast());

		shadowOf(a).receiveResult(evaluate, shadowOf(d).getResultCode(), null); // back on the records: they reload
		// Returning the result reloads the records. The reload toast appears and the order loses
		// its evaluate button.
		waitFor(() -> "成功！".equals(ShadowToast.getTextOfLatestToast()) && orders(lv).equals("2015061007 已完成|"));

		// A screen still open on the same order is refused by the server.
		final RepairRecordsDetailActivity again = Robolectric.buildActivity(RepairRecordsDetailActivity.class, evaluate).setup().get();
		final ListView q2 = (ListView) again.findViewById(R.id.feedback_question_list);
		waitFor(() -> q2.getAdapter().getCount() == 5);
		answerAll(q2);
		again.findViewById(R.id.btn_title).performClick();
		waitFor(() -> "该工单不能评价".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the screen stays open.
		assertFalse(again.isFinishing());
	}
}
