package app.net;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Provides a shared Gson instance and a transformer that moves an Observable's work to the IO
 * scheduler and delivers its results on the Android main thread.
 */
public class RxSchedulers2 {
    public static Gson gson = new Gson();
    public RxSchedulers2(){

    }

    /**
     * Meant to be applied with compose at the end of a chain, so that every upstream request runs
     * off the main thread.
     */
    public <T> ObservableTransformer<T, T> applySchedulers() {
        return (Observable<T> observable)
                -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
