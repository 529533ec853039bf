/*
 * Dialog fragment that completes an Endereco by asking for a house number and an optional landmark
 * under its read-only street, then builds an Address model from them. Pressing OK checks the
 * number, then createAddress queries Parse for the Cidade by id; on success it fills the city,
 * starts the state and district updates, hands the Address to the OnAddressCreated listener and
 * dismisses. The views are bound by ButterKnife in onCreateDialog, so okClickListener and
 * createAddress depend on that having run first. mDialog is shared between onCreateDialog and the
 * query callbacks that re-enable or dismiss it.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obberel.motoboy.BaseActivity;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.model.Address;
import br.com.obberel.motoboy.model.Bairro;
import br.com.obberel.motoboy.model.Cidade;
import br.com.obberel.motoboy.model.Endereco;
import br.com.obberel.motoboy.model.Estado;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class AddressDialog extends DialogFragment {

    @InjectView(R.id.registerAddressStreet)
    TextView mAddressStreetText;
    @InjectView(R.id.registerAddressNumber)
    EditText mAddressNumberText;
    @InjectView(R.id.registerAddressLandmark)
    EditText mAddressLandmarkText;

    /**
     * Set only by the one-argument constructor; onCreateDialog reads its street, and createAddress
     * its city and district ids.
     */
    Endereco mEndereco;
    AlertDialog mDialog;

    /**
     * Optional; when it is null the created Address is still built and saved, just not reported.
     */
    private OnAddressCreated mOnAdressCreated;

    public AddressDialog() {}

    public AddressDialog(Endereco endereco) {
        mEndereco = endereco;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system through the no-arg constructor, it has no Endereco: it closes
        // instead of showing.
        if (mEndereco == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.complete_your_address);

        View v = getActivity().getLayoutInflater().inflate(R.layout.address_dialog, null);
        ButterKnife.inject(this, v);

        mAddressStreetText.setText(mEndereco.getLogradouro());

        // The null listener still creates the button; the handler attached in onShow takes over
        // its clicks.
        builder.setPositiveButton(R.string.ok, null);
        builder.setView(v);

        mDialog = builder.create();

        // Own click listener on the positive button so the dialog stays open when validation fails
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(okClickListener);
            }
        });

        return mDialog;
    }

    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only an empty number is rejected; any non-empty text, even blanks, is accepted.
            if (mAddressNumberText.getText().length() == 0) {

                Toast t = Toast.makeText(getActivity(), R.string.fill_address_number, Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();

            } else {
                // OK stays off while the city is looked up; the dialog closes once it is found.
                view.setEnabled(false);
                createAddress();
            }
        }
    };

    void createAddress() {
        // Casts the host to BaseActivity for its loading crouton, which the query callback cancels
        // first, on success or failure.
        final Crouton crouton = ((BaseActivity) getActivity()).createLoadingCrouton(R.string.saving_address);
        crouton.show();

        String cidadeId = mEndereco.getCidadeId();
        final String addressLandmark = mAddressLandmarkText.getText().toString();

        final Address address = new Address();
        address.setNumber(mAddressNumberText.getText().toString());
        address.setAddress(mEndereco.getLogradouro());
        // An empty landmark leaves the field unset instead of storing an empty string.
        if (addressLandmark.length() > 0) {
            address.setLandmark(addressLandmark);
        }

        ParseQuery<Cidade> query = ParseQuery.getQuery(Cidade.class);
        // Matches the "id" column against the Endereco's city id; getFirstInBackground reports a
        // ParseException when no row matches.
        query.whereEqualTo("id", cidadeId);
        query.getFirstInBackground(new GetCallback<Cidade>() {
            @Override
            public void done(Cidade cidade, ParseException e) {

                crouton.cancel();

                if (e == null) {
                    address.setCity(cidade.getString("nome"));
                    // setAddressDistrict saves at once, while setAddresState saves again only
                    // after its own query returns, adding the state name.
                    setAddresState(address, cidade.getEstadoId());
                    setAddressDistrict(address, mEndereco.getBairroId());
                    if (mOnAdressCreated != null) {
                        // The listener gets the Address before the state query has finished, so
                        // its state may still be unset here.
                        mOnAdressCreated.onAddressCreated(address);
                    }
                    // The state lookup and saves keep running after the dialog closes.
                    mDialog.dismiss();
                } else {
                    // The dialog stays open with what was typed, so OK can be pressed again.
                    Toast.makeText(mDialog.getContext(), R.string.save_address_error, Toast.LENGTH_LONG).show();
                    mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });
    }

    void setAddresState(final Address address, String estadoId) {
        ParseQuery<Estado> estadoParseQuery = ParseQuery.getQuery(Estado.class);
        estadoParseQuery.whereEqualTo("id", estadoId);
        estadoParseQuery.getFirstInBackground(new GetCallback<Estado>() {
            @Override
            public void done(Estado estado, ParseException e) {
                // A failed or empty state lookup skips this save, so the stored Address keeps the
                // city, street, number, landmark and district without a state.
                if (e == null && estado != null) {
                    address.setState(estado.getString("nome"));
                    address.saveInBackground();
                }
            }
        });
    }

    void setAddressDistrict(final Address address, String bairroId) {
        // Stores a pointer to the Bairro with this id without fetching that object.
        address.put("district", Bairro.createWithoutData("Bairro", bairroId));
        address.saveInBackground();
    }

    /**
     * Call before OK is pressed; a listener set later misses an Address already created.
     */
    public void setOnAdressCreated(OnAddressCreated onAdressCreated) {
        mOnAdressCreated = onAdressCreated;
    }

    /**
     * Implemented by the host to receive the Address once its city is known, before the dialog
     * closes.
     */
    public interface OnAddressCreated {
        void onAddressCreated(Address address);
    }
}
