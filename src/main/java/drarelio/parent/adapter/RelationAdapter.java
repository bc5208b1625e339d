/*
 * Supplies spinner rows that show the relationship text of each entry in the list it is given.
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
import drarelio.parent.model.RelationShip;

public class RelationAdapter extends BaseAdapter
{

    Context context;
    ArrayList<RelationShip> relationShipArrayList;
    LayoutInflater inflter;

    public RelationAdapter(Context context, ArrayList<RelationShip> relationShipArrayList) {
        this.context = context;
        this.relationShipArrayList = relationShipArrayList;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return relationShipArrayList.size();
    }

    /**
     * Returns the index; the selected relationship is read from the list by position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated from the spinner layout on every call and the recycled view passed
        // in is not reused, so each bind costs one inflation and one lookup.
        view = inflter.inflate(R.layout.spinner_layout, null);
        TextView names = view.findViewById(R.id.txtspin);
        names.setText(relationShipArrayList.get(i).getRelationship());

        return view;
    }
}
