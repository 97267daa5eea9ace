package ample.txtreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Shows the current page and turns it by touch. The page's edge is a straight vertical line that
 * follows the finger, and the part between the touched corner and the edge shows the next page.
 * When the finger lifts, the edge runs on to the far side by itself, so the next page shows whole.
 */
public class PageWidget extends View {
	private int width, height;
	private Bitmap curPage, nextPage;
	// Only the side of the touched corner matters to a straight edge.
	private int cornerX;
	private float edgeX;
	private final Scroller scroller;

	public PageWidget(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public void setScreen(int w, int h) {
		width = w;
		height = h;
	}

	public void setBitmaps(Bitmap cur, Bitmap next) {
		curPage = cur;
		nextPage = next;
	}

	/** Takes the corner nearest to the touch. */
	public void calcCornerXY(float x, float y) {
		cornerX = x <= width / 2 ? 0 : width;
	}

	/** True when the touched corner is on the left, so the drag turns back. */
	public boolean DragToRight() {
		return cornerX == 0;
	}

	public boolean doTouchEvent(MotionEvent e) {
		edgeX = e.getX();
		if (e.getAction() == MotionEvent.ACTION_UP) {
			int farSide = DragToRight() ? width : 0;
			scroller.startScroll((int) edgeX, 0, farSide - (int) edgeX, 0);
		}
		invalidate();
		return true;
	}

	public void abortAnimation() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			edgeX = scroller.getCurrX();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			edgeX = scroller.getCurrX();
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(curPage, 0, 0, null);
		canvas.save();
		canvas.clipRect(Math.min(cornerX, edgeX), 0, Math.max(cornerX, edgeX), height);
		canvas.drawBitmap(nextPage, 0, 0, null);
		canvas.restore();
	}
}
