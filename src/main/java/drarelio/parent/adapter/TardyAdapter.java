/*
 * Feeds a list of tardy records to a list widget, one row per record, using the attendance row
 * layout. getCount sizes the list from the model list given to the constructor. getView inflates a
 * row only for a fresh view, and caches its TextViews in a Holder tag that recycled views hand
 * back.
 */
package drarelio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import drarelio.parent.R;
import drarelio.parent.model.TardyModel;

public class TardyAdapter extends BaseAdapter {

    ArrayList<TardyModel> tardyModelArrayList=new ArrayList<>();

    Context ctxt;
    LayoutInflater mInflater;
    View rowView;
    Holder holder;

    public TardyAdapter(ArrayList<TardyModel> tardyModelArrayList,Context context)
    {
        // Keeps the caller's list itself, so entries the caller adds later appear after a refresh.
        this.tardyModelArrayList=tardyModelArrayList;

        ctxt=context;
        mInflater = (LayoutInflater) ctxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return tardyModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the TardyModel; read tardyModelArrayList at that index to get
        // the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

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

        // The formatted class date, the name and the description go into the date, status and
        // reason views of the shared row layout.
        holder.txt_date_time.setText(tardyModelArrayList.get(i).getLongFormattedClassDate());
        holder.txt_status.setText(tardyModelArrayList.get(i).getName());
        holder.txt_reason.setText(tardyModelArrayList.get(i).getDescription());

        return rowView;

    }

    public class Holder {
        TextView txt_date_time, txt_status, txt_reason;
    }

}
