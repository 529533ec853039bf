/*
 * Shows the arrival screen for one checkpoint of an order as a transparent two-page dialog. The
 * first page gives the checkpoint info and any undelivered packages from the order's other
 * checkpoints; the second page lists step rows. Once the dialog is shown, loadPackagesToDeliver
 * queries those packages, then verifyPackageCollected counts packages tied to this checkpoint
 * while setupView binds views and builds both pages. A row counts as done when its done mark is
 * visible. Finishing the rows adds a go-to-next-checkpoint row, or, at the last checkpoint with
 * nothing left to deliver, closes the dialog and asks OrderNavigationActivity for its rating
 * dialog.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.OrderNavigationActivity;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.adapter.CustomPageAdapter;
import br.com.obberel.motoboy.adapter.PackageArrayAdapter;
import br.com.obberel.motoboy.model.CheckPoint;
import br.com.obberel.motoboy.model.Order;
import br.com.obberel.motoboy.model.Package;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the page-change callbacks, only onPageSelected does any work: it swaps which tab bar and
 * label look active.
 */
public class CheckPointStepsDialog extends DialogFragment
        implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.arrived_text) TextView mArrivedText;
    @InjectView(R.id.checkpoint_steps_viewpager) ViewPager mStepsViewPager;

    @InjectView(R.id.checkpoint_step_1_bar) View mStep1bar;
    @InjectView(R.id.checkpoint_step_1_bar_text) TextView mStep1Text;
    @InjectView(R.id.checkpoint_step_2_bar) View mStep2bar;
    @InjectView(R.id.checkpoint_step_2_bar_text) TextView mStep2Text;

    /**
     * The cast means the hosting activity must be an OrderNavigationActivity, or onCreateDialog
     * throws ClassCastException.
     */
    private OrderNavigationActivity mActivity;
    private LayoutInflater mLayoutInflater;

    private View mCollectPackageStep;
    private ViewGroup mSecondPage;
    private ScrollView mStepsScrollView;
    /**
     * Rows checked by allStepsAreDone. Each row added here must contain a task_done_mark view.
     */
    private List<View> mStepViews = new ArrayList<View>();

    /**
     * Starts empty and is replaced by the query result, so a check that runs before any result
     * sees a size of 0.
     */
    List<Package> mPackagesToDeliver = new ArrayList<Package>();
    ViewGroup mPackagesContainer;

    /**
     * When the framework recreates the fragment, it uses this constructor, which leaves mOrder and
     * mCheckPoint null. onCreateDialog then closes the dialog as soon as it is shown.
     */
    public CheckPointStepsDialog() {}

    public CheckPointStepsDialog(Order order, CheckPoint checkPoint) {
        this.mOrder = order;
        this.mCheckPoint = checkPoint;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = (OrderNavigationActivity) getActivity();
        mLayoutInflater = getActivity().getLayoutInflater();
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);

        final View v = mLayoutInflater.inflate(R.layout.checkpoint_steps_dialog, null);

        // Loading starts only once the dialog is on screen. Without a checkpoint there is nothing
        // to show, so the dialog dismisses itself instead.
        if(mCheckPoint != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    loadPackagesToDeliver(v);
                }
            });

        } else {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dismissAllowingStateLoss();
                }
            });
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // Routes the dialog's dismissal to the DialogFragment's own onDismiss, so the fragment is
        // removed when the dialog closes.
        dialog.setOnDismissListener(this);
        return dialog;
    }

    View mPage1;
    /**
     * Collects every checkpoint of the order except the current one and fetches their undelivered
     * packages. For example, with checkpoints A, B and C and current checkpoint B, the query
     * covers A and C. If the order or its checkpoint list is null, nothing is loaded or built.
     */
    void loadPackagesToDeliver(final View viewToSetup) {
        if(mOrder == null || mOrder.getCheckpoints() == null) {
            return;
        }

        List<CheckPoint> checkPointsToQuery = new ArrayList<CheckPoint>();
        for(CheckPoint cp : mOrder.getCheckpoints()) {
            // Checkpoints are matched by objectId, not by object identity, so a copy of the
            // current checkpoint is also excluded.
            if (!cp.getObjectId().equals(mCheckPoint.getObjectId())) {
                checkPointsToQuery.add(cp);
            }
        }

        final LoadingDialog loadingDialog = new LoadingDialog(getString(R.string.loading), null, R.style.Theme_Transparent);
        loadingDialog.show(getActivity().getSupportFragmentManager(), "loading_packages");
        loadingDialog.setCancelable(false);

        ParseQuery<Package> packageQuery = ParseQuery.getQuery(Package.class);
        packageQuery.whereContainedIn("checkPoint", checkPointsToQuery);
        // A not-equal test also matches packages whose delivered flag is false or unset.
        packageQuery.whereNotEqualTo("delivered", true);

        packageQuery.findInBackground(new FindCallback<Package>() {
            @Override
            public void done(List<Package> packages, ParseException e) {
                // A stop of the screen closes this dialog meanwhile; a rotation closes both.
                if (loadingDialog.isAdded()) {
                    loadingDialog.dismissAllowingStateLoss();
                }
                // After the fragment is gone, no view or resource call is made.
                if (!isAdded()) {
                    return;
                }

                if(e == null) {
                    // The count query starts before setupView runs. Because its callback arrives
                    // later, mSecondPage, mStepsScrollView and mCollectPackageStep are already
                    // built when it uses them.
                    mPackagesToDeliver = packages;
                    verifyPackageCollected();

                } else {
                    Toast.makeText(getActivity(), getString(R.string.load_package_error), Toast.LENGTH_LONG).show();
                    dismissAllowingStateLoss();
                }

                setupView(viewToSetup);
            }
        });
    }

    private Order mOrder;
    private CheckPoint mCheckPoint;

    /**
     * Counts packages that reference this checkpoint, and treats any count above zero as the
     * package being collected. For example, a count of 2 marks the collect row done, and if the
     * order is paid, the next-checkpoint row is added. A count of 0 or an error leaves the row
     * open. As long as the fragment is still added, checkAllStesAreDone runs in every case.
     */
    void verifyPackageCollected() {
        final LoadingDialog loadingDialog = new LoadingDialog(getString(R.string.loading), null, R.style.Theme_Transparent);
        // Uses the same fragment tag as the loading dialog in loadPackagesToDeliver.
        loadingDialog.show(getActivity().getSupportFragmentManager(), "loading_packages");
        loadingDialog.setCancelable(false);

        ParseQuery<Package> packageQuery = ParseQuery.getQuery(Package.class);
        packageQuery.whereEqualTo("checkPoint", mCheckPoint);
        packageQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                if (loadingDialog.isAdded()) {
                    loadingDialog.dismissAllowingStateLoss();
                }
                if (!isAdded()) {
                    return;
                }

                if(e == null) {
                    if(count > 0) {
                        setCollectPackageAsDone();
                        // A paid order has nothing to collect here, so it can move on.
                        // addGoToNextCheckPointStep ignores repeat calls, so being reached from
                        // setCollectPackageAsDone as well adds only one row.
                        if (mOrder.isPaid()) {
                            addGoToNextCheckPointStep();
                        }
                    }

                }

                checkAllStesAreDone();
            }
        });
    }

    void setupView(View v) {
        // Must receive the view inflated in onCreateDialog, because the injector looks up the
        // header, tab and pager ids there.
        ButterKnife.inject(this, v);

        String firstName = ParseUser.getCurrentUser().getString("firstName");
        // The label is the round-trip string, or the letter at the checkpoint's index in the
        // order. For example, index 0 gives App.Letters[0].
        String point = mCheckPoint.isRoundTrip() ? getString(R.string.of_roundtrip) : App.Letters[mOrder.getCheckpoints().indexOf(mCheckPoint)];
        mArrivedText.setText(String.format(getString(R.string.arrived_at_checkpoint), firstName, point));

        mStepsViewPager.setCurrentItem(0, false);
        // setCurrentItem is called before any adapter is set; the page actually shown is decided
        // after the adapter is attached below.
        mStepsViewPager.setOnPageChangeListener(this);

        mPage1 = mLayoutInflater.inflate(R.layout.checkpoint_first_step_page, mStepsViewPager, false);
        setupFirstPage(mPage1, mPackagesToDeliver);

        View page2 = mLayoutInflater.inflate(R.layout.checkpoint_second_step_page, mStepsViewPager, false);
        LinearLayout stepsContainer = ButterKnife.findById(page2, R.id.steps_container);
        mStepsScrollView = ButterKnife.findById(page2, R.id.steps_scrollview);
        setupSecondPage(stepsContainer);

        // This array order fixes page 0 as info/packages and page 1 as steps, matching
        // onPageSelected and the jump listeners.
        CustomPageAdapter stepsViewPageAdapter = new CustomPageAdapter(new View[]{mPage1, page2});
        mStepsViewPager.setAdapter(stepsViewPageAdapter);

        // Skip straight to the steps page when the info was already read and nothing is left to deliver
        if(mCheckPoint.getBoolean("infoIsDone") && (mPackagesToDeliver == null || mPackagesToDeliver.size() == 0)) {
            mStepsViewPager.setCurrentItem(1, false);

        }
    }

    /**
     * When packages are waiting, the plain done button is hidden and the jump button takes over
     * with the same listener, beside the package list.
     */
    void setupFirstPage(View page, List<Package> packagesToDeliver) {
        TextView step1CheckPointInfo = ButterKnife.findById(page, R.id.checkpoint_step_info);
        Button step1DoneButton = ButterKnife.findById(page, R.id.checkpoint_step_done_btn);
        step1DoneButton.setOnClickListener(jumpFirstStepClickListener);
        step1CheckPointInfo.setText(mCheckPoint.getInfo());

        if(packagesToDeliver != null && packagesToDeliver.size() > 0) {
            mPackagesContainer = ButterKnife.findById(page, R.id.packages_container);
            Button jumpStepButton = ButterKnife.findById(page, R.id.deliver_package_jump_step);
            jumpStepButton.setOnClickListener(jumpFirstStepClickListener);
            step1DoneButton.setVisibility(View.GONE);

            setupPackagesView(mPackagesContainer, packagesToDeliver, page);
        }

    }

    /**
     * Tapping a package hands it to the host activity and closes the dialog. At the last
     * checkpoint, the jump button is hidden, which leaves the package list as the page's only
     * action.
     */
    void setupPackagesView(ViewGroup packagesContainer, List<Package> packagesToDeliver, View page) {
        packagesContainer.setVisibility(View.VISIBLE);
        HListView packagesListView = ButterKnife.findById(packagesContainer, R.id.packages_listview);
        PackageArrayAdapter packageArrayAdapter = new PackageArrayAdapter(getActivity(), R.layout.package_grid_item, packagesToDeliver, null);
        packagesListView.setAdapter(packageArrayAdapter);
        packagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Package p = ((Package) adapterView.getAdapter().getItem(position));
                mActivity.onPackageSelected(p);
                dismiss();
            }
        });

        if(mOrder.getCheckpoints().indexOf(mCheckPoint) == mOrder.getCheckpoints().size() - 1) {
            ButterKnife.findById(page, R.id.deliver_package_jump_step).setVisibility(View.GONE);
        }

    }

    /**
     * Moves to the steps page and stores infoIsDone on the checkpoint. setupView reads that flag
     * next time to open directly on page 1. saveEventually queues the save instead of waiting for
     * it.
     */
    View.OnClickListener jumpFirstStepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mStepsViewPager.setCurrentItem(1, true);

            mCheckPoint.put("infoIsDone", true);
            mCheckPoint.saveEventually();
        }
    };

    void setupSecondPage(LinearLayout page) {
        // Kept so addGoToNextCheckPointStep can append to the same container later. Rows are added
        // in order: info, then collect (except at the last checkpoint), then receipt (only for a
        // payment checkpoint).
        mSecondPage = page;
        addCheckPointInfoStep(page);

        // The last checkpoint has no package to collect
        if(mOrder.getCheckpoints().indexOf(mCheckPoint) != mOrder.getCheckpoints().size() - 1) {
            mCollectPackageStep = addCollectPackageStep(page);
        }

        View sendReceiptStep = null;
        if(mCheckPoint.isPayment()) {
            sendReceiptStep = addSendReceiptTask(page);
        }

        // For an already paid order, the receipt row is shown as done, so it does not block
        // allStepsAreDone.
        if(sendReceiptStep != null && mOrder.isPaid()) {
            ButterKnife.findById(sendReceiptStep, R.id.task_row_view).setAlpha(0.25f);
            ButterKnife.findById(sendReceiptStep, R.id.task_done_mark).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the flow only when all rows are done, no packages remain, and this is the order's last
     * checkpoint. For example, at an unpaid last payment checkpoint, the receipt row is still
     * open, so nothing happens.
     */
    void checkAllStesAreDone() {
        if(allStepsAreDone()) {
            if(mPackagesToDeliver.size() == 0) {
                if(mOrder.getCheckpoints().indexOf(mCheckPoint) == mOrder.getCheckpoints().size() - 1) {
                    dismissAllowingStateLoss();
                    mActivity.showOrderRatingDialog();
                }
            }
        }
    }

    View.OnClickListener takePictureStepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            // The dialog closes before the camera starts.
            mActivity.startCameraIntent(OrderNavigationActivity.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    };

    /**
     * Skipping the photo marks the collect row done on screen only; nothing is saved to the
     * checkpoint.
     */
    View.OnClickListener jumpTakeAPictureStepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setCollectPackageAsDone();
        }
    };

    View.OnClickListener sendReceiptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            mActivity.showReceiptDialog();
        }
    };

    View.OnClickListener goToNextCheckPointClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            mActivity.goToNextCheckPoint();
        }
    };

    void addGoToNextCheckPointStep() {
        // The lookup for an existing go_to_next_checkpoint view keeps repeated calls to a single
        // row.
        if(ButterKnife.findById(mSecondPage, R.id.go_to_next_checkpoint) == null) {
            View goToNextCheckPointStep = mLayoutInflater.inflate(R.layout.go_to_next_checkpoint_step, mSecondPage, false);
            mSecondPage.addView(goToNextCheckPointStep);
            goToNextCheckPointStep.setOnClickListener(goToNextCheckPointClickListener);

            // Posting defers the scroll until after layout, so fullScroll sees the height that
            // includes the new row.
            mStepsScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mStepsScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

        }
    }

    /**
     * Greys the collect row, shows its done mark, and removes both of its click listeners, so
     * neither the photo action nor the skip can fire again.
     */
    void setCollectPackageAsDone() {
        ButterKnife.findById(mCollectPackageStep, R.id.task_row_view).setAlpha(0.25f);
        ButterKnife.findById(mCollectPackageStep, R.id.task_done_mark).setVisibility(View.VISIBLE);
        ButterKnife.findById(mCollectPackageStep, R.id.checkpoint_take_a_picture_step).setOnClickListener(null);
        ButterKnife.findById(mCollectPackageStep, R.id.jump_step).setOnClickListener(null);

        if(allStepsAreDone()) {
            addGoToNextCheckPointStep();
        }
    }

    void addCheckPointInfoStep(ViewGroup page) {
        View checkPointInfoView = mLayoutInflater.inflate(R.layout.checkpoint_info_step, page, false);
        TextView checkPointInfoText = ButterKnife.findById(checkPointInfoView, R.id.checkpoint_info);
        checkPointInfoText.setText(mCheckPoint.getInfo());

        // The info row is added already marked done, so it never holds back allStepsAreDone.
        ButterKnife.findById(checkPointInfoView, R.id.task_row_view).setAlpha(0.25f);
        ButterKnife.findById(checkPointInfoView, R.id.task_done_mark).setVisibility(View.VISIBLE);

        page.addView(checkPointInfoView);
        mStepViews.add(checkPointInfoView);
    }

    View addCollectPackageStep(ViewGroup page) {
        View takePictureStepView = mLayoutInflater.inflate(R.layout.checkpoint_take_a_picture_step, page, false);
        page.addView(takePictureStepView);

        ButterKnife.findById(takePictureStepView, R.id.checkpoint_take_a_picture_step).setOnClickListener(takePictureStepClickListener);

        // Skipping the photo is allowed everywhere except the first checkpoint (index 0). There
        // the skip control is faded to 0.2 and has no listener.
        if(mOrder.getCheckpoints().indexOf(mCheckPoint) != 0) {
            ButterKnife.findById(takePictureStepView, R.id.jump_step).setOnClickListener(jumpTakeAPictureStepClickListener);
            ButterKnife.findById(takePictureStepView, R.id.jump_step).setAlpha(1f);

        } else {
            ButterKnife.findById(takePictureStepView, R.id.jump_step).setOnClickListener(null);
            ButterKnife.findById(takePictureStepView, R.id.jump_step).setAlpha(0.2f);
        }

        mStepViews.add(takePictureStepView);
        return takePictureStepView;
    }

    View addSendReceiptTask(ViewGroup page) {
        View collectPaymentStep = mLayoutInflater.inflate(R.layout.collect_money_step, page, false);
        TextView collectMoneyText = ButterKnife.findById(collectPaymentStep, R.id.collect_money_text);
        // The row text is the resource format filled with the order's formatted full price.
        collectMoneyText.setText(String.format(getResources().getString(R.string.collect_payment_clicking_here), mOrder.getFormattedFullPrice()));

        page.addView(collectPaymentStep);
        collectPaymentStep.setOnClickListener(sendReceiptClickListener);
        mStepViews.add(collectPaymentStep);
        return collectPaymentStep;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 and 1 swap the active background and the black/white label colours between
        // the two tabs; any other position changes nothing.
        switch(position) {
            case 0:
                mStep1bar.setBackgroundResource(R.drawable.tab_active_left);
                mStep2bar.setBackgroundResource(R.drawable.tab_disabled_right);
                mStep1Text.setTextColor(getResources().getColor(R.color.black));
                mStep2Text.setTextColor(getResources().getColor(R.color.white));
                break;

            case 1:
                mStep1bar.setBackgroundResource(R.drawable.tab_disabled_left);
                mStep2bar.setBackgroundResource(R.drawable.tab_active_right);
                mStep1Text.setTextColor(getResources().getColor(R.color.white));
                mStep2Text.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns true when every row in mStepViews shows its done mark, and also when the list is
     * empty. For example, info done and collect pending gives false at the collect row.
     */
    private boolean allStepsAreDone() {
        boolean stepsAreDone = true;
        for(View view : mStepViews) {
            if(ButterKnife.findById(view, R.id.task_done_mark).getVisibility() != View.VISIBLE) {
                stepsAreDone = false;
                break;
            }
        }
        return stepsAreDone;
    }

    @OnClick(R.id.order_details_cancel_order) void cancelOrder() {
        // The dialog is dismissed before control passes to the host activity, the same order used
        // by the other click handlers.
        dismiss();
        mActivity.cancelOrder();
    }

    @OnClick(R.id.order_details_call_customer) void dialCustomer() {
        dismiss();
        mActivity.dialCustomerPhone();
    }
}
