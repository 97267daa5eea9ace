package ample.txtreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (mvn test -Dtest=Start -Dbook=path/to/book.txt): Robolectric plays the host. It opens
 * the launcher's screen, taps save, opens the book in the reading screen and writes what that
 * screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		Activity settings = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
				.setup().get();
		settings.findViewById(R.id.btnn).performClick();
		Intent read = new Intent(app, turntest.class).putExtra("str", System.getProperty("book"));
		View screen = Robolectric.buildActivity(turntest.class, read).setup().get().getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
