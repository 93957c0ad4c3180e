/*
 * Retrofit definition of the single config endpoint. It is built once from a base URL in resources
 * and returns the response body parsed by Gson into a JsonObject.
 */
package com.ixtevio.trollmonkey.utils;

import com.google.gson.JsonObject;
import com.ixtevio.trollmonkey.app.TrollMonkeyApplication;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import tk.gagbro.R;

public interface ConfigService {

    Retrofit retrofit =
            new Retrofit.Builder()
                    .baseUrl(TrollMonkeyApplication.getAppContext().getResources().getString(R.string.page_id_file_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

    /**
     * The leading slash makes this path resolve against the host of the base URL.
     */
    @GET("/v0/b/storage.example/o/config.json?alt=media")
    Call<JsonObject> fetchConfig();

}
