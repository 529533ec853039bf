/*
 * Shows a list of packages in a grid inside an alert dialog and hands the tapped package to a
 * listener. The two-argument constructor supplies both the list and the listener. onCreateDialog
 * inflates the grid, binds it, and builds a loading Crouton inside the grid's container. It passes
 * the grid and the Crouton to a PackageArrayAdapter. onItemClick reports the chosen item and
 * dismisses the dialog.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import br.com.obberel.motoboy.BaseActivity;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.adapter.PackageArrayAdapter;
import br.com.obberel.motoboy.model.Package;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.List;

public class PackagesDialog extends DialogFragment implements AdapterView.OnItemClickListener {

  @InjectView(R.id.packageGridView)
  GridView mPackageGridView;

  OnPackageSelectedListener mOnPackageSelectedListener;

  List<Package> mPackages;

  /**
   * The empty constructor lets the fragment manager re-create the dialog, but it leaves mPackages
   * and the listener null, which onCreate acts on.
   */
  public PackagesDialog() {}

  public PackagesDialog(List<Package> packages, OnPackageSelectedListener onPackageSelectedListener) {
    mPackages = packages;
    mOnPackageSelectedListener = onPackageSelectedListener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Recreated by the system without its packages and listener: it closes instead of showing.
    if (mPackages == null) {
      setShowsDialog(false);
      dismiss();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    LayoutInflater inflater = getActivity().getLayoutInflater();
    // Pass null as the parent view because its going in the dialog layout
    ViewGroup packagesView = (ViewGroup) inflater.inflate(R.layout.package_grid, null);
    // Binding must happen before createPackageAdapter below, because that call reads
    // mPackageGridView.
    ButterKnife.inject(this, packagesView);

    View croutonView = inflater.inflate(R.layout.loading_crouton, null);
    // The Crouton is shown within packagesView. Its styling comes from the host activity, which
    // must be a BaseActivity or the cast throws ClassCastException.
    Crouton crouton = Crouton.make(getActivity(), croutonView, packagesView);
    crouton.setConfiguration(((BaseActivity) getActivity()).croutonConfiguration);

    // creates the package adapter
    createPackageAdapter(mPackageGridView, crouton);

    builder.setView(packagesView);

    builder.setTitle(R.string.select_package_to_deliver);

    return builder.create();
  }


  void createPackageAdapter(AdapterView packageAdapterView,Crouton crouton) {
    PackageArrayAdapter packageArrayAdapter = new PackageArrayAdapter(getActivity(), R.layout.package_grid_item, mPackages, crouton);
    packageAdapterView.setAdapter(packageArrayAdapter);
    packageAdapterView.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The item is read back from the adapter. The listener is called before dismiss, so it runs
    // while the dialog is still attached.
    Package selectedPackage = (Package) adapterView.getAdapter().getItem(position);
    mOnPackageSelectedListener.onPackageSelected(selectedPackage);

    dismiss();
  }

  public static interface OnPackageSelectedListener {
    void onPackageSelected(Package selectedPackage);
  }
}
