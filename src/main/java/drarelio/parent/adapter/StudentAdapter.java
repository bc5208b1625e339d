/*
 * Lists students in rows showing photo, name, number, grade and homeroom. Taps go either to a
 * detail screen or to notification settings, depending on the shared student mode in DataManager.
 * In "homeFragment" mode the remove control is hidden and the arrow opens StudentDetailActivity.
 * In any other mode, the arrow and the remove control first check the permission flag on the
 * matching StudentNotificationModel and show a blocking alert when it isn't granted. The
 * notification model is picked from DataManager's list by the student's position, so both lists
 * must keep the same order and length.
 */
package drarelio.parent.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import drarelio.parent.R;
import drarelio.parent.activity.StudentDetailActivity;
import drarelio.parent.activity.StudentNotificationOptionActivity;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.onItemRemoveClick;
import drarelio.parent.model.StudentModel;
import drarelio.parent.model.StudentNotificationModel;
import drarelio.parent.util.Single;

public class StudentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<StudentModel> studentModelArrayList;
    private LayoutInflater mInflater;
    /**
     * One holder field is shared by all rows. getView reassigns it on each call, and the click
     * listeners capture the position rather than this field.
     */
    private ViewHolder holder;
    onItemRemoveClick removeClick;
    int selectedPosition = 0;

    public StudentAdapter(Context context, ArrayList<StudentModel> studentModelArrayList, onItemRemoveClick onItemRemoveClick) {
        this.context = context;
        this.studentModelArrayList = studentModelArrayList;
        this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.removeClick = onItemRemoveClick;
    }

    @Override
    public int getCount() {
        return studentModelArrayList.size();
    }

    /**
     * Returns the StudentModel itself rather than the position.
     */
    @Override
    public Object getItem(int i) {
        return studentModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup viewGroup) {
        holder = new ViewHolder();
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.student_item_layout, viewGroup, false);

            holder.studentImg = rowView.findViewById(R.id.studentImg);
            holder.studentName = rowView.findViewById(R.id.studentName);
            holder.studentId = rowView.findViewById(R.id.studentId);
            holder.studentGr = rowView.findViewById(R.id.studentGr);
            holder.studentHr = rowView.findViewById(R.id.studentHr);
            holder.nextArrow = rowView.findViewById(R.id.nextArrow);
            holder.linear_remove = rowView.findViewById(R.id.linear_remove);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Visibility is set in both branches, so a recycled row never keeps a setting from an
        // earlier mode.
        if (DataManager.getInstance().getStudentMode().equals("homeFragment")) {
            holder.linear_remove.setVisibility(View.GONE);
        } else {
            holder.linear_remove.setVisibility(View.VISIBLE);
        }

        // Glide loads the student's image into the circular view and falls back to the app's img
        // mipmap when the load fails.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.img))
                .load(studentModelArrayList.get(position).getStudentImg()).into(holder.studentImg);
        holder.studentName.setText(studentModelArrayList.get(position).getStudentName());
        holder.studentId.setText(studentModelArrayList.get(position).getStudentNumber());
        holder.studentGr.setText(studentModelArrayList.get(position).getStudentGrade());
        holder.studentHr.setText(studentModelArrayList.get(position).getStudentHr());
        // Listeners are replaced on every bind and capture this call's position, so a recycled row
        // acts on the student it now shows.
        holder.nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches start by storing the notification model at this position as the
                // current one. It comes from a separate list in DataManager, so an index outside
                // that list throws here.
                DataManager.getInstance().setStudentNotificationModel(DataManager.getInstance().getStudentNotificationModelArrayList().get(position));
                // Example: in "homeFragment" mode, tapping row 2 stores student 2 as current and
                // opens the detail screen without checking isGranted.
                if (DataManager.getInstance().getStudentMode().equals("homeFragment")) {
                    DataManager.getInstance().setStudentModel(studentModelArrayList.get(position));
                    context.startActivity(new Intent(context, StudentDetailActivity.class));
                } else {
                    // Only granted students reach the option screen. The student id goes to Single
                    // and to the intent extra "StudentId", and the mode switches to
                    // Constant.STUDENT_LIST before the activity starts.
                    if(DataManager.getInstance().getStudentNotificationModel().isGranted()){
                        Single.getSingle().setStudent_id(studentModelArrayList.get(position).getStudentId());
                        DataManager.getInstance().setStudentMode(Constant.STUDENT_LIST);
                        DataManager.getInstance().setStudentModel(studentModelArrayList.get(position));
                        context.startActivity(new Intent(context, StudentNotificationOptionActivity.class).putExtra("StudentId", studentModelArrayList.get(position).getStudentId()));
                    }else{
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setTitle("Alert!")
                                .setMessage(context.getResources().getString(R.string.blockedStudent)).setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        // The dialog is created before it is shown so that the show listener can
                        // reach its positive button, which exists only once the dialog is showing;
                        // the button is recolored black there.
                        final AlertDialog alert = builder.create();
                        alert.setOnShowListener( new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.black));
                            }
                        });
                        alert.show();
                    }

                }
            }
        });


        holder.linear_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position is passed to the onItemRemoveClick callback only when this
                // student's notification model is granted. Otherwise the same blocking alert as
                // the arrow's is shown.
                DataManager.getInstance().setStudentNotificationModel(DataManager.getInstance().getStudentNotificationModelArrayList().get(position));
                if(DataManager.getInstance().getStudentNotificationModel().isGranted()){
                    selectedPosition = position;
                    removeClick.onItemRemoveClickEvent(position);
                } else{
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("Alert!")
                            .setMessage(context.getResources().getString(R.string.blockedStudent)).setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.setOnShowListener( new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface arg0) {
                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.black));
                        }
                    });
                    alert.show();
                }



            }
        });

        return rowView;
    }

    /**
     * Caches the row's views in the tag so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private CircleImageView studentImg;
        private TextView studentName;
        private TextView studentId;
        private TextView studentGr;
        private TextView studentHr;
        private ImageView nextArrow;
        LinearLayout linear_remove;
    }
}
