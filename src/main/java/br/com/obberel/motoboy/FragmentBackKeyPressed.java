package br.com.obberel.motoboy;

/**
 * A fragment in content_frame that handles the back key itself. BaseActivity hands it the key
 * first; returning true means the key was consumed.
 */
public interface FragmentBackKeyPressed {
    boolean onBackKeyPressed();
}
