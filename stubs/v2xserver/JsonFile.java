/*
 * Part of the small working replacement for the V2X control server (see V2xServer): one JSON array
 * kept in a file under the server's data folder (users, tickets, road tests, polylines, delays...).
 */
package v2xserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

final class JsonFile {
    private final File file;

    JsonFile(File dir, String name) {
        this.file = new File(dir, name);
    }

    synchronized JsonArray read() {
        if (!file.isFile()) {
            return new JsonArray();
        }
        try {
            return JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Written to a temporary file first, so a crash never leaves half a store. */
    synchronized void write(JsonArray array) {
        try {
            File tmp = new File(file.getPath() + ".tmp");
            Files.writeString(tmp.toPath(), array.toString(), StandardCharsets.UTF_8);
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized void append(JsonElement element) {
        JsonArray array = read();
        array.add(element);
        write(array);
    }
}
