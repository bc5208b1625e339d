/*
 * Feeds a list of schedule entries to a list widget, one row per entry, using the attendance row
 * layout. getCount sizes the list from the model list given to the constructor. getView inflates a
 * row only when no recycled view is offered, and caches the row's three TextViews in a Holder
 * stored as the view's tag so that later calls skip the lookups.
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
import drarelio.parent.model.StudentScheduleModel;

public class StudentScheduleAdapter extends BaseAdapter {

    ArrayList<StudentScheduleModel> studentScheduleModelArrayList=new ArrayList<>();

    Context ctxt;
    LayoutInflater mInflater;
    View rowView;
    Holder holder;

    public StudentScheduleAdapter(ArrayList<StudentScheduleModel> studentScheduleModelArrayList,Context context)
    {
        // Keeps the caller's list itself rather than a copy, so changes the caller makes to it
        // appear once the widget is told to refresh.
        this.studentScheduleModelArrayList=studentScheduleModelArrayList;

        ctxt=context;
        mInflater = (LayoutInflater) ctxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return studentScheduleModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the model, so code that needs the entry must
        // read the list at that index.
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

        // The period name fills the view with id txt_date_time, the room name fills txt_status and
        // the class name fills txt_reason; the ids come from the shared layout, not from what they
        // show here.
        holder.txt_date_time.setText(studentScheduleModelArrayList.get(i).getPerName());
        holder.txt_status.setText(studentScheduleModelArrayList.get(i).getRoomName());
        holder.txt_reason.setText(studentScheduleModelArrayList.get(i).getClassName());

        return rowView;

    }

    public class Holder {
        TextView txt_date_time, txt_status, txt_reason;
    }
}
