/*
 * Starts an ISBN lookup on the RxJava io scheduler and returns at once; any other result is
 * ignored. The worker runs the volumes search for the ISBN and turns its first hit into a title
 * line plus an author line. It writes that text through DBScanHistory.setDetails, and failures are
 * only logged.
 */
package com.sj.android.zxing_tool.result.supplement;

import android.app.Activity;

import com.example.app_config.Mylog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.sj.localdb.model.DBScanHistory;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import io.reactivex.schedulers.Schedulers;

/**
 * Looks up more about a scan in the background and stores it as the details of its DBScanHistory rows.
 * Only an ISBN has something to look up: the book's title and authors, from the Google Books volumes
 * API, whose address the system property books.api can change.
 */
public final class SupplementalInfoRetriever {

    public static final String BOOKS_API_PROPERTY = "books.api";
    private static final String BOOKS_API = "https://www.googleapis.com/books/v1/volumes";

    private SupplementalInfoRetriever() {
    }

    public static void maybeInvokeRetrieval(ParsedResult result, Activity activity) {
        if (!(result instanceof ISBNParsedResult)) return;
        String isbn = ((ISBNParsedResult) result).getISBN();
        Schedulers.io().scheduleDirect(() -> {
            try {
                String book = retrieveBook(isbn);
                // Nothing is stored when the search finds no volumes.
                if (book != null) DBScanHistory.setDetails(isbn, book);
            } catch (IOException | RuntimeException e) {
                Mylog.e("SupplementalInfoRetriever", "lookup of " + isbn + " failed: " + e);
            }
        });
    }

    private static String retrieveBook(String isbn) throws IOException {
        // The ISBN is URL-encoded into a q=isbn: query appended to the chosen address.
        URL url = new URL(System.getProperty(BOOKS_API_PROPERTY, BOOKS_API)
                + "?q=isbn:" + URLEncoder.encode(isbn, "UTF-8"));
        JsonObject json;
        // try-with-resources closes the stream even when parsing throws.
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonArray items = json.getAsJsonArray("items");
        if (items == null || items.size() == 0) return null;
        JsonObject volume = items.get(0).getAsJsonObject().getAsJsonObject("volumeInfo");
        // The title comes first, then a newline and the authors joined by commas: title T with
        // authors A and B gives T, a newline, then A, B.
        StringBuilder book = new StringBuilder(volume.get("title").getAsString());
        JsonArray authors = volume.getAsJsonArray("authors");
        if (authors != null) {
            for (int i = 0; i < authors.size(); i++) {
                book.append(i == 0 ? "\n" : ", ").append(authors.get(i).getAsString());
            }
        }
        return book.toString();
    }
}
