package br.com.obberel.motoboy.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Dialog for the details of a history entry. It is shown without an order, so it has no content
 * of its own.
 */
public class HistoryDetailDialog extends DialogFragment {
}
