/*
 * Sends form-encoded POST requests with Volley to servlets under the server_url string resource,
 * and turns the JSON answers into Gift and Users objects for the callback interfaces. Every public
 * method builds a one-request queue with newRequestQueue, puts its form fields in getParams and
 * adds a single StringRequest. The queue then stops itself once that request has finished. Answers
 * are read as an object whose params member holds the payload, and the gift-list methods read
 * nearly the same per-gift keys into a new Gift. Results reach callers only through the callbacks,
 * and the collection, user and integral updates report nothing back.
 */
package com.example.administrator.presentor.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.bean.Users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state, so each static call stands alone; listeners run on the main thread, where
 * Volley.newRequestQueue delivers responses.
 */
public class ConnectUtil {
    // Each call has a queue of its own, stopped once its request has finished.
    private static RequestQueue newRequestQueue(Context context) {
        // The queue keeps the application context rather than the one passed in, so a request
        // still in flight does not hold on to an Activity given as context.
        final RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        // Volley fires REQUEST_FINISHED when a request is done, whether it was answered, failed or
        // cancelled; since each queue here only ever gets one request, the first such event means
        // the queue has no more work.
        queue.addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    // stop() ends the queue's cache and network dispatcher threads, so a queue
                    // cannot take a second request; every call builds a fresh one instead.
                    queue.stop();
                }
            }
        });
        return queue;
    }

    /**
     * Asks QueryServlet for the gifts of one category, sent as the category form field, and hands
     * them to callback.onSuccess in the order of the Gifts array.
     */
    public static void querygifts(final CallbackGifts callback, final String cat, Context context) {
        String url = context.getString(R.string.server_url) + "/Gift1/QueryServlet";
        RequestQueue queue = newRequestQueue(context);
        queue.cancelAll("Get");
        // Volley calls the getParams override below on its network thread when it writes the POST
        // body, so the captured values are read then, not at the moment of this call.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject result = new JSONObject(s);
                            // params must be present as an object in the answer; when the key is
                            // absent, get throws JSONException and nothing is delivered.
                            JSONObject parmas = (JSONObject) result.get("params");
                            JSONArray array = parmas.getJSONArray("Gifts");
                            // An empty Gifts array still reaches onSuccess, as an empty list.
                            ArrayList<Gift> gifts = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Each key must be present with the right type; one missing or
                                // non-numeric field throws, and then no list at all is handed on,
                                // not even the gifts read before it.
                                Gift gift = new Gift();
                                gift.setId(object.getInt("Id"));
                                gift.setName(object.getString("Name"));
                                gift.setGifturl(object.getString("Gifturl"));
                                gift.setPicurl(object.getString("Picurl"));
                                gift.setGiftsource(object.getString("Giftsource"));
                                gift.setDetail_pic(object.getString("Detail_pic"));
                                gift.setGift_key(object.getString("Gift_keyword"));
                                gift.setLike(object.getString("Like"));
                                gift.setCategory(object.getString("Category"));
                                // getDouble also takes a number sent as a string, such as "12.5",
                                // and turns it into 12.5.
                                gift.setPrice(object.getDouble("Price"));
                                gift.setScore(object.getDouble("Score"));
                                gifts.add(gift);
                            }
                            // Runs on the main thread, so the callback may touch views directly.
                            callback.onSuccess(gifts);

                        } catch (JSONException e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure is only logged here, and onSuccess is not called on
                // this path.
                Log.e("TAG", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The single form field is category, carrying cat exactly as given.
                map.put("category", cat);
                return map;
            }
        };
        stringRequest.setTag("Get");
        queue.add(stringRequest);
    }

    /**
     * Logs in with phone number, password and type. On every path, including network failure,
     * getuser runs exactly once and then success runs once, so a caller can keep the user in
     * getuser and act on the outcome in success.
     */
    public static void LoginRequest(final CallbackLR callback, final String Telphone
                                    , final String Password, final String type, Context context){
        RequestQueue queue = newRequestQueue(context);
        String url = context.getString(R.string.server_url) + "/Gift1/LoginServlet";
        queue.cancelAll("Login");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject result = new JSONObject(s);
                            JSONObject parmas = (JSONObject) result.get("params");
                            // The outcome string and, on success, every account field sit together
                            // in params.Result.
                            JSONObject object = parmas.getJSONObject("Result");
                            String res = object.getString("res");
                            Log.i("jks", res);
                            Users user = new Users();
                            // Only res equal to "success" fills a Users; any other value, for
                            // example "fail", gives getuser(null) followed by success("fail"), so
                            // the server's own word reaches the caller unchanged.
                            if (res.equals("success")){
                                // id, signindays and integral are read with getInt, the rest as
                                // strings; the server keys telphone and address land in telnumber
                                // and location.
                                user.setId(object.getInt("id"));
                                Log.i("id", object.getString("id"));
                                user.setUsername(object.getString("username"));
                                user.setPassword(object.getString("password"));
                                user.setEmail(object.getString("email"));
                                user.setGender(object.getString("gender"));
                                user.setBirthday(object.getString("birthday"));
                                user.setTelnumber(object.getString("telphone"));
                                user.setOccupation(object.getString("occupation"));
                                user.setHeadimage(object.getString("headimage"));
                                user.setCollection(object.getString("collection"));
                                user.setLocation(object.getString("address"));
                                user.setSignindays(object.getInt("signindays"));
                                user.setIntegral(object.getInt("integral"));
                                user.setLastsignin(object.getString("lastsignin"));
                                callback.getuser(user);
                            }else {
                                callback.getuser(null);
                            }
                            // All fields are parsed before getuser is called, so a JSONException
                            // never follows a delivered user and the catch below cannot make
                            // getuser run twice.
                            callback.success(res);
                        }catch (JSONException e){
                            Log.i("TAG", e.getMessage(), e);
                            // An answer that can't be read fails as a network error does.
                            callback.getuser(null);
                            callback.success("error");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", volleyError.getMessage(), volleyError);
                // Network failures give the same null user and "error" string as an unreadable
                // answer, so callers cannot tell the two apart.
                callback.getuser(null);
                callback.success("error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The form field names here begin with a capital letter, unlike those of the other
                // requests, and must match what LoginServlet reads.
                map.put("Telphone", Telphone);
                map.put("Password", Password);
                map.put("Type", type);
                return map;
            }
        };
        stringRequest.setTag("Login");
        queue.add(stringRequest);
    }


    /**
     * Sends a user's score for a gift to Getlikenumber and passes back the like count and the
     * integer Result from params, in that order.
     */
    public static void getLike(final CallbackLike callback, final String giftid,
                               final String userid, final String score, Context context){
        RequestQueue queue = newRequestQueue(context);
        String url = context.getString(R.string.server_url) + "/Gift1/Getlikenumber";
        queue.cancelAll("GetLike");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    JSONObject parmas = (JSONObject) result.get("params");
                    // Both values must be present in params as integers or numeric strings; if
                    // either is missing, the callback is not called.
                    int likenumber = parmas.getInt("likenumber");
                    int Result = parmas.getInt("Result");
                    callback.likenumber(likenumber, Result);
                }catch (JSONException e){
                    Log.i("TAG", e.getMessage(), e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged, and likenumber is not called on this path.
                Log.e("TAG", volleyError.getMessage(), volleyError);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userid", userid);
                map.put("giftid", giftid);
                map.put("score", score);
                return map;
            }
        };
        stringRequest.setTag("GetLike");
        queue.add(stringRequest);
    }

    /**
     * Fetches one gift by id from GetgiftsbyIdServlet; unlike the list calls, params.Gifts is a
     * single object here, not an array.
     */
    public static void getgift(final CallbackSingleGift callback, final String giftid, Context context){
        RequestQueue queue = newRequestQueue(context);
        String url = context.getString(R.string.server_url) + "/Gift1/GetgiftsbyIdServlet";
        queue.cancelAll("getgiftbyid");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject result = new JSONObject(s);
                            JSONObject parmas = (JSONObject) result.get("params");
                            JSONObject object = parmas.getJSONObject("Gifts");

                            Log.i("aaa", object.toString());
                            Gift gift = new Gift();
                            gift.setId(object.getInt("Id"));
                            gift.setName(object.getString("Name"));
                            gift.setGifturl(object.getString("Gifturl"));
                            gift.setPicurl(object.getString("Picurl"));

                            // Picurl is kept on the Gift as the raw string, and that same string
                            // must also parse as a JSON object with a pics array, or the gift is
                            // not delivered.
                            String picurl = object.getString("Picurl");

                            // the picture lists are only read through; a malformed entry aborts via JSONException
                            JSONObject picsobject = new JSONObject(picurl);
                            // The cast needs pics to be an array; when the key is absent, get
                            // throws JSONException first.
                            JSONArray picarray = (JSONArray) picsobject.get("pics");
                            for (int i=0; i<picarray.length(); i++){
                                JSONObject object_pics = picarray.getJSONObject(i);
                                String pic = object_pics.getString("pic");
                            }
                            gift.setGiftsource(object.getString("Giftsource"));
                            gift.setDetail_pic(object.getString("Detail_pic"));

                            // Detail_pic follows the same rule as Picurl: it is stored raw, and it
                            // must parse as an object whose detail_pics array holds items that
                            // each have a detail_pic string.
                            String detailpics = object.getString("Detail_pic");
                            JSONObject detailobject = new JSONObject(detailpics);
                            JSONArray detailarray = (JSONArray) detailobject.get("detail_pics");
                            for (int i=0; i<detailarray.length(); i++){
                                JSONObject newdetailobject = detailarray.getJSONObject(i);
                                String detail = newdetailobject.getString("detail_pic");
                            }

                            gift.setGift_key(object.getString("Gift_keyword"));
                            gift.setLike(object.getString("Like"));
                            gift.setCategory(object.getString("Category"));
                            gift.setPrice(object.getDouble("Price"));
                            gift.setScore(object.getDouble("Score"));
                            // Reached only when every step above has succeeded; any failure is
                            // logged and the callback is skipped.
                            callback.getgift(gift);

                        }catch (JSONException e){
                            Log.i("TAG", e.getMessage(), e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure is only logged, and getgift is not called.
                Log.e("TAG", volleyError.getMessage(), volleyError);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("giftid", giftid);
                return map;
            }
        };
        stringRequest.setTag("getgiftbyid");
        queue.add(stringRequest);
    }

    /**
     * Posts userid, giftid and type to CollectionServlet with no listeners, so the caller learns
     * neither the server's answer nor a failure.
     */
    public static void CollectRequest(final String userid, final String giftid, final String type, Context context){
        RequestQueue queue = newRequestQueue(context);
        String url = context.getString(R.string.server_url) + "/Gift1/CollectionServlet";
        queue.cancelAll("Collection");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                null, null){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userid", userid);
                map.put("giftid", giftid);
                map.put("type", type);
                return map;
            }
        };
        stringRequest.setTag("Collection");
        queue.add(stringRequest);
    }

    /**
     * Lists a user's gifts from GetcollectionServlet; the same type string is both sent as a form
     * field and used as the key of the array in params, so the server must answer under exactly
     * that key.
     */
    public static void Getcollection(final CallbackGifts callback, final String userid,
                                     final String type, Context context){
        RequestQueue queue = newRequestQueue(context);
        String url = context.getString(R.string.server_url) + "/Gift1/GetcollectionServlet";
        queue.cancelAll("Get");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject result = new JSONObject(s);
                            JSONObject parmas = (JSONObject) result.get("params");
                            // When params has no array under the key named by type, getJSONArray
                            // throws and the list is not delivered.
                            JSONArray array = parmas.getJSONArray(type);
                            Log.i("fjdks", array.toString());
                            ArrayList<Gift> gifts = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Log.i("jfd", object.toString());
                                Gift gift = new Gift();
                                gift.setId(object.getInt("Id"));
                                gift.setName(object.getString("Name"));
                                gift.setGifturl(object.getString("Gifturl"));
                                gift.setPicurl(object.getString("Picurl"));

                                // Every gift here must carry Picurl and Detail_pic strings that
                                // themselves parse as JSON objects with pics and detail_pics
                                // arrays; a single bad entry drops the whole list.
                                String picurl = object.getString("Picurl");
                                JSONObject picsobject = new JSONObject(picurl);
                                JSONArray picarray = (JSONArray) picsobject.get("pics");
                                for (int j=0; j<picarray.length(); j++){
                                    JSONObject object_pics = picarray.getJSONObject(j);
                                    String pic = object_pics.getString("pic");
                                }

                                gift.setGiftsource(object.getString("Giftsource"));
                                gift.setDetail_pic(object.getString("Detail_pic"));

                                String detailpics = object.getString("Detail_pic");
                                JSONObject detailobject = new JSONObject(detailpics);
                                JSONArray detailarray = (JSONArray) detailobject.get("detail_pics");
                                for (int k=0; k<detailarray.length(); k++){
                                    JSONObject newdetailobject = detailarray.getJSONObject(k);
                                    String detail = newdetailobject.getString("detail_pic");
                                }

                                // Like is not read in this method, so these Gift objects keep
                                // whatever like value a new Gift starts with.
                                gift.setGift_key(object.getString("Gift_keyword"));
                                gift.setCategory(object.getString("Category"));
                                gift.setPrice(object.getDouble("Price"));
                                gift.setScore(object.getDouble("Score"));
                                gifts.add(gift);
                            }
                            // The list keeps the server's order and may be empty when the array
                            // is.
                            callback.onSuccess(gifts);

                        } catch (JSONException e) {
                            Log.i("TAG", e.getMessage(), e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged, and onSuccess is not called on this path.
                Log.e("TAG", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userid", userid);
                map.put("type", type);
                return map;
            }
        };
        stringRequest.setTag("Get");
        queue.add(stringRequest);
    }

    /**
     * Sends a keyword and type to CompareServler and hands the matching gifts to onSuccess, parsed
     * with the same nested picture checks as Getcollection, but with Like read as well.
     */
    public static void cmpgift(final CallbackGifts callback, final String key, final String type, Context context){
        RequestQueue queue = newRequestQueue(context);
        String url = context.getString(R.string.server_url) + "/Gift1/CompareServler";
        queue.cancelAll("cmp");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject result = new JSONObject(s);
                            JSONObject parmas = (JSONObject) result.get("params");
                            // The answer uses the Gifts key, as in querygifts and Recommend.
                            JSONArray array = parmas.getJSONArray("Gifts");
                            ArrayList<Gift> gifts = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Gift gift = new Gift();
                                gift.setId(object.getInt("Id"));
                                gift.setName(object.getString("Name"));
                                gift.setGifturl(object.getString("Gifturl"));
                                gift.setPicurl(object.getString("Picurl"));

                                String picurl = object.getString("Picurl");
                                // As in the other list calls, a Picurl or Detail_pic that is not
                                // itself an object holding its array stops the whole list.
                                JSONObject picsobject = new JSONObject(picurl);
                                JSONArray picarray = (JSONArray) picsobject.get("pics");
                                for (int j=0; j<picarray.length(); j++){
                                    JSONObject object_pics = picarray.getJSONObject(j);
                                    String pic = object_pics.getString("pic");
                                }

                                gift.setGiftsource(object.getString("Giftsource"));
                                gift.setDetail_pic(object.getString("Detail_pic"));

                                String detailpics = object.getString("Detail_pic");
                                JSONObject detailobject = new JSONObject(detailpics);
                                JSONArray detailarray = (JSONArray) detailobject.get("detail_pics");
                                for (int k=0; k<detailarray.length(); k++){
                                    JSONObject newdetailobject = detailarray.getJSONObject(k);
                                    String detail = newdetailobject.getString("detail_pic");
                                }

                                gift.setGift_key(object.getString("Gift_keyword"));
                                gift.setLike(object.getString("Like"));
                                gift.setCategory(object.getString("Category"));
                                gift.setPrice(object.getDouble("Price"));
                                gift.setScore(object.getDouble("Score"));
                                gifts.add(gift);
                            }
                            callback.onSuccess(gifts);

                        } catch (JSONException e) {
                            Log.i("TAG", e.getMessage(), e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The key goes out under the field name keyword, next to type.
                map.put("keyword", key);
                map.put("type", type);
                return map;
            }
        };
        stringRequest.setTag("cmp");
        queue.add(stringRequest);
    }

    /**
     * Fetches the list under params.topgifts; it overrides no getParams, so the POST goes out with
     * no form fields.
     */
    public static void topgifts(final CallbackGifts callback, Context context){
        RequestQueue queue = newRequestQueue(context);
        String url = context.getString(R.string.server_url) + "/Gift1/TopgiftServlet";
        queue.cancelAll("top");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject result = new JSONObject(s);
                            JSONObject parmas = (JSONObject) result.get("params");
                            // Apart from this key, each gift is read with the same rules as in
                            // cmpgift.
                            JSONArray array = parmas.getJSONArray("topgifts");
                            ArrayList<Gift> gifts = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Gift gift = new Gift();
                                gift.setId(object.getInt("Id"));
                                gift.setName(object.getString("Name"));
                                gift.setGifturl(object.getString("Gifturl"));
                                gift.setPicurl(object.getString("Picurl"));

                                String picurl = object.getString("Picurl");
                                JSONObject picsobject = new JSONObject(picurl);
                                JSONArray picarray = (JSONArray) picsobject.get("pics");
                                for (int j=0; j<picarray.length(); j++){
                                    JSONObject object_pics = picarray.getJSONObject(j);
                                    String pic = object_pics.getString("pic");
                                }

                                gift.setGiftsource(object.getString("Giftsource"));
                                gift.setDetail_pic(object.getString("Detail_pic"));

                                String detailpics = object.getString("Detail_pic");
                                JSONObject detailobject = new JSONObject(detailpics);
                                JSONArray detailarray = (JSONArray) detailobject.get("detail_pics");
                                for (int k=0; k<detailarray.length(); k++){
                                    JSONObject newdetailobject = detailarray.getJSONObject(k);
                                    String detail = newdetailobject.getString("detail_pic");
                                }

                                gift.setGift_key(object.getString("Gift_keyword"));
                                gift.setLike(object.getString("Like"));
                                gift.setCategory(object.getString("Category"));
                                gift.setPrice(object.getDouble("Price"));
                                gift.setScore(object.getDouble("Score"));
                                gifts.add(gift);
                            }
                            // Delivered only after every gift has parsed; a failure anywhere
                            // leaves the callback uncalled.
                            callback.onSuccess(gifts);

                        } catch (JSONException e) {
                            Log.i("TAG", e.getMessage(), e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", volleyError.getMessage(), volleyError);
            }
        });
        stringRequest.setTag("top");
        queue.add(stringRequest);
    }

    /**
     * Saves the profile fields of a Users to UpdateuserServlet, with no answer or error passed
     * back to the caller.
     */
    public static void updateuser(final Users user, Context context){
        RequestQueue queue = newRequestQueue(context);
        String url = context.getString(R.string.server_url) + "/Gift1/UpdateuserServlet";
        queue.cancelAll("updateuser");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, null, null){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The getters run when Volley builds the body on its network thread, not when
                // updateuser is called, so the values sent are whatever user holds at that moment;
                // the id goes out as its decimal string, e.g. 42 becomes "42".
                map.put("id", String.valueOf(user.getId()));
                map.put("username", user.getUsername());
                map.put("gender", user.getGender());
                // location is sent under the key address, the same key LoginRequest reads it from.
                map.put("address", user.getLocation());
                map.put("occupation", user.getOccupation());
                map.put("headimage", user.getHeadimage());
                map.put("birthday", user.getBirthday());
                return map;
            }
        };
        stringRequest.setTag("updateuser");
        queue.add(stringRequest);
    }


    /**
     * Posts id, date, days, integral and type to IntegralServlet as the caller's strings,
     * unchanged; no listener is set, so no answer or failure comes back.
     */
    public static void updateintegral(final String user_id, final String date, final String integral,
                                      final String days, final String type, Context context){
        RequestQueue queue = newRequestQueue(context);
        String url = context.getString(R.string.server_url) + "/Gift1/IntegralServlet";
        queue.cancelAll("updateintegral");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, null, null){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // user_id goes out under the key id, the same key updateuser uses for the user.
                map.put("id", user_id);
                map.put("date", date);
                map.put("days", days);
                map.put("integral", integral);
                map.put("type", type);
                return map;
            }
        };
        stringRequest.setTag("updateintegral");
        queue.add(stringRequest);
    }


    /**
     * Asks RecommendServlet for gifts for a user and type, and parses params.Gifts with the same
     * per-gift rules as cmpgift.
     */
    public static void Recommend(final CallbackGifts callback, final String userid, final String type, Context context){
        RequestQueue queue = newRequestQueue(context);
        String url = context.getString(R.string.server_url) + "/Gift1/RecommendServlet";
        queue.cancelAll("Get");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject result = new JSONObject(s);
                            JSONObject parmas = (JSONObject) result.get("params");
                            Log.i("aa", parmas.toString());
                            JSONArray array = parmas.getJSONArray("Gifts");
                            Log.i("aa", array.toString());
                            ArrayList<Gift> gifts = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Gift gift = new Gift();
                                gift.setId(object.getInt("Id"));
                                gift.setName(object.getString("Name"));
                                gift.setGifturl(object.getString("Gifturl"));
                                gift.setPicurl(object.getString("Picurl"));

                                String picurl = object.getString("Picurl");
                                // A Picurl that is not itself a JSON object with a pics array
                                // throws here, and no list reaches onSuccess.
                                JSONObject picsobject = new JSONObject(picurl);
                                JSONArray picarray = (JSONArray) picsobject.get("pics");
                                for (int j=0; j<picarray.length(); j++){
                                    JSONObject object_pics = picarray.getJSONObject(j);
                                    String pic = object_pics.getString("pic");
                                }

                                gift.setGiftsource(object.getString("Giftsource"));
                                gift.setDetail_pic(object.getString("Detail_pic"));

                                String detailpics = object.getString("Detail_pic");
                                JSONObject detailobject = new JSONObject(detailpics);
                                JSONArray detailarray = (JSONArray) detailobject.get("detail_pics");
                                for (int k=0; k<detailarray.length(); k++){
                                    JSONObject newdetailobject = detailarray.getJSONObject(k);
                                    String detail = newdetailobject.getString("detail_pic");
                                }

                                gift.setGift_key(object.getString("Gift_keyword"));
                                gift.setLike(object.getString("Like"));
                                gift.setCategory(object.getString("Category"));
                                gift.setPrice(object.getDouble("Price"));
                                gift.setScore(object.getDouble("Score"));
                                gifts.add(gift);
                            }
                            // Runs only once every gift has parsed; a parse or network failure is
                            // logged and the callback is not called.
                            callback.onSuccess(gifts);

                        } catch (JSONException e) {
                            Log.i("TAG", e.getMessage(), e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The form carries userid and type, the same two fields Getcollection sends.
                map.put("userid", userid);
                map.put("type", type);
                return map;
            }
        };
        stringRequest.setTag("Get");
        queue.add(stringRequest);
    }
}
