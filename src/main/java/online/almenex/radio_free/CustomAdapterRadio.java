/*
 * Binds a list of DataModelRadio entries to row_radio cells, filling each cell's name text and
 * loading its icon from a URL through Picasso.
 */
package online.almenex.radio_free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The station grid's adapter: each cell shows a station's name and icon.
 */
public class CustomAdapterRadio extends ArrayAdapter<DataModelRadio> {

    public CustomAdapterRadio(ArrayList<DataModelRadio> data, Context context) {
        super(context, R.layout.row_radio, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataModelRadio dataModel = getItem(position);
        // A new row is inflated only when there is no recycled view; attachToRoot false leaves
        // adding the row to the grid to the AdapterView.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_radio, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(dataModel.getName());
        // Picasso loads asynchronously, so the placeholder shows until the icon arrives and stays
        // there if loading fails.
        Picasso.with(getContext()).load(dataModel.getIcon()).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into((ImageView) convertView.findViewById(R.id.icon));
        return convertView;
    }

}
