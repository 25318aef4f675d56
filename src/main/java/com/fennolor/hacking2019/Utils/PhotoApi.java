/*
 * Builds its client through ApiHandler, so api.url redirects the feed host too, and fetches the
 * JSON feed asynchronously with Retrofit's enqueue. Each getPhotos call ends in one listener
 * callback: onSuccess with the URLs or onFailure.
 */
package com.fennolor.hacking2019.Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

/**
 * Loads the photo URLs of Flickr's public photo feed through ApiHandler and hands them to the
 * listener on the main thread.
 */
public class PhotoApi {

    public interface PhotoListener {
        void onSuccess(List<String> photoUrls);

        void onFailure();
    }

    interface FeedService {
        /**
         * Retrofit resolves this relative path, query included, against the base URL given to
         * ApiHandler.
         */
        @GET("services/feeds/photos_public.gne?format=json&nojsoncallback=1")
        Call<JsonObject> getFeed();
    }

    private final PhotoListener listener;

    public PhotoApi(PhotoListener listener) {
        this.listener = listener;
    }

    public void getPhotos() {
        ApiHandler.getClient("https://api.flickr.com/").create(FeedService.class).getFeed()
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A non-2xx status, an empty body or a body without items all count as
                        // failure here, while connection errors reach onFailure below instead.
                        if (!response.isSuccessful() || response.body() == null || !response.body().has("items")) {
                            listener.onFailure();
                            return;
                        }
                        List<String> photoUrls = new ArrayList<>();
                        for (JsonElement item : response.body().getAsJsonArray("items")) {
                            // Takes items[i].media.m for each item in feed order; an empty items
                            // array gives an empty list, which still goes to onSuccess.
                            photoUrls.add(item.getAsJsonObject().getAsJsonObject("media").get("m").getAsString());
                        }
                        listener.onSuccess(photoUrls);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onFailure();
                    }
                });
    }
}
