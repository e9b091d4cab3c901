/*
 * Main screen that routes audio to the earpiece or the speaker and sets the media and voice-call
 * volumes through the system AudioManager. onCreate wires the sliders, the checkbox and two
 * buttons, then starts a Timer running VolumePollTask, which keeps the sliders and the state text
 * in line with the real stream volumes and audio mode. sdkVersion starts as the device SDK level,
 * but the help dialog can toggle it, and each switch into earpiece mode reads it to pick
 * in-communication or in-call mode. The checkbox state survives recreation through the
 * saved-instance bundle.
 */
package com.jaltavia.earplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener {
	TextView mediaVolumeText, voiceCallVolumeText, stateText;
	/**
	 * The current volumes are rewritten by the poll task on every tick; the max values are read
	 * once in onCreate and bound both sliders and the max-volume button.
	 */
	int mediaVolume = 0, voiceCallVolume = 0, maxMediaVolume = 0, maxVoiceCallVolume = 0;
	AudioManager audioManager;
	/**
	 * Starts as Build.VERSION.SDK_INT, but KernelSwitchListener overwrites it, so it can differ
	 * from the device's real level.
	 */
	int sdkVersion;
	Button minVolButton, maxVolButton;
	SeekBar mediaSeekBar, voiceCallSeekBar;
	CheckBox earpieceCheckBox;
	private Timer timer;
	private TimerTask volumeTask;

	// 监听checkBox
	@Override
	public void onClick(View view) {
		// The checkbox and both volume buttons share this one listener and are told apart by view
		// id.
		switch (view.getId()) {
		case R.id.checkBox1:
			if (earpieceCheckBox.isChecked()) {
				Toast.makeText(this, "已开启听筒播放模式", Toast.LENGTH_SHORT).show();
				// At Honeycomb or above MODE_IN_COMMUNICATION is used, below it MODE_IN_CALL;
				// either one with speakerphone off sends playback to the earpiece.
				if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				} else {
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				}
				audioManager.setSpeakerphoneOn(false);
			} else {
				Toast.makeText(this, "已关闭听筒播放模式", Toast.LENGTH_SHORT).show();
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
			}
			break;
		case R.id.button_minvol:
			// The flags argument 0 sets the volume without showing the system volume panel.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
			Toast.makeText(this, "已开启最小音量模式", Toast.LENGTH_SHORT).show();
			if (earpieceCheckBox.isChecked()) {
				// With earpiece mode on, the mode is set to normal and then back to the call mode,
				// which applies the routing again after the volume change; MediaVolumeListener
				// does the same when a drag ends.
				audioManager.setMode(AudioManager.MODE_NORMAL);
				// 进入通话模式
				if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				} else {
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				}
			}
			break;
		case R.id.button_maxvol:
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxMediaVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVoiceCallVolume, 0);
			Toast.makeText(this, "已开启最大音量模式", Toast.LENGTH_SHORT).show();
			if (earpieceCheckBox.isChecked()) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				// 进入通话模式
				if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				} else {
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 获取sdk版本
		sdkVersion = Build.VERSION.SDK_INT;
		// 初始化AudioManager
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Without an AudioManager nothing below can work, so the method shows an error dialog and
		// returns before any view, listener or timer is set up.
		if (audioManager == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setPositiveButton("确定", new ErrorDialogListener(this));
			builder.setTitle("提示");
			builder.setMessage("获取系统音频管理器出错！\n");
			builder.show();
			return;
		}
		// 初始化组件
		minVolButton = (Button) findViewById(R.id.button_minvol);
		maxVolButton = (Button) findViewById(R.id.button_maxvol);
		mediaSeekBar = (SeekBar) findViewById(R.id.SeekBar_vol);
		voiceCallSeekBar = (SeekBar) findViewById(R.id.SeekBar_vol2);
		mediaVolumeText = (TextView) findViewById(R.id.textView_vol);
		voiceCallVolumeText = (TextView) findViewById(R.id.textView_vol2);
		stateText=(TextView) findViewById(R.id.textView_state);
		// 获取最大音量
		maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		maxVoiceCallVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		// 使用最大音量初始化拖动条
		mediaSeekBar.setMax(maxMediaVolume);
		voiceCallSeekBar.setMax(maxVoiceCallVolume);
		// 获取当前音量
		mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		// 初始化seekBar跟text的值
		mediaSeekBar.setProgress(mediaVolume);
		mediaVolumeText.setText(String.valueOf(mediaVolume));
		// 拖动条加入监听器
		mediaSeekBar.setOnSeekBarChangeListener(new MediaVolumeListener(this));
		voiceCallSeekBar.setOnSeekBarChangeListener(new VoiceCallVolumeListener(this));
		// 绑定checkBox
		earpieceCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		// 读取checkBox状态
		if (savedInstanceState != null) {
			earpieceCheckBox.setChecked(savedInstanceState.getBoolean("isvs"));
		}
		// 加入监听器
		earpieceCheckBox.setOnClickListener(this);
		minVolButton.setOnClickListener(this);
		maxVolButton.setOnClickListener(this);
		// 注册定时器
		timer = new Timer();
		volumeTask = new VolumePollTask(this);
		// Polls every 10 ms from the start until onDestroy, so volume changes from hardware keys
		// or other apps show on the sliders.
		timer.schedule(volumeTask, 0, 10);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// 监听MenuItem
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.act_help:
			// The positive button only closes the dialog; the negative button toggles sdkVersion
			// through KernelSwitchListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setPositiveButton("确定", new HelpDialogListener(this));
			builder.setNegativeButton("如无效点我切换内核", new KernelSwitchListener(this));
			builder.setTitle("说明");
			builder.setMessage("寂静的夜晚想听歌又不想戴耳机？\n" + "没有耳机时想听音乐又不想打扰到其他人？\n" + "本程序或许能够帮到你。\n"
					+ "使用本程序可以切换手机播放音频的模式(使用手机听筒或者喇叭)和调整音量的大小。\n" + "需要时开启本程序，设置好后按Home键后台运行即可。"
					+ "(安装了阻止运行之类的软件请将本软件加入白名单。)"+"\n"+"如果开启听筒播放时需调整音量请在本软件内调整。"
					+"\n"+"用手机按键调整的话需要切换到调整媒体音量，然后暂停再播放一下音乐才会生效。"+"\n" +

					"Alex制作" + "\n" + "E-mail:alex@mail.example。" + "\n" + "使用交流和问题反馈QQ群:000000000。");
			builder.show();
			break;
		default:

			break;

		}
		// Returns true for every item, marking the selection as handled.
		return true;
	}

	// 恢复保存的状态
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 读取checkBox状态
		if (savedInstanceState != null) {
			// Runs after onCreate and sets the same "isvs" value from the bundle a second time.
			earpieceCheckBox.setChecked(savedInstanceState.getBoolean("isvs"));
		}
	}

	/**
	 * onPause, onRestart, onResume and onStop only call the superclass, so polling goes on in the
	 * background until onDestroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 保存当前状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The key "isvs" must match the reads in onCreate and onRestoreInstanceState.
		super.onSaveInstanceState(outState);
		// 保存checkBox状态
		outState.putBoolean("isvs", earpieceCheckBox.isChecked());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止定时器
		if (timer != null) {
			timer.cancel();
		}
	}
}
