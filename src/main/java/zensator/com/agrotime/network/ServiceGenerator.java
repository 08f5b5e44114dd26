/*
 * Builds a new typed Retrofit service on each call. Its OkHttp client's interceptor refuses to
 * send when there is no network and turns the listed HTTP statuses into RetrofitException. A Gson
 * converter carries the custom Category and Place serializers. A caller's Callback therefore sees
 * a missing network and those statuses through onFailure rather than as a response.
 */
package zensator.com.agrotime.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import zensator.com.agrotime.R;
import zensator.com.agrotime.alarm.AlarmManagerBroadcastReceiver;
import zensator.com.agrotime.model.Category;
import zensator.com.agrotime.model.Place;
import zensator.com.agrotime.network.gson.CategorySerializer;
import zensator.com.agrotime.network.gson.PlaceSerializer;

/**
 * Builds the Retrofit client for the server named by R.string.base_url. Categories and places
 * are sent as bare ids, and callbacks run on the main thread.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, Context context) {
        // Only the application context is captured by the interceptor, so a client kept alive by a
        // pending call does not hold on to an Activity.
        final Context appContext = context.getApplicationContext();

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Checked before the request goes out, so without a network the server
                        // receives nothing at all.
                        if (!AlarmManagerBroadcastReceiver.isNetworkAvailable(appContext)) {
                            throw new RetrofitException(RetrofitException.NO_INTERNET_CONNECTION);
                        }
                        Response response = chain.proceed(chain.request());
                        // The statuses that have an error code travel the failure path; any
                        // other status stays a plain response.
                        int errorType = getErrorType(response.code());
                        if (errorType != RetrofitException.ANOTHER_ERROR) {
                            // The body is closed before throwing, because the caller never gets
                            // this response and so cannot close it.
                            response.close();
                            throw new RetrofitException(errorType);
                        }
                        return response;
                    }
                })
                .build();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Category.class, new CategorySerializer())
                .registerTypeAdapter(Place.class, new PlaceSerializer())
                .create();

        // Retrofit passes each callback invocation to execute below, which posts it to this
        // Handler on the main looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Maps a status to a RetrofitException code. For example, 403 gives ERROR_403, while 404 or
     * 200 fall to ANOTHER_ERROR and pass through the interceptor as ordinary responses.
     */
    private static int getErrorType(int code) {
        switch (code) {
            case 400:
                return RetrofitException.ERROR_400;
            case 403:
                return RetrofitException.ERROR_403;
            case 405:
                return RetrofitException.ERROR_405;
            case 419:
                return RetrofitException.ERROR_419;
            case 500:
                return RetrofitException.ERROR_500;
            default:
                return RetrofitException.ANOTHER_ERROR;
        }
    }
}
