/*
 * Home screen: a bottom radio tab bar switches four fragments inside fl_content, the back key
 * needs a double press to exit, and JPush is told when the screen resumes and pauses. The base
 * activity's hooks set the layout, bind the views, prepare the fragments and attach the tab
 * listener. Fragments are kept alive and hidden or shown, so each tab keeps its state while others
 * are in front. The isExit flag is shared between exit() and MainHandler, which clears it five
 * seconds after the first back press.
 */
package com.branobex.activity.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.branobex.activity.main.fragment.ActionFragment;
import com.branobex.activity.main.fragment.MainFragment;
import com.branobex.activity.main.fragment.MoreFragment;
import com.branobex.activity.main.fragment.MyFragment;
import com.branobex.application.FKApplication;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.common.Constants;
import com.branobex.common.R;
import com.branobex.util.ToastUtils;

/**
 * @ClassName: MainActivity
 */
public class MainActivity extends FKBaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * One instance per tab for the activity's life. The tags "mainFragment", "myFragment",
	 * "moreFragment" and "actionFragment" are used both when adding and when looking up after
	 * recreation, so they must stay identical.
	 */
	private MainFragment mainFragment;
	private MyFragment myFragment;
	private MoreFragment moreFragment;
	private ActionFragment actionFragment;
	private FragmentManager fragmentManager;
	/**
	 * Used only by initData; each tab switch builds its own local transaction.
	 */
	FragmentTransaction fragmentTransaction;

	private RadioGroup rg_bottom;

	private RadioButton rb_tab_main;

	private RadioButton rb_tab_my;

	private RadioButton rb_tab_more;

	private RadioButton rb_tab_action;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void findViews() {
		rg_bottom = (RadioGroup) findViewById(com.obvirio.epaper.fangkuan.R.id.rg_bottom);
		rb_tab_main = (RadioButton) findViewById(com.obvirio.epaper.fangkuan.R.id.rb_tab_main);
		rb_tab_my = (RadioButton) findViewById(com.obvirio.epaper.fangkuan.R.id.rb_tab_my);
		rb_tab_more = (RadioButton) findViewById(com.obvirio.epaper.fangkuan.R.id.rb_tab_more);
		rb_tab_action = (RadioButton) findViewById(com.obvirio.epaper.fangkuan.R.id.rb_tab_action);
	}

	@Override
	public void initData() {
		fragmentManager = getSupportFragmentManager();
		// After recreation the manager has already restored any added fragments. Looking them up
		// by tag reuses them, instead of adding second copies that would stack in fl_content.
		if (savedInstanceState != null){
			mainFragment = (MainFragment) fragmentManager.findFragmentByTag("mainFragment");
			myFragment = (MyFragment) fragmentManager.findFragmentByTag("myFragment");
			moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("moreFragment");
			actionFragment = (ActionFragment) fragmentManager.findFragmentByTag("actionFragment");
		}
		if (mainFragment == null) mainFragment= new MainFragment();
		if (myFragment == null) myFragment= new MyFragment();
		if (moreFragment == null) moreFragment= new MoreFragment();
		if (actionFragment == null) actionFragment= new ActionFragment();
		fragmentTransaction = this.fragmentManager.beginTransaction();
		
		
		// The main tab is added only when the intent lacks the EXCHANGE_SUCCESS extra and it is
		// not already attached. With the extra, fl_content stays empty until a tab is checked.
		if (this.getIntent().getStringExtra(Constants.Extra.EXCHANGE_SUCCESS)==null && !mainFragment.isAdded()){
			fragmentTransaction.add(com.obvirio.epaper.fangkuan.R.id.fl_content, mainFragment, "mainFragment");
			fragmentTransaction.commit();
		}
	}

	@Override
	public void setListeners() {
		rg_bottom.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch hides the other tabs, then adds the chosen fragment on first use or shows it
		// later. Tabs are kept alive and switched, not rebuilt.
		switch (checkedId) {
			case com.obvirio.epaper.fangkuan.R.id.rb_tab_main:
	 			FragmentTransaction transaction1 = this.fragmentManager.beginTransaction();
				transaction1.hide(myFragment);
				transaction1.hide(moreFragment); 
				transaction1.hide(actionFragment);
	 			if(!mainFragment.isAdded()){
					transaction1.add(com.obvirio.epaper.fangkuan.R.id.fl_content, mainFragment, "mainFragment");
	 			}else{
	 				transaction1.show(mainFragment);
	 			}
	 			transaction1.commit();
				break;

			case com.obvirio.epaper.fangkuan.R.id.rb_tab_my:
	 			FragmentTransaction transaction2 = this.fragmentManager.beginTransaction();
				transaction2.hide(mainFragment);
				transaction2.hide(moreFragment);
				transaction2.hide(actionFragment);
				if(!myFragment.isAdded()){
					transaction2.add(com.obvirio.epaper.fangkuan.R.id.fl_content, myFragment, "myFragment");
	 				transaction2.show(myFragment);
	 			}
	 			else{
	 				transaction2.show(myFragment);
	 			}
				transaction2.commit();
				
				break;

			case com.obvirio.epaper.fangkuan.R.id.rb_tab_more:
	 			FragmentTransaction transaction3 = this.fragmentManager.beginTransaction();
				transaction3.hide(mainFragment);
				transaction3.hide(myFragment);
				transaction3.hide(actionFragment);
	 			if(!moreFragment.isAdded()){
					transaction3.add(com.obvirio.epaper.fangkuan.R.id.fl_content, moreFragment, "moreFragment");
	 				transaction3.show(moreFragment);
	 			}
	 			else{
	 				transaction3.show(moreFragment);
	 			}
	 			transaction3.commit();
				break;

			case com.obvirio.epaper.fangkuan.R.id.rb_tab_action:
	 			FragmentTransaction transaction4 = this.fragmentManager.beginTransaction();
				transaction4.hide(mainFragment);
				transaction4.hide(myFragment);
				transaction4.hide(moreFragment);
	 			if(!actionFragment.isAdded()){
					transaction4.add(com.obvirio.epaper.fangkuan.R.id.fl_content, actionFragment, "actionFragment");
	 				transaction4.show(actionFragment);
	 			}
	 			else{
	 				transaction4.show(actionFragment);
	 			}
	 			transaction4.commit();
				break;
			default:
				break;
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// false is returned only when the event goes to exit(); every other key event returns
		// whatever super reports.
		boolean flag = false;
		// Only the first, unrepeated back-key down goes to exit() instead of super. Repeats, the
		// key-up and all other keys take the normal path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exit();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * True for five seconds after the first back press. While it is set, another press quits.
	 */
	boolean isExit = false;

	/** 连按两次返回键退出，第二次须在提示后5秒内 */
	void exit() {
		if (isExit) {
			finish();
			FKApplication.instance.quit();
		} else {
			isExit = true;
			ToastUtils.ToastShowLong(this, this.getString(com.obvirio.epaper.fangkuan.R.string.exit_msg));
			// Example: a press at 0 s shows the toast, a press at 3 s quits, and a press at 6 s
			// shows the toast again because the message has already cleared the flag.
			MainHandler handler = new MainHandler();
			Message msg = new Message();
			msg.what = -1;
			handler.sendMessageDelayed(msg, 5000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the JPushInterface.onPause call in onPause, so JPush sees each time this
		// screen enters or leaves the foreground.
		JPushInterface.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(getApplicationContext());
	}

	/**
	 * Inner class so it can clear the activity's isExit field; the lint warning about that is
	 * suppressed.
	 */
	@SuppressLint("HandlerLeak")
	class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// -1 is the only code handled, and exit() is its only sender shown here.
			case -1:
				isExit = false;
				break;
			default:
				break;
			}
		}
	}
}
