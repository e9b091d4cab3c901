/*
 * Starts the app's launcher activity under Robolectric and prints a text snapshot of its screen.
 * The activity class is looked up from the package's launch intent, the poll timer is given one
 * chance to run, and each widget's label, checked state or slider progress and maximum is then
 * written to standard output.
 */
package com.jaltavia.earplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric and prints what its screen shows. Not a test: run it with
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// The class comes from the launch intent rather than a literal, so this follows whatever
		// activity the manifest marks as launcher; with none, getLaunchIntentForPackage returns
		// null and the next line throws.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() drives create, start and resume, so views, listeners and the poll timer exist
		// before they are read.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		// The timer posts from its own thread: sleeping lets it fire, and idling delivers what it
		// posted so the printed values are the polled ones.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		CompoundButton checkBox = activity.findViewById(R.id.checkBox1);
		SeekBar media = activity.findViewById(R.id.SeekBar_vol);
		SeekBar voice = activity.findViewById(R.id.SeekBar_vol2);
		System.out.println("title: " + activity.getTitle());
		System.out.println(text(activity, R.id.textView_state));
		System.out.println("[" + (checkBox.isChecked() ? "x" : " ") + "] " + checkBox.getText());
		System.out.println("media volume: " + text(activity, R.id.textView_vol) + "  slider "
				+ media.getProgress() + "/" + media.getMax());
		System.out.println("voice-call volume: " + text(activity, R.id.textView_vol2) + "  slider "
				+ voice.getProgress() + "/" + voice.getMax());
		System.out.println("buttons: [" + text(activity, R.id.button_minvol) + "] ["
				+ text(activity, R.id.button_maxvol) + "]");
	}

	/**
	 * Works for the buttons and checkbox as well, since they are TextView subclasses; any other
	 * view type throws ClassCastException.
	 */
	private static CharSequence text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
