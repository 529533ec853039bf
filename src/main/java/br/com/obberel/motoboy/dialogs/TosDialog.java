/*
 * Shows the bundled terms-of-service HTML page in a WebView, inside a full-screen alert dialog
 * whose single OK button just closes it.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class TosDialog extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The style is set before getTheme() is read on the next line, so the builder receives the
    // full-screen theme.
    setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    // Use the Builder class for convenient dialog construction, in the full-screen theme set above
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());

    View v = getActivity().getLayoutInflater().inflate(R.layout.tos, null);

    ButterKnife.inject(this, v);

    builder.setView(v);

    WebView webView = ButterKnife.findById(v, R.id.tosContent);
    // UTF-8 is used as the default encoding for the asset page when the page declares none.
    webView.getSettings().setDefaultTextEncodingName("utf-8");
    webView.loadUrl("file:///android_asset/tos_pt_br.html");

    builder.setNeutralButton(R.string.ok, null);
    builder.create().setCancelable(true);

    // Create the AlertDialog object and return it
    return builder.create();
  }
}
