/*
 * An ArrayAdapter of FeatureItem rows. The layout id is 0 because getView builds each row as a
 * plain TextView in code and never inflates a resource. A recycled TextView is reused, and every
 * property is set on each call.
 */
package premium;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of the premium screen: each feature's icon left of its text, built in code. */
public final class FeatureAdapter extends ArrayAdapter<FeatureItem> {
    public FeatureAdapter(Context context, List<FeatureItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows keep their old icon and text until overwritten below, which is why nothing
        // is set conditionally.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        // 12 dp converted to pixels and truncated: density 2.0 gives 24 px, density 1.5 gives 18
        // px. The same value is used for the padding and the icon gap.
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablePadding(pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        FeatureItem item = getItem(position);
        // The icon goes on the left only; an icon id of 0 leaves the row without a drawable.
        row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        row.setText(item.text);
        return row;
    }
}
