/*
 * Drives MainActivity through its widgets, menu and help dialog under Robolectric and checks the
 * resulting AudioManager state, toasts and labels. Each test builds a fresh activity with start(),
 * which also fills the controller, activity and audio fields the helpers read. tick() is needed
 * wherever the poll timer must update the screen, since its posts reach the main looper only when
 * idled. Several tests set the audio mode directly to stand in for another app changing it, then
 * check that the activity restores or reports it.
 */
package com.jaltavia.earplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private AudioManager audio;

	/**
	 * Tests that alter the environment first, such as the volume preset or the removed audio
	 * service, must do so before this call.
	 */
	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	/** Lets the 10 ms poll timer run, then delivers what it posted to the main looper. */
	private static void tick() throws InterruptedException {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private SeekBar bar(int id) {
		return activity.findViewById(id);
	}

	/** Opens the help dialog from the menu and presses one of its buttons. */
	private AlertDialog pressHelpButton(int which) {
		// The title check below guards against reading a dialog left over from an earlier step,
		// and the final idle runs anything the pressed button posted.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.act_help));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("说明", shadowOf(dialog).getTitle());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void startShowsEachStreamOnItsSlider() {
		AudioManager appAudio = (AudioManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		// The volume is set through the application's AudioManager before the activity exists, so
		// the slider and label at 5 show the activity reads the shared stream state on start.
		appAudio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		start();
		assertTrue(activity.getApplication() instanceof App);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar(R.id.SeekBar_vol).getMax());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), bar(R.id.SeekBar_vol2).getMax());
		assertEquals(5, bar(R.id.SeekBar_vol).getProgress());
		assertEquals("5", text(R.id.textView_vol));
	}

	@Test
	public void earpieceModeSwitchesOnAndOff() {
		start();
		click(R.id.checkBox1);
		assertEquals("已开启听筒播放模式", ShadowToast.getTextOfLatestToast());
		// Earpiece mode means communication mode with the speakerphone off; unchecking must undo
		// both.
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());
		click(R.id.checkBox1);
		assertEquals("已关闭听筒播放模式", ShadowToast.getTextOfLatestToast());
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertTrue(audio.isSpeakerphoneOn());
	}

	@Test
	public void minimumVolumeSetsBothStreamsToOneAndKeepsEarpieceMode() {
		start();
		click(R.id.checkBox1);
		// Dropping the mode here checks that the minimum-volume button puts earpiece mode back
		// while the box stays checked.
		audio.setMode(AudioManager.MODE_NORMAL);
		click(R.id.button_minvol);
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertEquals("已开启最小音量模式", ShadowToast.getTextOfLatestToast());
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
	}

	@Test
	public void maximumVolumeSetsEachStreamToItsOwnMaximum() {
		start();
		click(R.id.button_maxvol);
		// Each stream is raised to its own maximum, so the music and voice-call values differ.
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertEquals("已开启最大音量模式", ShadowToast.getTextOfLatestToast());
	}

	/** Drags a slider to value with earpiece mode on, after the mode was dropped elsewhere. */
	private void dragInEarpieceMode(int id, int value) {
		click(R.id.checkBox1);
		audio.setMode(AudioManager.MODE_NORMAL);
		SeekBar seekBar = bar(id);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		// Pressed state brackets the change as a real touch would; the polling test shows a
		// pressed slider is left alone by the poll.
		seekBar.setPressed(true);
		listener.onStartTrackingTouch(seekBar);
		seekBar.setProgress(value);
		seekBar.setPressed(false);
		listener.onStopTrackingTouch(seekBar);
	}

	@Test
	public void mediaSliderSetsMusicStream() {
		start();
		dragInEarpieceMode(R.id.SeekBar_vol, 9);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("9", text(R.id.textView_vol));
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
	}

	@Test
	public void voiceCallSliderSetsVoiceCallStream() {
		start();
		dragInEarpieceMode(R.id.SeekBar_vol2, 4);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertEquals("4", text(R.id.textView_vol2));
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
	}

	@Test
	public void pollingFollowsVolumesAndModeChangedElsewhere() throws InterruptedException {
		start();
		// While pressed, the voice-call slider is skipped by the poll, so it stays at 0 though the
		// stream becomes 3.
		bar(R.id.SeekBar_vol2).setPressed(true);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
		tick();
		assertEquals(8, bar(R.id.SeekBar_vol).getProgress());
		assertEquals("8", text(R.id.textView_vol));
		assertEquals(0, bar(R.id.SeekBar_vol2).getProgress());

		// startsWith is used because the state label carries more text after the mode name.
		assertTrue(text(R.id.textView_state).startsWith("当前状态:正常模式"));
		// 7 matches none of the named modes, so the last expected label is the fallback shown for
		// unknown modes.
		int[] modes = { AudioManager.MODE_RINGTONE, AudioManager.MODE_IN_CALL,
				AudioManager.MODE_IN_COMMUNICATION, 7 };
		String[] names = { "响铃模式", "通话模式", "交谈模式", "未知模式" };
		for (int i = 0; i < modes.length; i++) {
			audio.setMode(modes[i]);
			tick();
			assertTrue(text(R.id.textView_state).startsWith("当前状态:" + names[i]));
		}
	}

	@Test
	public void helpShowsTextAndOkClosesIt() {
		start();
		AlertDialog dialog = pressHelpButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("寂静的夜晚想听歌又不想戴耳机？"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void kernelSwitchFlipsTheCallModeOfLaterSwitches() {
		start();
		// The help dialog's negative button toggles the kernel setting, which decides whether
		// checking the box uses MODE_IN_CALL or MODE_IN_COMMUNICATION.
		pressHelpButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("已切换低版本内核", ShadowToast.getTextOfLatestToast());
		click(R.id.checkBox1);
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		pressHelpButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("已切换高版本内核", ShadowToast.getTextOfLatestToast());
		// The box is still checked from the earlier click, so the first click unchecks it and the
		// second re-enters earpiece mode under the restored setting.
		click(R.id.checkBox1);
		click(R.id.checkBox1);
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
	}

	@Test
	public void earpieceCheckboxSurvivesRecreation() {
		start();
		click(R.id.checkBox1);
		// recreate() destroys this instance and builds a new one; the checked state must carry
		// over to the new views.
		activity = controller.recreate().get();
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void destroyedActivityStopsPolling() throws InterruptedException {
		start();
		// The slider is kept from the destroyed instance so its progress shows whether the old
		// timer still writes to it.
		SeekBar media = bar(R.id.SeekBar_vol);
		controller.pause().stop().destroy();
		tick();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		tick();
		// Progress stays at its starting 0 although the stream is now 9, so no poll ran after
		// destroy.
		assertEquals(0, media.getProgress());
	}

	@Test
	public void missingAudioServiceShowsErrorDialog() {
		// Removing the service from the application's base context makes the activity's lookup
		// fail, and the activity is expected to show this dialog with the exact message, trailing
		// newline included.
		ShadowContextImpl context = Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext());
		context.removeSystemService(Context.AUDIO_SERVICE);
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("获取系统音频管理器出错！\n", shadowOf(dialog).getMessage().toString());
	}
}
