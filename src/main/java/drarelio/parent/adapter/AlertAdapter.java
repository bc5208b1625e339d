/*
 * Feeds a ListView with one row per entry in the alert model's data list, showing each entry's
 * long start date, outcome type and display text. Rows reuse the attendance row layout. A new row
 * is inflated, and its three text views are looked up once and cached in a Holder set as the view
 * tag. A recycled row hands its Holder back from that tag.
 */
package drarelio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import drarelio.parent.R;
import drarelio.parent.model.AlertModel;

public class AlertAdapter extends BaseAdapter {
    AlertModel alertModel;
    Context ctxt;
    View rowView;
    Holder holder;
    LayoutInflater mInflater;
    public AlertAdapter(AlertModel alertModel, Context context) {
        this.alertModel = alertModel;
        ctxt = context;
        mInflater = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alertModel.data.size();
    }

    /**
     * Returns the position itself, not the data entry, so callers wanting the alert must index
     * alertModel.data themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh Holder is built on every call, but it is replaced by the cached one when the row
        // is recycled.
        holder = new Holder();
        rowView = view;
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.adapter_attendance, null);
            holder.txt_date_time = rowView.findViewById(R.id.txt_date_time);
            holder.txt_status = rowView.findViewById(R.id.txt_status);
            holder.txt_reason = rowView.findViewById(R.id.txt_reason);

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }
        holder.txt_date_time.setText(alertModel.data.get(position).longStartDate);
        holder.txt_status.setText(alertModel.data.get(position).outcomeType);
        holder.txt_reason.setText(alertModel.data.get(position).displayText);


        return rowView;
    }


    public class Holder {
        TextView txt_date_time;
        TextView txt_status;
        TextView txt_reason;
    }
}
