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
        int queueMode = interrupt ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD;
        if (textToSpeech == null) {
            // The engine speaks only once it is bound, so the first text waits for that.
            textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.speak(text, queueMode, null, text);
                }
            });
        } else {
            textToSpeech.speak(text, queueMode, null, text);
        }
    }
}
