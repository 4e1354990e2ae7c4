package com.branobex.activity.index;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obvirio.epaper.fangkuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share screen, which nothing starts: opened with its extras it shows the text and its length, kept up to date. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Test
	public void showsTheTextToShareAndItsLength() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("img_url", "").putExtra("href", "http://127.0.0.1/offer").putExtra("content", "暑期宽带提速优惠");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		EditText text = (EditText) share.findViewById(R.id.edit_text);
		TextView length = (TextView) share.findViewById(R.id.topic_window_text);
		assertEquals("分享", ((TextView) share.findViewById(R.id.txt_center)).getText().toString());
		assertEquals("暑期宽带提速优惠", text.getText().toString());
		assertEquals("8字", length.getText().toString());

		text.append("，快来看看");
		assertEquals("13字", length.getText().toString());
	}
}
