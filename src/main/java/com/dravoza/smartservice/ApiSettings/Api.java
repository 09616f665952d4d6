/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each method into a Call. Each
 * annotation gives the verb and a path relative to the client's base URL. @Query values are
 * appended to the URL, and @Body objects are written as JSON by the Gson converter. Nothing is
 * sent until the caller runs enqueue or execute on the returned Call. Answers are read into the
 * model type named in Call<...>.
 */
package com.dravoza.smartservice.ApiSettings;

import com.dravoza.smartservice.model.Cart.DataOrder;
import com.dravoza.smartservice.model.Cart.DetailsOrder_Model;
import com.dravoza.smartservice.model.Cart.Service_IdModel;
import com.dravoza.smartservice.model.Food.DataFood;
import com.dravoza.smartservice.model.Food.DataPosCity;
import com.dravoza.smartservice.model.Location.LocationModel;
import com.dravoza.smartservice.model.Notfication.DataNotficaion;
import com.dravoza.smartservice.model.Notfication.DetailsBody;
import com.dravoza.smartservice.model.Notfication.PutNotfication_Model;
import com.dravoza.smartservice.model.Order.DataData;
import com.dravoza.smartservice.model.Provider.DataResponse;
import com.dravoza.smartservice.model.Provider.Send_Provider;
import com.dravoza.smartservice.model.Rating.RatingModel;
import com.dravoza.smartservice.model.Register.OtbModel;
import com.dravoza.smartservice.model.Register.PhoneModel;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.model.Register.ResponseOtp;
import com.dravoza.smartservice.model.Register.ResponseRegister;
import com.dravoza.smartservice.model.Register.SignUpModel;
import com.dravoza.smartservice.model.ResponseData.Data;
import com.dravoza.smartservice.model.Restaurants.DataRestaurants;
import com.dravoza.smartservice.model.Services.DataServiceModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The app's REST calls. The first argument of each is the API key that its caller passes; the
 * user is known by the token that RetrofitClient adds.
 */
public interface Api {
    String KEY = "Api-Key";

    /**
     * Answers with the same ResponseRegister type as login.
     */
    @POST("register")
    Call<ResponseRegister> setRegister(@Header(KEY) String key, @Body SignUpModel model);

    /**
     * LoginPhoneActivity stores getData() of a successful answer as the token.
     */
    @POST("login")
    Call<ResponseRegister> setLogin(@Header(KEY) String key, @Body PhoneModel model);

    @POST("otp")
    Call<ResponseOtp> setOtp(@Header(KEY) String key, @Body OtbModel model);

    /**
     * With Void the answer body is discarded, so the caller can only check the status and
     * failures.
     */
    @POST("logout")
    Call<Void> set_logOut(@Header(KEY) String key);

    @GET("services/total")
    Call<DataServiceModel> get_totalServices(@Header(KEY) String key);

    /**
     * A POST that fetches data: the coordinates travel in the JSON body rather than as query
     * parameters.
     */
    @POST("services/home")
    Call<DataServiceModel> get_ServiceHome(@Header(KEY) String key, @Body LocationModel model);

    @GET("address")
    Call<Data> get_address(@Header(KEY) String key);

    @POST("address")
    Call<ResponseRegister> set_address(@Header(KEY) String key, @Body LocationModel model);

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null requests the path
     * with no category_id.
     */
    @GET("category")
    Call<Data> get_category(@Header(KEY) String key, @Query("category_id") String category_id);

    @GET("services")
    Call<DataServiceModel> get_ServiceCategory(@Header(KEY) String key, @Query("category_id") String category_id);

    @GET("restaurants/categories")
    Call<DataRestaurants> get_RestaurantsCategory(@Header(KEY) String key);

    /**
     * Either filter may be null, and Retrofit then drops it from the URL.
     */
    @GET("restaurants")
    Call<DataRestaurants> get_Restaurants(@Header(KEY) String key, @Query("category_id") String category_id, @Query("delivery") String delivery);

    @GET("food")
    Call<DataFood> get_food(@Header(KEY) String key, @Query("provider_id") String provider_id);

    @GET("food/details")
    Call<Data> get_Detailsfood(@Header(KEY) String key, @Query("service_id") String service_id, @Query("provider_id") String provider_id);

    /**
     * Reuses DataFood, so the cities arrive in the Menu's delivery_cost list.
     */
    @GET("cities")
    Call<DataFood> get_city(@Header(KEY) String key);

    @POST("cart")
    Call<Data> set_cart(@Header(KEY) String key, @Body Service_IdModel model);

    @PUT("cart")
    Call<Void> put_cart(@Header(KEY) String key, @Body DetailsOrder_Model model);

    @GET("cart")
    Call<DataOrder> get_cart(@Header(KEY) String key);

    /**
     * Takes a raw RequestBody, so the caller builds the content and its media type itself and Gson
     * does not convert it.
     */
    @POST("cart/food")
    Call<DataOrder> setTOcart(@Header(KEY) String key, @Body RequestBody body);

    /**
     * Returns the body unconverted; the caller reads it directly instead of getting a model.
     */
    @PUT("cart/city")
    Call<ResponseBody> PutCity(@Header(KEY) String key, @Body DataPosCity model);

    @GET("providers")
    Call<DataResponse> get_providers(@Header(KEY) String key);

    @PUT("cart/provider")
    Call<Void> put_providers(@Header(KEY) String key, @Body Send_Provider model);

    /**
     * Sends no body and expects none back.
     */
    @POST("confirm")
    Call<Void> set_confitm(@Header(KEY) String key);

    @GET("notifications")
    Call<DataNotficaion> get_notfication(@Header(KEY) String key);

    @PUT("notifications")
    Call<Void> put_notfication(@Header(KEY) String key, @Body PutNotfication_Model model);

    @GET("orders/details")
    Call<DetailsBody> get_DetailsNotfication(@Header(KEY) String key, @Query("order_id") String order_id);

    /**
     * Combines a query parameter, which picks who is rated, with a JSON body that holds the
     * review.
     */
    @POST("rating")
    Call<ResponseLogin> set_rating(@Header(KEY) String key, @Query("receiver_id") String receiver_id, @Body RatingModel model);

    @GET("account")
    Call<Data> get_account(@Header(KEY) String key);

    @GET("orders")
    Call<DataData> get_orders(@Header(KEY) String key);

    /**
     * Same answer type as get_orders, so one adapter can show either list.
     */
    @GET("orders/completed")
    Call<DataData> get_ordersCom(@Header(KEY) String key);
}
