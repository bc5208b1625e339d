/*
 * Feeds a RecyclerView with one log row per entry in the log model's data list. The entry's text
 * goes in one view, and its source, prefixed with "Recorded by: ", goes in another. Views are
 * created from the log item layout and looked up once in the ViewHolder constructor.
 */
package drarelio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import drarelio.parent.R;
import drarelio.parent.model.LogDataModel;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {
    Context context;
    LogDataModel logDataModel;

    public LogAdapter(Context context, LogDataModel logDataModel){
        this.context = context;
        this.logDataModel = logDataModel;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.log_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // For the placeholder entry whose text is exactly "No activity found.", the "Recorded by"
        // line is hidden. The text is dereferenced here, so it must be non-null.
        if (logDataModel.data.get(position).text.equals("No activity found.")){
            holder.tvScanBy.setVisibility(View.GONE);
        }
        holder.tvScan.setText(logDataModel.data.get(position).text);
        holder.tvScanBy.setText("Recorded by: "+logDataModel.data.get(position).source);
    }

    @Override
    public int getItemCount() {
        return logDataModel.data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvScan, tvScanBy;
        public ViewHolder(View itemView) {
            super(itemView);
            tvScan = itemView.findViewById(R.id.tvScan);
            tvScanBy = itemView.findViewById(R.id.tvScanBy);

        }
    }
}
