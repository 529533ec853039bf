/*
 * Shows a support screen with a four-page tutorial pager that advances itself every three seconds,
 * plus a button that opens a chooser for sending a feedback email. A java.util.Timer posts each
 * step to the UI thread. Every step and every page selection replaces the timer with a fresh one,
 * so only one step is pending at a time. The timer runs from onResume until onPause.
 */
package br.com.obberel.motoboy.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.FragmentBackKeyPressed;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.adapter.CustomPageAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class SupportFragment extends Fragment implements FragmentBackKeyPressed {

    @InjectView(R.id.supportViewPager) ViewPager mTutoStepsViewPager;

    Timer mViewPagerTimer;
    TimerTask mViewPagerTimerTask;
    /**
     * Index of the page last reached; both onPageSelected and the timer step update it.
     */
    int mCurrentPage = 0;
    /**
     * When mCurrentPage reaches this value, the timer step stops rescheduling and sends the pager
     * back to the first page.
     */
    int lastPage = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.support_layout, viewGroup, false);
        ButterKnife.inject(this, rootView);
        setupViewPager();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        App.getInstance().getMixpanel().track("Support shown", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.getInstance().getMixpanel().track("Support hidden", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        startViewPagerTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause keeps the pending task from calling getActivity() and the pager once
        // the fragment is off screen. onResume starts it again.
        cancelTimers();
    }

    void cancelTimers() {
        if (mViewPagerTimerTask != null) mViewPagerTimerTask.cancel();
        if (mViewPagerTimer != null) mViewPagerTimer.cancel();
    }

    void setupViewPager() {
        // Uses the activity's inflater, so the fragment must already be attached. Pages get the
        // pager as parent for layout params but are not attached to it.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View[] tutoSteps =
                {
                    inflater.inflate(R.layout.tuto1, mTutoStepsViewPager, false),
                    inflater.inflate(R.layout.tuto2, mTutoStepsViewPager, false),
                    inflater.inflate(R.layout.tuto3, mTutoStepsViewPager, false),
                    inflater.inflate(R.layout.tuto4, mTutoStepsViewPager, false)
                };

        CustomPageAdapter customPageAdapter = new CustomPageAdapter(tutoSteps);
        mTutoStepsViewPager.setAdapter(customPageAdapter);
        mTutoStepsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
               // A manual swipe restarts the three-second wait from the newly selected page, so
               // the auto-advance does not fire right after a user change.
               mCurrentPage = position;
               startViewPagerTimer();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        startViewPagerTimer();
    }

    void startViewPagerTimer() {
        // The old timer and task are cancelled before being replaced so that two timers cannot
        // advance the pager at once. Checking only the timer works because both are always
        // assigned together.
        if (mViewPagerTimer != null) {
            mViewPagerTimer.cancel();
            mViewPagerTimerTask.cancel();
        }

        mViewPagerTimer = new Timer();
        mViewPagerTimerTask = new TimerTask() {
            public void run() {
                // TimerTask runs on the timer's own thread, so the pager change is posted to the
                // UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        mTutoStepsViewPager.setCurrentItem(++mCurrentPage);
                        // From page 3 the step raises mCurrentPage to 4, which equals lastPage, so
                        // the pager is sent to page 0. That selection fires onPageSelected, which
                        // resets mCurrentPage to 0 and starts the cycle again.
                        if (mCurrentPage != lastPage)
                            startViewPagerTimer();
                        else
                            mTutoStepsViewPager.setCurrentItem(0);
                    }
                });
            }
        };
        // A one-shot 3000 ms delay; repetition comes only from each step scheduling a new timer.
        mViewPagerTimer.schedule(mViewPagerTimerTask, 3000);
    }

    @OnClick(R.id.contactSupportBtn)
    void sendEmail() {
        String versionNumber = "";
        try {
            // If the package lookup fails, the version stays empty and the email is still
            // composed.
            versionNumber = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String androidVersion = Build.VERSION.RELEASE;
        String deviceModel = getDeviceName();

        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support-desk.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbackEmailDefaultSubject));
        // The body resource is formatted with the app version, the Android release and the device
        // name as its three arguments.
        email.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.feedbackEmailDefaultBody, versionNumber, androidVersion, deviceModel));
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, getResources().getString(R.string.select_email_client)));

        App.getInstance().getMixpanel().track("Support email button clicked", null);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already begins with it: manufacturer "X" with
        // model "X 1" gives "X 1", while model "Y" gives "X Y". The match is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        return true;
    }
}
