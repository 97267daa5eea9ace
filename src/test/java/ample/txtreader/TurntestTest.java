/*
 * Exercises the reading activity and BookPageFactory. Each test writes a GBK book into a temporary
 * folder and inserts a settings row with size 1. It then launches the activity with the book path
 * in the "str" extra. The tests check drawing with the newest settings, the toast for a missing
 * book, page turns driven by touch and stopped at both ends, and whether paging forward and back
 * shows each character of the text exactly once.
 */
package ample.txtreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurntestTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Paragraphs, a blank line and one paragraph longer than a page, written in GBK. */
	private String book(int paragraphs) throws IOException {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < paragraphs; i++) {
			// Each paragraph ends in "\r\n" and then a lone "\n". layOut strips the first line to
			// its text, and turns the lone "\n" into an empty string, which breakText meets with n
			// = 0, so the do-while adds one empty line.
			text.append("第").append(i).append("段：春眠不觉晓，处处闻啼鸟。 Night rain, wind.\r\n\n");
		}
		// The 60 pieces have no newline, so they form one paragraph longer than a page that ends
		// at bookLength. This forces layOut to recompute pos from the GBK byte length of the part
		// already shown.
		for (int i = 0; i < 60; i++) text.append("夜来风雨声，花落知多少").append(i);
		File file = folder.newFile("book.txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.toString().getBytes(BookPageFactory.GBK));
		}
		return text.toString();
	}

	private turntest open(int full, int bank, int color, String path) {
		Context app = RuntimeEnvironment.getApplication();
		ContentValues row = new ContentValues();
		row.put("full", full);
		row.put("bank", bank);
		row.put("size", 1);
		row.put("color", color);
		// Rows pile up across calls, so a later open also sees rows from earlier ones.
		new Settinghelp(app, "setting.db", null, 1).getWritableDatabase().insert("setting", null, row);
		Intent intent = new Intent(app, turntest.class).putExtra("str", path);
		return Robolectric.buildActivity(turntest.class, intent).setup().get();
	}

	@Test
	public void drawsTheFirstPageWithTheNewestSettings() throws Exception {
		book(8);
		// The older row asks for color 2 (white); the newer one asks for color 1 (red). Red with
		// no white shows the newest row wins.
		open(1, 0, 2, "none");
		turntest screen = open(0, 1, 1, folder.getRoot() + "/book.txt");
		// Reflection reaches the private cursor and db fields to check that both were released
		// after the settings were read.
		assertTrue(((Cursor) field("cursor").get(screen)).isClosed());
		assertFalse(((SQLiteDatabase) field("db").get(screen)).isOpen());
		assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		Bitmap page = screen.mCurPageBitmap;
		assertEquals(0xFF66AA77, page.getPixel(page.getWidth() - 1, page.getHeight() - 1));
		assertTrue(has(page, Color.RED));
		assertFalse(has(page, Color.WHITE));
	}

	@Test
	public void aMissingBookShowsTheToast() {
		open(1, 0, 0, folder.getRoot() + "/missing.txt");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("电子书不存在"));
	}

	@Test
	public void dragsTurnForwardAndBackAndStopAtTheEnds() throws IOException {
		book(8);
		turntest screen = open(0, 2, 0, folder.getRoot() + "/book.txt");
		View widget = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap first = shot(widget);
		// A touch at x = 10 falls in the left half, which means turning back. On the first page
		// the down event is expected to be refused, so drag returns false.
		assertFalse(drag(widget, 10, 200));
		assertTrue(drag(widget, 300, 20));
		Bitmap second = shot(widget);
		assertFalse(second.sameAs(first));
		// After a forward turn the screen should match the bitmap the activity prepared for the
		// next page.
		assertTrue(second.sameAs(screen.mNextPageBitmap));
		assertTrue(drag(widget, 10, 300));
		assertTrue(shot(widget).sameAs(first));
		int turns = 0;
		while (drag(widget, 300, 20)) turns++;
		// Counts forward turns until one is refused. Eight short paragraphs plus the long one
		// should give more than one and fewer than twenty further pages.
		assertTrue(turns > 1 && turns < 20);
	}

	@Test
	public void pagesBreakWithoutLossOrRepeatBothWays() throws IOException {
		String text = book(30);
		BookPageFactory factory = new BookPageFactory(320, 470, 0, 1);
		factory.openbook(folder.getRoot() + "/book.txt");
		// On the opening page prePage stays put and only sets the first-page flag.
		factory.prePage();
		assertTrue(factory.isfirstPage());
		List<List<String>> pages = new ArrayList<>();
		StringBuilder shown = new StringBuilder();
		do {
			pages.add(factory.lines);
			for (String line : factory.lines) shown.append(line);
			factory.nextPage();
			assertFalse(factory.isfirstPage());
		} while (!factory.islastPage());
		assertTrue(pages.size() > 2);
		// Blank lines add empty strings. The joined lines therefore equal the text with every line
		// break removed only if no character is lost or repeated at a page break.
		assertEquals(text.replaceAll("\r?\n", ""), shown.toString());
		assertEquals(pages.get(pages.size() - 1), factory.lines);
		// Popping the stored starts must rebuild every earlier page exactly, and each step back
		// clears both flags.
		for (int i = pages.size() - 2; i >= 0; i--) {
			factory.prePage();
			assertFalse(factory.isfirstPage() || factory.islastPage());
			assertEquals(pages.get(i), factory.lines);
		}
		factory.prePage();
		assertTrue(factory.isfirstPage());
		assertEquals(pages.get(0), factory.lines);
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field field = turntest.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static boolean drag(View widget, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		boolean taken = widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		// If ACTION_DOWN is not consumed, the move and up events are not sent at all.
		if (taken) {
			widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 210, 0));
			widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 210, 0));
			// Waits so the edge animation that starts on ACTION_UP can finish before the next
			// shot.
			SystemClock.sleep(1000);
		}
		return taken;
	}

	/** What the screen shows of the widget, drawn the way the window draws it. */
	private static Bitmap shot(View widget) {
		// Draws the whole window and crops the widget's area, so the result includes anything the
		// window draws over the widget.
		View screen = widget.getRootView();
		Bitmap all = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(all));
		int[] at = new int[2];
		widget.getLocationInWindow(at);
		return Bitmap.createBitmap(all, at[0], at[1], widget.getWidth(), widget.getHeight());
	}

	private static boolean has(Bitmap page, int color) {
		// Looks for an exact ARGB match, one pixel at a time.
		for (int y = 0; y < page.getHeight(); y++)
			for (int x = 0; x < page.getWidth(); x++)
				if (page.getPixel(x, y) == color) return true;
		return false;
	}
}
