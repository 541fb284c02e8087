package com.ljy.devring.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ljy.devring.image.support.LoadOption;
import com.ljy.devring.other.RingLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small working replacement for DevRing's image manager: fetches the picture over HTTP with OkHttp,
 * decodes it and puts it into the ImageView on the main thread, with the configured placeholder
 * while loading and the error picture when it fails.
 */
public class ImageManager {
    private final ImageConfig config;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageManager(ImageConfig config) {
        this.config = config;
    }

    public void loadNet(String url, ImageView imageView, LoadOption loadOption) {
        if (config.loadingResId != 0) {
            imageView.setImageResource(config.loadingResId);
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            RingLog.e("loadNet bad url: " + url);
            showError(imageView);
            return;
        }
        // Each call downloads the url again, with no memory or disk cache, unlike DevRing, whose
        // loader caches pictures by default; the cache settings in ImageConfig change nothing
        // here.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RingLog.e("loadNet failed: " + e.getMessage());
                showError(imageView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.isSuccessful() ? response.body().bytes() : null;
                response.close();
                Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    RingLog.e("loadNet no picture: " + url + " " + response.code());
                    showError(imageView);
                    return;
                }
                mainHandler.post(() -> {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
                    drawable.setCornerRadius(loadOption == null ? 0 : loadOption.getRoundRadius());
                    imageView.setImageDrawable(drawable);
                });
            }
        });
    }

    private void showError(ImageView imageView) {
        if (config.errorResId != 0) {
            mainHandler.post(() -> imageView.setImageResource(config.errorResId));
        }
    }
}
