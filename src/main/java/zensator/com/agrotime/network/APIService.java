/*
 * Declares the Retrofit endpoints the app calls: a filtered event list, a single event's details,
 * Android notification registration, and the category and place lists. Each method only builds a
 * Call, which the caller must execute or enqueue before any request is sent.
 */
package zensator.com.agrotime.network;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import zensator.com.agrotime.model.Category;
import zensator.com.agrotime.model.EventFilter;
import zensator.com.agrotime.model.Place;
import zensator.com.agrotime.model.Task;

public interface APIService {

    @POST("/events/")
    Call<Requests.Events> getEvents(@Body EventFilter eventFilter);

    /**
     * The language value goes out as a request header, separate from the Task sent as the body.
     */
    @POST("/notifications/register/android/")
    Call<Requests.Register> register(@Header("language") String language, @Body Task register);

    @GET("/events/id/{id}/")
    Call<Requests.EventDetails> getEventDetails(@Path("id") int event_id);

    /**
     * The response is a JSON object whose string keys each map to a list of categories.
     */
    @GET("/events/categories/")
    Call<Map<String, List<Category>>> getCategories();

    @GET("/places/")
    Call<Map<String, List<Place>>> getPlaces();

}
