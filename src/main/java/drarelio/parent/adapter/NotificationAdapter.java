/*
 * Shows notification options as checkbox rows in a ListView, one per entry of the list passed in.
 * Each bind sets the checkbox label to the option's name and its checked state from the model. No
 * listener is attached here, so ticking a box in this list does not write back to the model.
 */
package drarelio.parent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;

import drarelio.parent.R;
import drarelio.parent.model.NotificationModel;

public class NotificationAdapter extends ArrayAdapter<NotificationModel> {
    Context context;
    ArrayList<NotificationModel> notificationModelArrayList;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> notificationModelArrayList) {
        super(context, 0, notificationModelArrayList);
        this.context = context;
        this.notificationModelArrayList = notificationModelArrayList;
    }

    @Override
    public int getCount() {
        return notificationModelArrayList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only the checkbox found in it is rebound.
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.notification_item_checkbox, parent, false);
        }
       CheckBox c = rowView.findViewById(R.id.checkBox);
        NotificationModel n = notificationModelArrayList.get(position);
        c.setText(n.getNotificationName());
        c.setChecked(n.isNotificationCheck());
        Log.e("tag",position+" "+n.isNotificationCheck());

        return rowView;
    }
    private void selectAllOptions(){

        for (int i = 0; i < notificationModelArrayList.size(); i++) {
            notificationModelArrayList.get(i).setNotificationCheck(true);
        }
        notifyDataSetChanged();

    }

}
