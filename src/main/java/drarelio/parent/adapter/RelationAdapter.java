package drarelio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import drarelio.parent.R;
import drarelio.parent.model.RelationShip;

/**
 * Spinner adapter that shows each RelationShip's relationship text.
 */
public class RelationAdapter extends BaseAdapter
{

    Context context;
    ArrayList<RelationShip> planArrayList;
    LayoutInflater inflter;

    public RelationAdapter(Context context, ArrayList<RelationShip> planArrayList) {
        this.context = context;
        this.planArrayList = planArrayList;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return planArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index rather than the RelationShip entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so each call
        // builds a fresh row.
        view = inflter.inflate(R.layout.spinner_layout, null);
        TextView names = view.findViewById(R.id.txtspin);
        names.setText(planArrayList.get(i).getRelationship());

        return view;
    }
}
