/*
 * A singleton that plays the app's voice prompts. Numbered effects 1–20 go through a shared
 * SoundPool, and a MediaPlayer chains raw clips to read out an order number between two tip clips.
 * The first getInstance call builds the pool and preloads all twenty clips into soundIds.
 * playEffect loads its clip again and plays it only from the load-complete listener, using a
 * synchronized set of pending sample ids. playNumberSequence builds a list of resource ids and
 * steps through it from the completion listener, one clip after another.
 */
package com.dordeno.base_library.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;

import com.dordeno.base_library.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SoundPlayer {
    private static SoundPlayer instance = null;
    private static SoundPool soundPool;
    private static Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    protected MediaPlayer mediaPlayer;
    /**
     * Holds the sample ids that playEffect has asked to load but that have not played yet. Samples
     * from the getInstance preload are never added, so their load events play nothing.
     */
    private final Set<Integer> pendingSoundIds = Collections.synchronizedSet(new HashSet<Integer>());

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer();
            // The check is strict, so API 21 itself uses the older constructor with STREAM_SYSTEM,
            // while later versions use the Builder with media attributes on STREAM_MUSIC. Both
            // paths allow at most one stream at a time.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder spb = new SoundPool.Builder();
                spb.setMaxStreams(1);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
                spb.setAudioAttributes(attrBuilder.build());
                soundPool = spb.build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            }
            // The keys 1–20 match the numbers playEffect accepts, and each value is the sample id
            // that load returned for that clip.
            soundIds.put(1, soundPool.load(context, R.raw.close_car, 1));
            soundIds.put(2, soundPool.load(context, R.raw.get_order, 1));
            soundIds.put(3, soundPool.load(context, R.raw.order_cancel, 1));
            soundIds.put(4, soundPool.load(context, R.raw.car_out, 1));
            soundIds.put(5, soundPool.load(context, R.raw.audio_init, 1));
            soundIds.put(6, soundPool.load(context, R.raw.reservation, 1));
            soundIds.put(7, soundPool.load(context, R.raw.back_re, 1));
            soundIds.put(8, soundPool.load(context, R.raw.arrive, 1));
            soundIds.put(9, soundPool.load(context, R.raw.order_passenger_cancel, 1));
            soundIds.put(10, soundPool.load(context, R.raw.wait_passenger, 1));
            soundIds.put(11, soundPool.load(context, R.raw.received_new_order, 1));
            soundIds.put(12, soundPool.load(context, R.raw.received_reservation_order, 1));
            soundIds.put(13, soundPool.load(context, R.raw.end_of_trip, 1));
            soundIds.put(14, soundPool.load(context, R.raw.receive_monet, 1));
            soundIds.put(15, soundPool.load(context, R.raw.received_new_flah_order, 1));
            soundIds.put(16, soundPool.load(context, R.raw.departure_to_pick_up, 1));
            soundIds.put(17, soundPool.load(context, R.raw.arrival_at_pick_up_point, 1));
            soundIds.put(18, soundPool.load(context, R.raw.have_received, 1));
            soundIds.put(19, soundPool.load(context, R.raw.end_of_delivery, 1));
            soundIds.put(20, soundPool.load(context, R.raw.payment_received, 1));
        }
        return instance;
    }

    //根据特定的数字返回对应的资源id
    private int getDigitResId(String digit) {
        // Only the single-character strings "0" to "9" map to a clip. Any other string, including
        // one with more than one character, returns 0.
        switch (digit) {
            case "0":
                return R.raw.n0;
            case "1":
                return R.raw.n1;
            case "2":
                return R.raw.n2;
            case "3":
                return R.raw.n3;
            case "4":
                return R.raw.n4;
            case "5":
                return R.raw.n5;
            case "6":
                return R.raw.n6;
            case "7":
                return R.raw.n7;
            case "8":
                return R.raw.n8;
            case "9":
                return R.raw.n9;
            default:
                return 0;
        }
    }

    /**
     * Each call loads a new copy of the sample, even though the same clip was preloaded. A number
     * outside 1–20 leaves soundId at 0, and that 0 is still added to the pending set.
     */
    public void playEffect(Context context, int number) {
        int soundId = 0;
        switch (number) {
            case 1:
                soundId = soundPool.load(context, R.raw.close_car, 1);
                break;
            case 2:
                soundId = soundPool.load(context, R.raw.get_order, 1);
                break;
            case 3:
                soundId = soundPool.load(context, R.raw.order_cancel, 1);
                break;
            case 4:
                soundId = soundPool.load(context, R.raw.car_out, 1);
                break;
            case 5:
                soundId = soundPool.load(context, R.raw.audio_init, 1);
                break;
            case 6:
                soundId = soundPool.load(context, R.raw.reservation, 1);
                break;
            case 7:
                soundId = soundPool.load(context, R.raw.back_re, 1);
                break;
            case 8:
                soundId = soundPool.load(context, R.raw.arrive, 1);
                break;
            case 9:
                soundId = soundPool.load(context, R.raw.order_passenger_cancel, 1);
                break;
            case 10:
                soundId = soundPool.load(context, R.raw.wait_passenger, 1);
                break;
            case 11:
                soundId = soundPool.load(context, R.raw.received_new_order, 1);
                break;
            case 12:
                soundId = soundPool.load(context, R.raw.received_reservation_order, 1);
                break;
            case 13:
                soundId = soundPool.load(context, R.raw.end_of_trip, 1);
                break;
            case 14:
                soundId = soundPool.load(context, R.raw.receive_monet, 1);
                break;
            case 15:
                soundId = soundPool.load(context, R.raw.received_new_flah_order, 1);
                break;
            case 16:
                soundId = soundPool.load(context, R.raw.departure_to_pick_up, 1);
                break;
            case 17:
                soundId = soundPool.load(context, R.raw.arrival_at_pick_up_point, 1);
                break;
            case 18:
                soundId = soundPool.load(context, R.raw.have_received, 1);
                break;
            case 19:
                soundId = soundPool.load(context, R.raw.end_of_delivery, 1);
                break;
            case 20:
                soundId = soundPool.load(context, R.raw.payment_received, 1);
                break;
            default:
                break;
        }
        int finalSoundId = soundId;
        // The id is added to the set before the listener is installed, so a load that finishes
        // straight away still finds it pending.
        pendingSoundIds.add(finalSoundId);
        // The listener is replaced on every call; it plays each pending sample as its own load
        // completes. Playing inside the callback keeps play from running on a sample that has not
        // finished loading.
        soundPool.setOnLoadCompleteListener((soundPool1, i, i1) -> {
            // remove returns true only the first time, so each requested sample plays once. The
            // arguments to play are full volume on both channels, priority 0, no loop and normal
            // rate.
            if (pendingSoundIds.remove(i)) {
                soundPool1.play(i, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        });
    }


    /**
     * The order number must have at least three characters, or substring throws
     * StringIndexOutOfBoundsException, which the IOException catch does not stop. For "1234" the
     * list is tip1, n1, n2, n3, n4, tip2. For "12345" the last part is "45", which maps to 0.
     */
    public void playNumberSequence(Context context, String orderNo) {
        try {
            List<Integer> soundResIds = new ArrayList<>();
            soundResIds.add(R.raw.tip1);

            String orderNumber0 = orderNo.substring(0, 1);
            String orderNumber1 = orderNo.substring(1, 2);
            String orderNumber2 = orderNo.substring(2, 3);
            String orderNumber3 = orderNo.substring(3);
            // 将每个数字映射到对应的音频文件，并加入到列表中
            soundResIds.add(getDigitResId(orderNumber0));
            soundResIds.add(getDigitResId(orderNumber1));
            soundResIds.add(getDigitResId(orderNumber2));
            soundResIds.add(getDigitResId(orderNumber3));

            soundResIds.add(R.raw.tip2);

            // 播放第一个音频
            AtomicInteger currentIndex = new AtomicInteger(); // 用于跟踪当前播放的音频索引
            // The old player is released, so a new sequence cuts off one still in progress instead
            // of playing over it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            Uri uri = Uri.parse("android.resource://" + "com.dordeno.shaodianbao_driver" + "/" + soundResIds.get(currentIndex.get()));
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // 监听音频播放完成事件
            mediaPlayer.setOnCompletionListener(player -> {
                // 播放下一个音频文件
                currentIndex.getAndIncrement();
                // The counter is an AtomicInteger because the lambda needs a mutable value it can
                // capture. With six entries, clips 1 to 5 are chained in turn, and after the sixth
                // finishes the index reaches 6 and the player is stopped and released. reset
                // returns the player to idle, which setDataSource requires.
                if (currentIndex.get() < soundResIds.size()) {
                    // 重置MediaPlayer并设置下一个音频文件
                    player.reset();
                    Uri nextUri = Uri.parse("android.resource://" + "com.dordeno.shaodianbao_driver" + "/" + soundResIds.get(currentIndex.get()));
                    try {
                        player.setDataSource(context, nextUri);
                        player.prepare();
                        player.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 播放结束，停止播放
                    player.stop();
                    player.release();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
