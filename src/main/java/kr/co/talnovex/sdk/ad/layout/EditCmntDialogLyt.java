/*
 * Builds a padded vertical form in code with two labeled text inputs: a single-line title and a
 * four-line body. The constructor creates the widgets into public fields and then adds them to
 * parentLyt in label-then-input order. The owner can then place parentLyt and read the entered
 * text from titleEdtT and contentEdtT.
 */
package kr.co.talnovex.sdk.ad.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.talnovex.sdk.ad.common.Utils;

public class EditCmntDialogLyt {
	
	private Context mContext;
	
	public LinearLayout parentLyt;
	public TextView titleTxtV, contentTxtV;
	public EditText titleEdtT, contentEdtT;
	
	/**
	 * setupWidget must run first, because buildLayout adds the fields and would throw on any field
	 * that is still null.
	 */
	public EditCmntDialogLyt(Context context) {
		mContext = context;
		
		setupWidget();
		buildLayout();
	}
	
	private void setupWidget() {
		parentLyt = getParentLyt();
		titleTxtV = getTitleTxtV();
		titleEdtT = getTitleEdtT();
		contentTxtV = getContentTxtV();
		contentEdtT = getContentEdtT();
	}
	
	private void buildLayout() {
		parentLyt.addView(titleTxtV);
		parentLyt.addView(titleEdtT);
		parentLyt.addView(contentTxtV);
		parentLyt.addView(contentEdtT);
	}
	
	private LinearLayout getParentLyt() {
		LinearLayout lyt = new LinearLayout(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// One size from Utils.getSize pads all four sides equally.
		int padding = Utils.getSize(mContext, 50.f);
		lyt.setLayoutParams(lParams);
		lyt.setPadding(padding, padding, padding, padding);
		lyt.setOrientation(LinearLayout.VERTICAL);
		return lyt;
	}
	
	private TextView getTitleTxtV() {
		TextView txtV = new TextView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		txtV.setLayoutParams(lParams);
		// setSingleLine keeps the label on one line instead of wrapping it.
		txtV.setSingleLine();
		txtV.setText("제목");
		return txtV;
	}
	
	private EditText getTitleEdtT() {
		EditText edtT = new EditText(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edtT.setLayoutParams(lParams);
		edtT.setHint("제목을 입력하세요...");
		return edtT;
	}
	
	private TextView getContentTxtV() {
		TextView txtV = new TextView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		txtV.setLayoutParams(lParams);
		txtV.setText("후기");
		return txtV;
	}
	
	private EditText getContentEdtT() {
		EditText edtT = new EditText(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edtT.setLayoutParams(lParams);
		edtT.setHint("후기를 입력하세요...");
		// Setting both setMinLines and setLines to 4 keeps the box four lines tall; gravity TOP
		// starts the text at the top of that box instead of at its vertical center.
		edtT.setMinLines(4);
		edtT.setLines(4);
		edtT.setGravity(Gravity.TOP);
		return edtT;
	}
}
