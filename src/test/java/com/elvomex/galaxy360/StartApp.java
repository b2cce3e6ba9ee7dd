/*
 * Boots the app as a launcher would, under native graphics so the screen can be rendered to a real
 * bitmap, using AppDriver's looper-idling wait. The test resolves the launcher from the manifest
 * and builds it. It hands the intent that activity queues to a second activity, then waits until
 * that screen shows a text containing 市 before drawing and dumping it.
 */
package com.elvomex.galaxy360;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the activity that the manifest declares as the launcher, follows it to
 * the screen it opens, writes a screenshot to target/screen.png and prints the screen's visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppDriver {

	@Test
	public void start() throws Exception {
		// Limiting the intent to the app's own package makes resolveActivity find only this app's
		// launcher; a null result fails the assertion.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertNotNull("no launcher activity in the manifest", launcher);
		Activity first = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		// The first screen starts its successor later, so the looper is idled until an intent is
		// queued. Peek leaves that intent in place for getNextStartedActivity below.
		waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		Intent next = shadowOf(first).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// The text dump is rebuilt on every poll, so views added after setup are seen.
		waitFor(() -> texts(screen.getWindow().getDecorView(), new StringBuilder()).indexOf("市") >= 0);

		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The screen.file system property overrides the path; the parent directory must already
		// exist or the stream cannot be opened.
		File file = new File(System.getProperty("screen.file", "target/screen.png"));
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen " + screen.getClass().getSimpleName() + " (screenshot " + file + "):");
		System.out.println(texts(root, new StringBuilder()));
	}

	/**
	 * Depth-first walk that appends each shown, non-empty TextView as an indented line; buttons
	 * and edit texts count, being TextView subclasses. isShown drops views under a hidden
	 * ancestor, but the recursion still descends into them.
	 */
	private static StringBuilder texts(View view, StringBuilder out) {
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
