/*
 * Runs the settings activity under Robolectric and checks two things: its first state, and the row
 * that each tap of save appends to the setting table in setting.db.
 */
package ample.txtreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.LinearLayout;

import net.youmi.android.banner.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	@Test
	public void opensWithTheAdBannerInItsSlot() {
		setting screen = Robolectric.setupActivity(setting.class);
		LinearLayout adLayout = screen.findViewById(R.id.adLayout);
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
		assertTrue(screen.full.isChecked());
		assertEquals("木板", screen.bank.getItemAtPosition(2));
	}

	@Test
	public void eachSaveAddsARowOfTheChosenValues() {
		setting screen = Robolectric.setupActivity(setting.class);
		// The expected rows store full inverted: unchecked gives 1 and checked gives 0. Bank, size
		// and color are stored as the chosen spinner positions, so choose(false, 2, 1, 2) gives
		// {1, 2, 1, 2}.
		choose(screen, false, 2, 1, 2);
		screen.btnn.performClick();
		choose(screen, true, 1, 2, 0);
		screen.btnn.performClick();
		// The query has no ORDER BY, so moveToFirst and moveToLast rely on the rows coming back in
		// insertion order.
		Cursor rows = new Settinghelp(screen, "setting.db", null, 1).getReadableDatabase()
				.query("setting", new String[]{"full", "bank", "size", "color"}, null, null, null, null, null);
		assertEquals(2, rows.getCount());
		rows.moveToFirst();
		assertArrayEquals(new int[]{1, 2, 1, 2}, row(rows));
		rows.moveToLast();
		assertArrayEquals(new int[]{0, 1, 2, 0}, row(rows));
	}

	private static void choose(setting screen, boolean full, int bank, int size, int color) {
		screen.full.setChecked(full);
		screen.bank.setSelection(bank);
		screen.size.setSelection(size);
		screen.color.setSelection(color);
		// Runs what the selection changes posted to the main looper, so those callbacks have fired
		// before the save click reads the choices.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int[] row(Cursor c) {
		return new int[]{c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3)};
	}
}
