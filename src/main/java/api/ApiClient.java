package api;

import app.task.TaskExecutors;

import retrofit2.Retrofit;

/**
 * One Retrofit for the server. The system property "api.base.url" points it elsewhere (the tests
 * and the start command use the stand-in server on this machine). Callbacks run on the main thread.
 */
public class ApiClient {

    private static final String BASE_URL = "https://www.bookserver.example/m/.ServAppv1/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", BASE_URL))
                    .callbackExecutor(TaskExecutors.MAIN_THREAD)
                    .build();
        }
        return retrofit;
    }
}
