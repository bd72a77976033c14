/*
 * onCreate links the list to RingToneAdapter and calls loadMusic once read-storage permission is
 * held or granted; loadMusic fills two parallel lists from MediaStore. A tap calls selectMusic,
 * which marks only that row, replaces any playing track and writes the title to the alarm session.
 * The activity owns the single MediaPlayer and releases it on every new pick and in onDestroy. If
 * permission is refused, the list stays empty.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.alarm.adapter.RingToneAdapter;
import com.dorlebex.hitfitpro.main.sidepage.alarm.model.RingtoneItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The local-ringtone choice RingtoneActivity hands off to: lists the music on the phone
 * (MediaStore), plays the one tapped and stores its title in the shared alarm session, as
 * RingtoneActivity does for system ringtones.
 */
public class LocalMusicActivity extends BaseActivity {

    /**
     * Compared in onRequestPermissionsResult so that only the answer to this request triggers
     * loading.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.rlv_localMusic)
    RecyclerView rlvLocalMusic;

    /** Parallel lists: the row at index i plays the track at index i. */
    private final List<RingtoneItem> musicItems = new ArrayList<>();
    private final List<Uri> musicUris = new ArrayList<>();
    private RingToneAdapter adapter;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.leftovers_localMusic);
        rlvLocalMusic.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds musicItems itself, so loadMusic and selectMusic change that list and
        // notify, instead of passing a new one.
        adapter = new RingToneAdapter(musicItems);
        rlvLocalMusic.setAdapter(adapter);
        adapter.setOnItemClickListener(new RingToneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int adapterPosition) {
                selectMusic(adapterPosition);
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadMusic();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check before
        // index 0 is read.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMusic();
        }
    }

    private void loadMusic() {
        // Both lists are cleared together, so index i still points at the same track after each
        // reload.
        musicItems.clear();
        musicUris.clear();
        // Asks for the id and title of entries flagged as music, sorted by title; column 0 is the
        // id and column 1 the title, in projection order.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // ContentResolver.query can return null; the list then stays empty but the adapter is
        // still notified.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RingtoneItem item = new RingtoneItem();
                item.setRingTitle(cursor.getString(1));
                item.setRingState("0");
                musicItems.add(item);
                // The track URI is the audio collection URI with the row id appended, e.g. id 42
                // gives .../audio/media/42.
                musicUris.add(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(0)));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void selectMusic(int position) {
        // Rejects out-of-range positions, such as -1 from a row being removed.
        if (position < 0 || position >= musicItems.size()) {
            return;
        }
        for (int i = 0; i < musicItems.size(); i++) {
            musicItems.get(i).setRingState(i == position ? "1" : "0");
        }
        adapter.notifyDataSetChanged();
        // The old player is stopped and released before the next one is made, so only one track
        // plays.
        stopPlaying();
        player = MediaPlayer.create(this, musicUris.get(position));
        // MediaPlayer.create returns null when the track cannot be opened; nothing then plays, but
        // the title is still stored below.
        if (player != null) {
            player.start();
        }
        HitFitApplication.getInstance().alarmSession.setRingTitle(musicItems.get(position).getRingTitle());
    }

    private void stopPlaying() {
        if (player != null) {
            player.stop();
            player.release();
            // Cleared so a second call, e.g. from onDestroy after a pick, does nothing.
            player = null;
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        stopPlaying();
        super.onDestroy();
    }
}
