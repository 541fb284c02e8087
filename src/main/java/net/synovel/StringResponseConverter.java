/*
 * Returns the whole response body as text.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class StringResponseConverter<T> implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        // OkHttp's string() reads the full body into memory and closes it.
        return value.string();
    }

}
