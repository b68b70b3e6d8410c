/*
 * Binds a list of won lottery prizes to rows built by WinLotteryItemLyt and reuses recycled row
 * views through their tag. getView picks the layout and click handlers from the prize type: amount
 * prizes show an icon fetched through IconGetter, and item prizes show an install button instead.
 * IconGetter holds this adapter as its listener and calls notifyDataSetChanged once an icon
 * arrives, which runs getView again and fills in the image. removeItem keeps the list and the icon
 * cache lined up by index.
 */
package kr.co.talnovex.sdk.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.bank.Lottery;
import kr.co.talnovex.sdk.ad.layout.WinLotteryItemLyt;
import kr.co.talnovex.sdk.ad.listener.WonLotteryRowListener;

public class WinLotteryAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Lottery> mItemList;
	private IconGetter mIconGetter;

	/**
	 * The list passed in is kept as given, not copied, so later changes to it by the caller show
	 * up on the next redraw.
	 */
	public WinLotteryAdapter(final Context context, ArrayList<Lottery> itemList) {

		mContext = context;

		if (itemList == null) {
			mItemList = new ArrayList<Lottery>();
		}
		else {
			mItemList = itemList;
		}

		mIconGetter = new IconGetter(mContext);
		// setListener also clears any requests the getter has made so far.
		mIconGetter.setListener(this);
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Lottery getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Lottery item = getItem(position);

		WinLotteryItemLyt viewHolder = null;
		if (convertView == null) {
			viewHolder = new WinLotteryItemLyt(mContext);
			// These fixed labels are set only when a row is first built; recycled rows keep them.
			viewHolder.mNameSbjTxtV.setText("당첨상품: ");
			viewHolder.mWinDateSbjTxtV.setText("당첨일자: ");
			viewHolder.mIssueDateSbjTxtV.setText("유효기간: ");
			convertView = viewHolder.mParentLyt;
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (WinLotteryItemLyt)convertView.getTag();
		}

		String item_name = null;

		viewHolder.mWinDateCntntTxtV.setText(item.getFixedRegDate());

		// 금액형 상품일경우
		if (item.getPrizeType().equals(Lottery.PRIZE_TYPE_LOTTERY)) {

			// For example, pin name A and win amount 500 give "A(500원)".
			item_name = item.getPinName()+"("+item.getWinAmount()+"원)";

			viewHolder.mIconLyt.setVisibility(View.VISIBLE);
			viewHolder.mAppInstallBtn.setVisibility(View.GONE);
			// On the first call the getter returns null, so the row gets an empty drawable; the
			// redraw that follows a finished download supplies the bitmap.
			viewHolder.mIconImgV.setImageDrawable(getDrawable(mIconGetter.getImage(position, item.getIcon())));

			// Made visible again here because an item-prize row hides this label and may be
			// recycled for an amount prize.
			viewHolder.mIssueDateSbjTxtV.setVisibility(View.VISIBLE);
			viewHolder.mIssueDateCntntTxtV.setText("~"+item.getIssueDate()+"까지");

			viewHolder.mParentLyt.setOnClickListener(new WonLotteryRowListener(mContext, viewHolder, item));
			// The remove handler also receives the adapter and the row position, unlike the row
			// handler above.
			viewHolder.mRemoveBtn.setOnClickListener(new WonLotteryRowListener(mContext, viewHolder, item, this, position));
		}

		// 아이템형 상품일경우
		else if (item.getPrizeType().equals(Lottery.PRIZE_TYPE_ITEM)) {

			item_name = item.getPinName();

			// The icon image view is not cleared, only hidden, so a recycled row keeps its old
			// bitmap out of sight.
			viewHolder.mIconLyt.setVisibility(View.GONE);
			viewHolder.mAppInstallBtn.setVisibility(View.VISIBLE);

			viewHolder.mIssueDateSbjTxtV.setVisibility(View.GONE);
			viewHolder.mIssueDateCntntTxtV.setText("앱 설치 후, 핀번호 입력");

			viewHolder.mParentLyt.setOnClickListener(new WonLotteryRowListener(mContext, viewHolder, item));
			viewHolder.mAppInstallBtn.setOnClickListener(new WonLotteryRowListener(mContext, viewHolder, item));
			viewHolder.mRemoveBtn.setOnClickListener(new WonLotteryRowListener(mContext, viewHolder, item, this, position));
		}

		else {
			// For any other prize type, item_name stays null, so the name field is set to null,
			// and a recycled row drops the click handlers of the item it showed before.
			viewHolder.mIconLyt.setVisibility(View.GONE);
			viewHolder.mAppInstallBtn.setVisibility(View.GONE);
			viewHolder.mParentLyt.setOnClickListener(null);
			viewHolder.mRemoveBtn.setOnClickListener(null);
		}

		viewHolder.mNameCntntTxtV.setText(item_name);

		// Pin and app name are set for every prize type, including unknown ones.
		viewHolder.mPinValTxtV.setText(item.getPin());
		viewHolder.mAppNameTxtV.setText(item.getAppName());

		return convertView;
	}

	/**
	 * The icon cache uses the same index as the list, so the entry for pos is dropped along with
	 * the item and the later ones move up with their rows.
	 */
	public void removeItem(final int pos) {
		mItemList.remove(pos);
		mIconGetter.removeImage(pos);
		notifyDataSetChanged();
	}

	/**
	 * A null bitmap still yields a drawable, which draws nothing.
	 */
	private Drawable getDrawable(final Bitmap bitmap) {
		return new BitmapDrawable(mContext.getResources(), bitmap);
	}
}
