/*
 * Lists consequence entries in ListView rows, showing each entry's long start date and display
 * text, colored by whether any units have been served. Rows are inflated from the consequence
 * layout once and keep their two text views in a Holder tag for reuse.
 */
package drarelio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import drarelio.parent.R;
import drarelio.parent.model.ConsequenceModel;

public class ConsequenceAdapter extends BaseAdapter {
    ConsequenceModel consequenceModel;
    Context ctxt;
    View rowView;
    Holder holder;
    LayoutInflater mInflater;

    public ConsequenceAdapter(ConsequenceModel consequenceModel, Context context) {
        this.consequenceModel = consequenceModel;
        ctxt = context;
        mInflater = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count follows consequenceModel.data, which must be non-null whenever the list
        // asks for its size.
        return consequenceModel.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry.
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
            rowView = mInflater.inflate(R.layout.adapter_consequense, null);
            holder.txt_date = rowView.findViewById(R.id.txt_date);
            holder.txt_consequence = rowView.findViewById(R.id.txt_consequence);

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        // Both texts are black when unitsServed is above zero and red otherwise, so an entry with
        // 0 units or a negative count shows in red. The color is set on every bind, so a recycled
        // row doesn't keep the previous entry's color.
        if(consequenceModel.data.get(position).unitsServed>0){
            holder.txt_date.setTextColor(ctxt.getResources().getColor(R.color.black));
            holder.txt_consequence.setTextColor(ctxt.getResources().getColor(R.color.black));

        } else{
            holder.txt_date.setTextColor(ctxt.getResources().getColor(R.color.red));
            holder.txt_consequence.setTextColor(ctxt.getResources().getColor(R.color.red));
        }


        holder.txt_date.setText(consequenceModel.data.get(position).longStartDate);
        holder.txt_consequence.setText(consequenceModel.data.get(position).displayText);


        return rowView;
    }


    public class Holder {

        TextView txt_date;
        TextView txt_consequence;
    }
}
