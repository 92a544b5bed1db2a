/*
 * Plays an audio file through one MediaPlayer shared by all RecordPlayer instances. playRecordFile
 * releases any current player, builds a new one on the alarm stream, sets that stream to its
 * maximum volume and starts playback. On completion it shows a toast and releases the player.
 * pausePalyer and stopPalyer act only while the player is playing.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class RecordPlayer
{
    /**
     * The field is static, so a call on any instance replaces or pauses a player started by
     * another instance.
     */
    private static MediaPlayer mediaPlayer;
    private Context mcontext;

    public RecordPlayer(Context context)
    {
        this.mcontext = context;
    }

    public void playRecordFile(File file)
    {
        // A null or missing file returns without touching the current player.
        if ((file != null) && (file.exists()))
        {
            Log.d("AudioRecordTest", "AAAAAAAAAA");

            Uri uri = Uri.fromFile(file);
            if (mediaPlayer != null)
            {
                // The previous player is released before a new one is assigned.
                mediaPlayer.release();
            }
            // The player is routed to the alarm stream while it is built, so it plays at the volume
            // set below. It is null when the file cannot be decoded.
            mediaPlayer = MediaPlayer.create(this.mcontext, uri, null,
                    new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_ALARM).build(),
                    AudioManager.AUDIO_SESSION_ID_GENERATE);
            if (mediaPlayer == null)
            {
                return;
            }
            AudioManager audioManager = (AudioManager)this.mcontext.getSystemService(Context.AUDIO_SERVICE);
            //最大音量  
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);  
            Log.d("AudioRecordTest", "maxVolume=" + maxVolume);  
            // Flag 0 changes the alarm volume without showing the system volume UI, and the change
            // remains after playback ends.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);

            Log.d("AudioRecordTest", "BBBBBBBBBBBB");

            mediaPlayer.start();
            Log.d("AudioRecordTest", "EEEEEEEEEEEE");

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer player)
                {
                    Log.d("AudioRecordTest", "FFFFFFFFFFF");
                    Toast.makeText(RecordPlayer.this.mcontext, "播放完毕", Toast.LENGTH_LONG).show();
                    Log.d("AudioRecordTest", "GGGGGGGGGGGGG");
                    player.release();
                    // Clearing the shared field makes later pause or stop calls no-ops until the
                    // next playRecordFile.
                    mediaPlayer = null;
                }
            });

            
        }
    }

    public void pausePalyer()
    {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
        {
            mediaPlayer.pause();
            Log.e("AudioRecordTest", "暂停播放");
        }
    }

    public void stopPalyer()
    {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
        {
            // Stopping is done as a pause plus a rewind to 0, so the player stays prepared and is
            // not released.
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            Log.e("AudioRecordTest", "停止播放");
        }
    }
}
