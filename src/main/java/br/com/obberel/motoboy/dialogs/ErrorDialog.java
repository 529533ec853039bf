/*
 * Shows a titled alert that lists error entries one per line, each as key, colon and value, with a
 * single OK button that only closes it.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import br.com.obberel.motoboy.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorDialog extends DialogFragment {
    private Map<String, String> mErrors;

    public ErrorDialog() {}

    /**
     * The errors are kept in the arguments, in their order, so a recreated dialog lists them again.
     */
    public ErrorDialog(Map<String, String> errors) {
        Bundle args = new Bundle();
        // Copying into a LinkedHashMap keeps the caller's iteration order and gives the bundle a
        // Serializable map.
        args.putSerializable("errors", new LinkedHashMap<String, String>(errors));
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mErrors = (Map<String, String>) getArguments().getSerializable("errors");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error_dialog_title);
        String message = "";
        // For entries email→invalid and phone→empty, the message is two lines, email: invalid and
        // phone: empty, each ending in a newline; an empty map gives an empty message.
        for (Map.Entry<String, String> error : mErrors.entrySet()) {
            message += error.getKey() + ": " + error.getValue() + '\n';
        }
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, null);
        return builder.create();
    }
}
