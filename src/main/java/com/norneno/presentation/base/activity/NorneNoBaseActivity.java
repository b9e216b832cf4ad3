/*
 * Base activity that wraps its context with CalligraphyContextWrapper and finishes itself right
 * after creation when BuggyAndroidManager.isBuggyAndroid returns true. It attaches a
 * NorneNoController while the activity is started and detaches it when the activity stops.
 */
package com.norneno.presentation.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.norneno.domain.controller.NorneNoController;
import com.norneno.domain.managers.BuggyAndroidManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class NorneNoBaseActivity extends AppCompatActivity {
	/**
	 * Each activity instance has its own controller, attached in onStart and detached in onStop.
	 */
	protected final NorneNoController norneNoController = new NorneNoController();

	@Override
	@CallSuper
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	@CallSuper
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BuggyAndroidManager.isBuggyAndroid(this)) {
			finish();
		}
	}

	@Override
	@CallSuper
	public void onStart() {
		super.onStart();
		norneNoController.attach(this);
	}

	@Override
	@CallSuper
	public void onStop() {
		norneNoController.detach();
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home/up item behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
