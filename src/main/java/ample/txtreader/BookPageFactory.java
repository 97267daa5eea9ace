package ample.txtreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a GBK text book into pages that fit the screen and draws the current one. The book is
 * mapped, not read whole, so it may pass 100 MB.
 */
public class BookPageFactory {
	static final Charset GBK = Charset.forName("GBK");
	// Text colours and sizes in the order of the settings screen's spinners.
	static final int[] COLORS = {Color.BLACK, Color.RED, Color.WHITE};
	static final int[] SIZES = {24, 32, 40};
	private final int width, margin = 15;
	private final int lineCount;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bg;
	private MappedByteBuffer book;
	private int bookLength;
	// Byte offsets of the current page's start and of the next page's start.
	private int begin, end;
	// Starts of the pages before the current one, so that going back finds the same pages.
	private final ArrayList<Integer> starts = new ArrayList<Integer>();
	List<String> lines = new ArrayList<String>();
	private boolean firstPage, lastPage;

	public BookPageFactory(int width, int height, int color, int size) {
		this.width = width;
		paint.setColor(COLORS[color]);
		paint.setTextSize(SIZES[size]);
		lineCount = (int) ((height - 2 * margin) / paint.getFontSpacing());
	}

	/** Scales the background by scaleX across and scaleY down. */
	public void setBgBitmap(Bitmap bg, float scaleY, float scaleX) {
		this.bg = Bitmap.createScaledBitmap(bg, Math.round(bg.getWidth() * scaleX),
				Math.round(bg.getHeight() * scaleY), true);
	}

	public void openbook(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		bookLength = (int) file.length();
		book = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, bookLength);
		file.close();
		begin = 0;
		starts.clear();
		lines = layOut();
	}

	/** Lays out the page that starts at begin and sets end to where the next page starts. */
	private List<String> layOut() {
		List<String> page = new ArrayList<String>();
		int pos = begin;
		while (page.size() < lineCount && pos < bookLength) {
			int start = pos;
			while (pos < bookLength && book.get(pos++) != '\n');
			byte[] bytes = new byte[pos - start];
			book.position(start);
			book.get(bytes);
			String text = new String(bytes, GBK).replaceAll("\r?\n$", "");
			int used = 0;
			do {
				int n = paint.breakText(text, used, text.length(), true, width - 2 * margin, null);
				page.add(text.substring(used, used + n));
				used += n;
			} while (used < text.length() && page.size() < lineCount);
			// A paragraph that does not fit goes on at the top of the next page.
			if (used < text.length()) pos = start + text.substring(0, used).getBytes(GBK).length;
		}
		end = pos;
		return page;
	}

	/** Draws the background and the current page; size is the text size given to the constructor. */
	public void onDraw(Canvas c, int size) {
		c.drawBitmap(bg, 0, 0, null);
		float y = margin;
		for (String line : lines) {
			y += paint.getFontSpacing();
			c.drawText(line, margin, y - paint.descent(), paint);
		}
	}

	/** Steps to the next page; on the last page it stays and sets the last-page flag. */
	public void nextPage() throws IOException {
		if (end >= bookLength) {
			lastPage = true;
			return;
		}
		firstPage = lastPage = false;
		starts.add(begin);
		begin = end;
		lines = layOut();
	}

	/** Steps to the page before; on the first page it stays and sets the first-page flag. */
	public void prePage() throws IOException {
		if (starts.isEmpty()) {
			firstPage = true;
			return;
		}
		firstPage = lastPage = false;
		begin = starts.remove(starts.size() - 1);
		lines = layOut();
	}

	public boolean islastPage() {
		return lastPage;
	}

	public boolean isfirstPage() {
		return firstPage;
	}
}
