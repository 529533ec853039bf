/*
 * Shows a tutorial dialog whose ViewPager cycles through four step layouts, with buttons to open
 * the login dialog or hand off to MainActivity.showCourierNotVerified. onCreateDialog binds the
 * layout, builds the pager and starts a three-second java.util.Timer. Each tick advances the page
 * on the UI thread and schedules the next tick. Manual swipes restart the countdown through the
 * page listener, and the button handlers, onCancel and onDismiss all cancel the timers.
 */
package br.com.obberel.motoboy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import br.com.obberel.motoboy.adapter.CustomPageAdapter;
import br.com.obberel.motoboy.dialogs.LoginDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.parse.ParseUser;

import java.util.Timer;
import java.util.TimerTask;

public class TutoDialog extends DialogFragment {

	@InjectView (R.id.tutoStepsViewPager) ViewPager mTutoStepsViewPager;


	Timer mViewPagerTimer;
	TimerTask mViewPagerTimerTask;
	/**
	 * mCurrentPage tracks the pager position, and lastPage is one past the last of the four step
	 * indexes, 0 to 3.
	 */
	int mCurrentPage = 0;
	int lastPage = 4;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState ) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Pega o layout inflater e envia o layout que corresponde ao dialog para a caixa de alerta
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.first_screen, null);
		ButterKnife.inject(this, v);

		builder.setView(v);

		setupViewPager();
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		Dialog dialog = builder.create();
		dialog.setCancelable(false);

		startViewPagerTimer();

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		App.getInstance().getMixpanel().track("Tutorial shown", null); 

	}

	@Override
	public void onStop() {
		super.onStop();
		App.getInstance().getMixpanel().track("Tutorial hidden", null);  

	}

	void setupViewPager() {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View[] tutoSteps = {
				inflater.inflate(R.layout.tuto1, mTutoStepsViewPager, false),
				inflater.inflate(R.layout.tuto2, mTutoStepsViewPager, false),
				inflater.inflate(R.layout.tuto3, mTutoStepsViewPager, false),
				inflater.inflate(R.layout.tuto4, mTutoStepsViewPager, false)
		};

		CustomPageAdapter customPageAdapter = new CustomPageAdapter(tutoSteps);
		mTutoStepsViewPager.setAdapter(customPageAdapter);

		mTutoStepsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
				// Restarting the timer here gives every newly selected page, swiped or automatic,
				// a full three seconds.
				startViewPagerTimer();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	}

			@Override
			public void onPageScrollStateChanged(int state) { }


		});

		startViewPagerTimer();
	}

	void startViewPagerTimer() {
		if(mViewPagerTimer != null) {
			// A cancelled Timer cannot schedule again, so each restart cancels the old one and
			// builds a new Timer and task.
			mViewPagerTimer.cancel();
			mViewPagerTimerTask.cancel();
		}
		mViewPagerTimer = new Timer();
		mViewPagerTimerTask = new TimerTask() {
			@Override
			public void run() {
				// A TimerTask runs on the timer's own thread, so the page change is posted to the
				// UI thread.
				getActivity().runOnUiThread(new Runnable(){

					@Override
					public void run() {

						// From page 3, ++ gives 4, which equals lastPage. The pager cannot go past
						// its last page, so it is then sent to 0, and onPageSelected resets
						// mCurrentPage and restarts the timer.
						mTutoStepsViewPager.setCurrentItem(++mCurrentPage);
						if(mCurrentPage != lastPage) {
							startViewPagerTimer();
						}
						else {
							mTutoStepsViewPager.setCurrentItem(0);

						}
					}
				});
			}
		};
		mViewPagerTimer.schedule(mViewPagerTimerTask, 3000);
	}

	@OnClick(R.id.startLoginBtn) void showLoginDialog() {
		LoginDialog loginDialog = new LoginDialog();
		loginDialog.setOnLoginListener(new LoginDialog.OnLoginListener() {

			@Override
			public void onLogin(ParseUser user) {
				dismiss();

			}
		});
		loginDialog.show(getFragmentManager(), "login");
		// The host activity must implement LoginDialog.OnLoginListener, or this cast throws.
		loginDialog.setOnLoginListener((LoginDialog.OnLoginListener)getActivity());

		// Timers are cancelled before dismissing so that no pending tick touches the pager after
		// the dialog is gone.
		cancelTimers();
		dismiss();
	}

	/**
	 * The host must be MainActivity, or the cast inside throws.
	 */
	@OnClick(R.id.startRegisterBtn) void showRegisterDialog() {
		((MainActivity)getActivity()).showCourierNotVerified();
		cancelTimers();
		dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelTimers();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		cancelTimers();
	}

	void cancelTimers() {
		if(mViewPagerTimerTask != null)
			mViewPagerTimerTask.cancel();
		if(mViewPagerTimer != null)
			mViewPagerTimer.cancel();
	}

}
