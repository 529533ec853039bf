package br.com.obberel.motoboy;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

/**
 * Common base of the app's activities: loading croutons, the no-GPS dialog, and the back key
 * handed to a FragmentBackKeyPressed fragment while it is on screen in content_frame.
 */
public class BaseActivity extends AppCompatActivity {

    protected FragmentManager mFragmentManager;

    /**
     * Croutons stay on screen until they are cancelled.
     */
    public Configuration croutonConfiguration = new Configuration.Builder()
            .setDuration(Configuration.DURATION_INFINITE)
            .build();

    private boolean mVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVisible = false;
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isVisible() {
        return mVisible;
    }

    /**
     * A crouton with the given text over the activity. The caller shows and cancels it.
     */
    public Crouton createLoadingCrouton(int textResourceId) {
        return Crouton.makeText(this, textResourceId, Style.INFO).setConfiguration(croutonConfiguration);
    }

    /**
     * A crouton with the given text inside viewGroup. The caller shows and cancels it.
     */
    public Crouton createLoadingCrouton(int textResourceId, ViewGroup viewGroup) {
        return Crouton.makeText(this, textResourceId, Style.INFO, viewGroup).setConfiguration(croutonConfiguration);
    }

    /**
     * Activities with a map override this to bring it forward.
     */
    public void showMap() {
    }

    public void showNoGpsDialog() {
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
        dBuilder.setMessage(R.string.no_gps_message);
        dBuilder.setNeutralButton(R.string.ok, null);
        dBuilder.show();
    }

    /**
     * True while a DialogFragment of this activity is showing its dialog.
     */
    public boolean aDialogIsShown() {
        List<Fragment> fragments = mFragmentManager.getFragments();
        // The list is null until a fragment has been added.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = mFragmentManager.findFragmentById(R.id.content_frame);
        if (fragment != null && !fragment.isAdded()) {
            // A screen that removed itself on back still has its back-stack entry: drop them all.
            mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (fragment instanceof FragmentBackKeyPressed && ((FragmentBackKeyPressed) fragment).onBackKeyPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
