package br.com.obberel.motoboy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.List;

/**
 * This adapter will bind the grid of Packages that will render the package pictures.
 */
public class PackageArrayAdapter extends ArrayAdapter<br.com.obberel.motoboy.model.Package> {

    Context mContext;
    LayoutInflater mInflater;
    Crouton mLoadingCrouton;

    /**
     * Creates a new PackageArrayAdapter. The contextual Views will be inflated in the given
     * <code>context</code> parameter.
     * @param context Context to inflate the views.
     * @param resource Resource to be inflated.
     * @param objects List of package pictures that will be shown (one in each GridView item).
     * @param crouton Crouton to show loading progress.
     */
    public PackageArrayAdapter(Context context, int resource, List<br.com.obberel.motoboy.model.Package> objects, Crouton crouton) {
        // The resource is handed to the superclass, but getView always inflates package_grid_item.
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mLoadingCrouton = crouton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null){
            convertView = mInflater.inflate(R.layout.package_grid_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Shown again on every bind, because a recycled cell may have hidden it after an earlier
        // load.
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        // A final copy lets the anonymous callback reach this row's progress bar.
        final ViewHolder holder = viewHolder;
        Picasso.with(mContext)
                .load(getItem(position).getPicture().getUrl())
                .into(viewHolder.imageView, new Callback.EmptyCallback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });

        return convertView;
    }

    /**
     * This class is responsible for holding references and being used as ViewHolder in the
     * <code>getView()</code> method.
     */
    static class ViewHolder{
        @InjectView(R.id.packageGridItem)ImageView imageView;
        @InjectView(R.id.packageProgressBar)ProgressBar progressBar;

        public ViewHolder(View v){
            ButterKnife.inject(this, v);
        }
    }
}
