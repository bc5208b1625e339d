/*
 * Binds a list of attendance records to ListView rows in the attendance row layout, one row per
 * record, showing its date, status name and reason. The list handed to the constructor replaces
 * the empty default list, so the adapter reads the caller's list directly and that list's size is
 * the row count. Each row keeps its three text views in a Holder stored as the view tag, so
 * findViewById runs only when the row is first inflated.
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
import drarelio.parent.model.AttendanceModel;

public class AttendanceAdapter extends BaseAdapter {
    ArrayList<AttendanceModel> attendanceModelArrayList = new ArrayList<>();
    Context ctxt;
    View rowView;
    Holder holder;
    LayoutInflater mInflater;

    public AttendanceAdapter(ArrayList<AttendanceModel> attendanceModelArrayList, Context context) {
        this.attendanceModelArrayList = attendanceModelArrayList;
        ctxt = context;
        mInflater = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return attendanceModelArrayList.size();
    }

    /**
     * Returns the position rather than the record; item ids are likewise just positions.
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
        // Each call rewrites all three texts, so a recycled row never shows the previous record's
        // values.
        holder.txt_date_time.setText(attendanceModelArrayList.get(position).getDate());
        holder.txt_status.setText(attendanceModelArrayList.get(position).getStatusName());
        holder.txt_reason.setText(attendanceModelArrayList.get(position).getReason());


        return rowView;
    }


    public class Holder {
        TextView txt_date_time;
        TextView txt_status;
        TextView txt_reason;
    }
}
