/*
 * Base fragment that runs a fixed set-up sequence once its activity exists. It also gives empty
 * defaults for every view-update callback. Subclasses supply the four abstract steps, and
 * onActivityCreated calls them in order after storing the host activity in context.
 */
package com.branobex.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.listener.FKOnTaskFinishListener;
import com.branobex.listener.FKViewUpdateListener;

public abstract class FKBaseFragment extends Fragment implements
		FKViewUpdateListener {
	public FKOnTaskFinishListener fkOnTaskFinishListener;
	/**
	 * Null until onActivityCreated, so the four set-up steps may use it but code in onCreate or
	 * onCreateView may not.
	 */
	public Activity context;
	public View layout_morefragment;

	public abstract void findViews();

	public abstract void initViews();

	public abstract void initData();

	public abstract void setListeners();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setFkOnTaskFinishListener(
			FKOnTaskFinishListener fkOnTaskFinishListener) {
		this.fkOnTaskFinishListener = fkOnTaskFinishListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return container;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// Views are looked up before data loads and listeners are attached, so initViews runs last
		// with all three done.
		findViews();
		initData();
		setListeners();
		initViews();
	}

	/**
	 * Empty defaults let a subclass override only the update variants it receives.
	 */
	@Override
	public void updateViews(Object obj) {
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
	}
	
	@Override
	public void updateViews(String url, Object fkResponseBaseEntity) {
	}


	@Override
	public void updateView(Object obj, int flagCode) {
	}
}
