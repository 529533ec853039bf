/*
 * Collects a signature. The screen shows a sentence naming the receiver and the courier, lets the
 * user draw in a SquareSignatureView, and returns the drawing to the caller. Saving an untouched
 * view shows a dialog and keeps the screen open. Saving a drawn one renders it to PNG bytes, puts
 * them under the signature extra with RESULT_OK and finishes. Cancel finishes with no result, and
 * erase swaps in a fresh view.
 */
package br.com.obberel.motoboy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import br.com.obberel.motoboy.views.SquareSignatureView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.parse.ParseAnalytics;
import com.parse.ParseUser;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SignatureActivity extends BaseActivity {
	private static final int COMPRESSION_QUALITY = 30;
	/**
	 * The starting intent must carry the receiver's name under this key. If the extra is missing,
	 * the concatenation turns it into the text null.
	 */
	public static final String PACKAGE_RECEIVER_NAME = "packageReceiverName";

	@InjectView(R.id.signature_view_container) ViewGroup mSignatureViewContainer;
	@InjectView(R.id.signature_view) SquareSignatureView mSignatureView;
	@InjectView(R.id.signature_text) TextView mSignatureText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signature_layout);
		ButterKnife.inject(this);
		
		mSignatureViewContainer.setDrawingCacheEnabled(true);
				
		//monta o texto de confirmação com o nome do recebedor e do entregador em negrito
		String receiverName = "<b>" + getIntent().getStringExtra(PACKAGE_RECEIVER_NAME) + "</b>";
		ParseUser courierUser = ParseUser.getCurrentUser();
		String courierName = "<b>" + courierUser.getString("firstName") + " " + courierUser.getString("lastName") + "</b>";
		// Html.fromHtml turns the b tags into bold text. The receiver name fills the first format
		// argument and the courier name the second.
		mSignatureText.setText(
				Html.fromHtml(String.format(getString(R.string.signature_text), receiverName, courierName)));
	}

	@Override
	public void onStart() {
		super.onStart();
		App.getInstance().getMixpanel().track("Signature shown", null); 

	}


	@Override
	public void onStop() {
		super.onStop();
		App.getInstance().getMixpanel().track("Signature hidden", null);  
		
	}
	
	@OnClick(R.id.save_signature_btn)
	void signatureOkClicked() {
		
		//Analytics actions
		Map<String, String> dimensions = new HashMap<String, String>();
		// signatureOk is tracked on every press, empty or not, with the current order id as its
		// dimension.
		dimensions.put("orderId", App.getInstance().getCurrentOrderId());
		ParseAnalytics.trackEvent("signatureOk", dimensions);
		
		if(!mSignatureView.isDirty()) {
			
			//Analytics actions
			ParseAnalytics.trackEvent("signatureEmpty", dimensions);
			showEmptySignatureDialog();
		}
		else {
			// The bitmap takes the view's current laid-out size, so the image matches what is on
			// screen.
			Bitmap b = Bitmap.createBitmap(mSignatureView.getWidth(), mSignatureView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			mSignatureView.draw(c);
	
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.PNG, COMPRESSION_QUALITY, stream);
			byte[] byteArray = stream.toByteArray();
	
			Intent intent = new Intent();
			intent.putExtra("signature", byteArray);
			// The caller reads the bytes from the signature extra. cancelSignature finishes
			// without setResult, so the caller gets the default RESULT_CANCELED there.
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	void showEmptySignatureDialog() {
		AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
		dBuilder.setMessage(R.string.empty_signature);
		dBuilder.setNeutralButton(R.string.ok, null);
		dBuilder.show();
		
		App.getInstance().getMixpanel().track("Signature empty alert shown", null); 
	}
	
	@OnClick(R.id.cancel_signature_btn) void cancelSignature() {
		finish();
	}

	@OnClick(R.id.erase_signature_btn) void cleanSignature() {
		// The drawing is cleared by replacing the view with a newly inflated one. mSignatureView
		// is reassigned first so that later saves read the new view.
		SquareSignatureView oldSignatuerView = mSignatureView;
		mSignatureView = (SquareSignatureView)getLayoutInflater().inflate(R.layout.signature_inner_layout, mSignatureViewContainer, false);

		mSignatureViewContainer.removeView(oldSignatuerView);
		
		mSignatureViewContainer.addView(mSignatureView);
	}
}
