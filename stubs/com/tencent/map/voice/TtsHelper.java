// Stand-in for the map SDK's voice helper (a speech engine): hands the text on to the platform's
// TextToSpeech.
package com.tencent.map.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class TtsHelper {
    private static TtsHelper instance;
    private TextToSpeech textToSpeech;

    public static synchronized TtsHelper getInstance() {
        if (instance == null) {
            instance = new TtsHelper();
        }
        return instance;
    }

    public synchronized void readSpeechText(String text, boolean interrupt, Context context) {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context.getApplicationContext(), null);
        }
        textToSpeech.speak(text, interrupt ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, text);
    }
}
