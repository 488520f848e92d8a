/*
 * Adapts a list of strings for a spinner. Both the closed view and each drop-down row are
 * recoloured to one fixed blue and given a font loaded from the app's assets.
 */
package free.robux.tips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    Typeface font;
    public CustomSpinnerAdapter(Context context, int textViewResourceId, List<String> objects)
    {
        super(context, textViewResourceId, objects);
        // Loaded once per adapter and shared by every row. A missing asset makes createFromAsset
        // throw, so the constructor fails.
        font = Typeface.createFromAsset(getContext().getAssets(), "fonts/robux.ttf");
    }


    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // The cast requires the layout passed to the constructor to have a TextView as its root.
        View v = super.getView(position, view, parent);
        ((TextView) v).setTextColor(Color.parseColor("#0288D1"));
        ((TextView) v).setTypeface(font);
        return  v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v =  super.getDropDownView(position, convertView, parent);
        ((TextView) v).setTextColor(Color.parseColor("#0288D1"));
        ((TextView) v).setTypeface(font);
        return v;
    }
}
