/*
 * Shows an array of winner strings as single-text rows in a list, reusing recycled row views
 * through their tag.
 */
package kr.co.talnovex.sdk.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import kr.co.talnovex.sdk.ad.layout.WinnerDialogRowLyt;

public class WinnerDialogAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mWinners;

	public WinnerDialogAdapter(final Context context, final String[] winners) {

		mContext = context;
		mWinners = winners;
	}

	@Override
	public int getCount() {
		// The array is used as given, so a null array fails here and changes to its elements show
		// up on the next redraw.
		return mWinners.length;
	}

	@Override
	public String getItem(int position) {
		return mWinners[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String item = getItem(position);

		WinnerDialogRowLyt viewHolder = null;
		// A new row layout is built only when the list has no view to recycle; otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new WinnerDialogRowLyt(mContext);
			convertView = viewHolder.parentLyt;
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (WinnerDialogRowLyt)convertView.getTag();
		}

		viewHolder.winnerTxtV.setText(item);

		return convertView;
	}

}
