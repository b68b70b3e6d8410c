/*
 * Loads row icons in the background and caches them by list position. A first miss in getImage
 * marks the position as requested and starts an AsyncTask, or pushes the request onto a stack once
 * MAX_TASKS tasks are running. Each finished task runs on the UI thread: it stores a non-null
 * bitmap, asks the adapter given to setListener to redraw, and starts the most recently queued
 * request. setListener has to come before any download succeeds, because onPostExecute calls
 * mListener.
 */
package kr.co.talnovex.sdk.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.util.Hashtable;
import java.util.Stack;

import kr.co.talnovex.sdk.ad.common.Utils;

class IconGetter {

	/**
	 * Upper bound on concurrent downloads; a request made while mRunningCount is at this value
	 * waits in mQueue.
	 */
	private static final int MAX_TASKS = 15;

	private int mRunningCount = 0;

	private Context mContext;
	private Hashtable<Integer, Bitmap> mIcons;
	/**
	 * Marks positions already started or queued, so repeated getView calls for one row start at
	 * most one download until reset clears it.
	 */
	private Hashtable<Integer, Boolean> mPositionRequested;
	private BaseAdapter mListener;
	/**
	 * A Stack, so queued requests run last-in first-out and the row asked for most recently loads
	 * first.
	 */
	private Stack<ItemPair> mQueue;

	public IconGetter(final Context context) {
		mContext = context;
		mIcons = new Hashtable<Integer, Bitmap>();
		mPositionRequested = new Hashtable<Integer, Boolean>();
		mQueue = new Stack<ItemPair>();
	}

	public void setListener(final BaseAdapter adapter) {
		mListener = adapter;
		reset();
	}

	void reset() {
		mPositionRequested.clear();
		mRunningCount = 0;
		mQueue.clear();
	}

	public Bitmap getImage(final int position, final String url) {

		// Returns null until the download for this position has succeeded, so callers must cope
		// with a null bitmap.
		Bitmap image = mIcons.get(position);

		if (image == null) {

			if (!mPositionRequested.containsKey(position)) {

				mPositionRequested.put(position, true);

				if (mRunningCount >= MAX_TASKS) {
					mQueue.push(new ItemPair(position, url));
				}
				else {
					mRunningCount++;
					new IconGetterAsyncTask().execute(position, url);
				}
			}
		}

		return image;
	}

	public void removeImage(final int position) {
		Hashtable<Integer, Bitmap> icons = new Hashtable<Integer, Bitmap>();
		for (Integer key : mIcons.keySet()) {
			// Keys above the removed one shift down by one: with icons at 0, 1, 2 and 3, removing
			// 1 keeps 0 and moves 2 to 1 and 3 to 2.
			if (key != position) icons.put(key > position ? key - 1 : key, mIcons.get(key));
		}
		mIcons = icons;
		reset();
	}

	void getNextImage() {

		if (!mQueue.isEmpty()) {
			ItemPair item = mQueue.pop();
			mRunningCount++;
			new IconGetterAsyncTask().execute(item.position, item.url);
		}
	}

	private class IconGetterAsyncTask extends AsyncTask<Object, Void, Bitmap> {

		int position;

		@Override
		protected Bitmap doInBackground(Object... params) {

			position = (Integer)params[0];
			String urlString = (String)params[1];

			return Utils.getResizedBitmap(urlString, mContext);
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			mRunningCount--;

			// A failed download stores nothing and leaves the position marked requested, so it is
			// not tried again until reset.
			if (result != null) {
				mIcons.put(position, result);
				mListener.notifyDataSetChanged();
			}
			getNextImage();
		}
	}

	class ItemPair {
		int position;
		String url;

		public ItemPair(final int position, final String url) {
			this.position = position;
			this.url = url;
		}
	}

}
