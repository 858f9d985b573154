package api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's calls. Each answers a JSON object; a rejected login answers "Success": false with a
 * "Msg".
 */
public interface ApiService {

    /**
     * Type "0" asks for the book and answers "openbook", type "1" asks for the lessons and answers
     * "openvirsem", each with the year the account holds.
     */
    @FormUrlEncoded
    @POST("checkDigiLogin.php")
    Call<ResponseBody> checkDigiLogin(@Field("key") String key, @Field("action") String action,
                                      @Field("email") String email, @Field("pin") String pin,
                                      @Field("type") String type);

    /**
     * Actions checkDigital2023 and checkVirtual2023 answer "Enable"; checkMessage answers "Enable"
     * and "Msg".
     */
    @FormUrlEncoded
    @POST("request.php")
    Call<ResponseBody> request(@Field("key") String key, @Field("action") String action);

    @FormUrlEncoded
    @POST("verifyPin.php")
    Call<ResponseBody> verifyPin(@Field("key") String key, @Field("email") String email,
                                 @Field("pin") String pin);
}
