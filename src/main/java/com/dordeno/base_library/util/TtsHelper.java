package com.dordeno.base_library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.dordeno.base_library.navi.NaviListenerAdapter;

import java.util.Locale;

/**
 * Speaks the navigation guidance: registered as an AMapNaviListener, it reads each guidance text aloud with the
 * system's text-to-speech engine. init() starts the engine, stopSpeaking() cuts the current phrase, destroy() shuts
 * the engine down.
 */
public class TtsHelper extends NaviListenerAdapter implements TextToSpeech.OnInitListener {
    @SuppressLint("StaticFieldLeak")
    private static TtsHelper instance;
    private final Context context;
    private TextToSpeech tts;
    private boolean ready;

    private TtsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TtsHelper getInstance(Context context) {
        if (instance == null) instance = new TtsHelper(context);
        return instance;
    }

    public void init() {
        if (tts == null) tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS && tts != null;
        if (ready) tts.setLanguage(Locale.CHINESE);
    }

    @Override
    public void onGetNavigationText(String text) {
        if (ready && text != null) tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        onGetNavigationText(text);
    }

    public void stopSpeaking() {
        if (tts != null) tts.stop();
    }

    public void destroy() {
        stopSpeaking();
        if (tts != null) tts.shutdown();
        tts = null;
        ready = false;
        instance = null;
    }
}
