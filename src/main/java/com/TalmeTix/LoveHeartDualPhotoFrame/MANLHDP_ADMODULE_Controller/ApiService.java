package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The config server's requests: a php file under the base URL, asked for one named data set.
 */
public interface ApiService {

    @GET("{file}")
    Call<ResponseBody> getAppData(@Path("file") String phpFile, @Query("app") String appKey);

    @GET("{file}")
    Call<ResponseBody> getCustomList(@Path("file") String phpFile, @Query("list") String listName);
}
