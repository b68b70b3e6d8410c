/*
 * Paints a solid silver bitmap the size of the view and draws it over the prize. Touch events draw
 * a wide, round stroke with CLEAR mode onto that bitmap, which makes the scratched pixels
 * transparent. onSizeChanged makes the bitmap, onDraw copies it to the screen, and reDraw fills it
 * again. Each gesture starts a new path, and the whole path is drawn again on every move.
 */
package kr.co.talnovex.sdk.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import kr.co.talnovex.sdk.ad.common.Utils;

/**
 * The silver scratch cover over a ticket's prize. A finger drawn over it clears the cover along
 * its path. reDraw puts back a full cover for the next ticket.
 */
public class LotteryCoverView extends View {
	/**
	 * The cover's silver colour. reDraw fills the whole bitmap with it.
	 */
	private final int COVER_COLOR = Color.parseColor("#c0c0c0");

	private Bitmap mCoverBitmap;
	private Canvas mCoverCanvas;
	private Paint mScratchPaint;
	private Path mScratchPath;

	public LotteryCoverView(Context context) {
		super(context);

		mScratchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLEAR sets the pixels under the stroke to transparent instead of painting them, so the
		// view underneath shows through.
		mScratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mScratchPaint.setStyle(Paint.Style.STROKE);
		mScratchPaint.setStrokeCap(Paint.Cap.ROUND);
		mScratchPaint.setStrokeJoin(Paint.Join.ROUND);
		mScratchPaint.setStrokeWidth(Utils.getSize(context, 60f));
		mScratchPath = new Path();
	}

	/**
	 * Covers the whole prize again, for the next ticket.
	 */
	public void reDraw() {
		mScratchPath.reset();
		if (mCoverCanvas != null) {
			// SRC mode writes the colour over every pixel, including ones already cleared to
			// transparent, so the whole cover comes back.
			mCoverCanvas.drawColor(COVER_COLOR, PorterDuff.Mode.SRC);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			// A new bitmap is made on each size change, so any scratches are lost and the cover
			// starts full again. A zero size keeps the old bitmap.
			mCoverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCoverCanvas = new Canvas(mCoverBitmap);
			reDraw();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCoverBitmap != null) {
			canvas.drawBitmap(mCoverBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each press starts a new path. Earlier strokes stay in the bitmap, not in the
				// path.
				mScratchPath.reset();
				mScratchPath.moveTo(x, y);
				// A path of a single point draws nothing. This short segment lets a plain touch clear a dot.
				mScratchPath.lineTo(x + 0.1f, y);
				break;
			case MotionEvent.ACTION_MOVE:
				mScratchPath.lineTo(x, y);
				break;
			// Other actions, such as ACTION_UP, return without drawing.
			default:
				return true;
		}
		if (mCoverCanvas != null) {
			// The whole path from ACTION_DOWN is drawn again on every move. Clearing pixels that
			// are already clear changes nothing.
			mCoverCanvas.drawPath(mScratchPath, mScratchPaint);
		}
		invalidate();
		// Returning true on ACTION_DOWN makes this view receive the rest of the gesture, so its
		// ACTION_UP also reaches LotteryIssueAct's OnTouchListener.
		return true;
	}
}
