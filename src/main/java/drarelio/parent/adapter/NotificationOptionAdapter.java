/*
 * Drives a RecyclerView of notification option checkboxes for one student, where the last list
 * entry acts as an "All Alerts" switch. The size field counts ticked options, starting from the
 * value the caller passes, and each checkbox listener updates both the model flag and this count.
 * Ticking "All Alerts" or reaching six ticks selects every entry, and unticking "All Alerts"
 * clears them all. The bulk updates post notifyDataSetChanged through a Handler. Callers read the
 * edited list back through getNotificationModelArrayList.
 */
package drarelio.parent.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import drarelio.parent.R;
import drarelio.parent.model.NotificationModel;
import drarelio.parent.util.DatabaseHelper;

public class NotificationOptionAdapter extends RecyclerView.Adapter<NotificationOptionAdapter.ViewHolder> {
    Context context;
    ArrayList<NotificationModel> notificationList;
    DatabaseHelper myDb;
    String studentId;
    /**
     * Count of ticked entries. It is a boxed Integer, so a null passed to the constructor fails on
     * the first ++ or --.
     */
    Integer size;

    public NotificationOptionAdapter(Context context, ArrayList<NotificationModel> notificationList, String studentId, Integer size) {
        this.context = context;
        this.notificationList = notificationList;
        this.studentId = studentId;
        this.size = size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_checkbox, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationModel n = notificationList.get(position);
        myDb = new DatabaseHelper(context);
        boolean b= n.isNotificationCheck();
        holder.checkBox.setText(n.getNotificationName());
        // The old listener is removed before setChecked, so restoring the model state on a
        // recycled holder does not fire the previous row's listener and change size.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(b);
        Log.e("tag",position+" "+b);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    n.setNotificationCheck(true);
                    size++;

                    // Example: with five options ticked and size 5, ticking a sixth makes size 6,
                    // which counts as everything but "All Alerts". Size is then set to 7 and every
                    // entry, including "All Alerts", is ticked.
                    if(n.getNotificationName().equals("All Alerts") || size==6) {
                        size =7;
                        selectAllOptions();
                    }


                }else {
                    n.setNotificationCheck(false);
                    size--;
                    // Unchecking a single option also clears the last ("All Alerts") entry, and
                    // counts it off only if it was ticked
                    if(!n.getNotificationName().equals("All Alerts") || size==6) {
                        if (notificationList.get(notificationList.size() - 1).isNotificationCheck())
                            size--;
                        notificationList.get(notificationList.size() - 1).setNotificationCheck(false);
                        notifyItemChanged(notificationList.size() - 1);
                    }

                    // Example: with all 7 checked, unchecking "All Alerts" gives 6, then 0 here,
                    // and every entry is cleared.
                    if(n.getNotificationName().equals("All Alerts")){
                        size=0;
                        deSelectAllOptions();
                    }
                }
                Log.e("Notifications",""+size);
            }
        });

    }

    @Override
    public int getItemCount() { return notificationList.size(); }

    private void selectAllOptions() {
        for (int i = 0; i < notificationList.size(); i++) {
            notificationList.get(i).setNotificationCheck(true);
        }
        // Posting to the current thread's queue defers the full rebind until after the checkbox
        // callback that triggered it has returned.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });


    }

    private void deSelectAllOptions() {
        for (int i = 0; i < notificationList.size(); i++) {
            notificationList.get(i).setNotificationCheck(false);
        }
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    /**
     * Returns the same list the adapter edits, so callers see the ticks as they currently stand.
     */
    public ArrayList<NotificationModel> getNotificationModelArrayList(){
        return notificationList;
    }
}
