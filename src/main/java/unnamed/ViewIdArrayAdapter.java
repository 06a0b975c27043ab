package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class ViewIdArrayAdapter extends ArrayAdapter {
	private final int[] viewIds;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            context.
	 * @param viewIds
	 *            view ids to bind the data to.
	 * @param data
	 *            data to bind the array adapter to.
	 */
	public ViewIdArrayAdapter(final Context context, final int[] viewIds, final Object[][] data) {
		// The first view id is also the base adapter's text field, which gets row.toString()
		// before getView overwrites it.
		super(context, android.R.layout.simple_list_item_2, viewIds[0], data);
		this.viewIds = viewIds;
	}
	
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);
		final Object[] row = (Object[]) getItem(position);
		// Row length must not exceed viewIds.length, and each id must exist in the layout; a null
		// value throws on toString().
		for (int i = row.length - 1; i >= 0; i--) {
			final TextView column = (TextView) view.findViewById(viewIds[i]);
			final Object value = row[i];
			if (value instanceof CharSequence) {
				column.setText((CharSequence) value);
			} else {
				column.setText(value.toString());
			}
		}
		return view;
	}

}
