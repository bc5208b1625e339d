/*
 * Sends HTTP requests on background AsyncTasks and hands each reply back on the main thread to an
 * OnResponseListener, along with a caller tag and a status code. GetData and PostData go through
 * HttpURLConnection in getMethods and getPostMethods; PostMessage builds a JSON body from stored
 * preferences and sends it with OkHttp in postMethods. Each entry point stores the context and
 * listener on the singleton and then creates its task, whose field initializers copy them at
 * construction. Replies that are empty, not JSON, or contain HTML or Java error text are shown as
 * a toast and the progress message is hidden instead.
 */
package drarelio.parent.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import drarelio.parent.activity.MainActivity;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;

/**
 * Shared singleton. Each call overwrites context and onResponseListener; each task keeps the ones
 * of its own call, so it reports to its own caller's listener.
 */
public class ServiceManager {
    /**
     * status and response are shared by every task, and the last write wins. A task keeps its own
     * status once its request ends.
     */
    private int status;
    public static ServiceManager instance;
    OnResponseListener onResponseListener;
    private String response;
    Context context;


    /**
     * Lazily creates the one instance; synchronized so two threads calling at once still share a
     * single object.
     */
    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /**
     * Parameter order matters: request is the JSON body and s becomes the tag, passed to the task
     * as (body, url, tag).
     */
    public void PostData(Context context, String request, String url, String s, OnResponseListener onResponseListener) {
        this.context = context;
        this.onResponseListener = onResponseListener;
        new PostAsync(request, url, s).execute();
    }

    /**
     * The context and listener must be set before the task is created, because PostMessageAsync
     * copies both in its field initializers.
     */
    public void PostMessage(Context context, String message, String studentId, String SchoolId, String url, String s, OnResponseListener onResponseListener) {
        this.context = context;
        this.onResponseListener = onResponseListener;
        new PostMessageAsync(message, studentId, SchoolId, url, s).execute();
    }

    /**
     * Reads the sender's name and phone through the shared context field, that is, the context of
     * the latest call. A null preference value removes that key from the JSON instead of writing
     * null, as org.json does for put with null. Returns the HTTP code as text only for a 2xx
     * reply, e.g. "200"; any other code gives an empty string.
     */
    private String postMethods(String bodyText,String studentId,String schoolId,String URL) {
        String userName=SharedPreference.getSharedPrefData(context,"userName");
        String phoneNumber=SharedPreference.getSharedPrefData(context,"personMobile");
        String strResponse = "";
        OkHttpClient client = new OkHttpClient();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Text",bodyText);
            jsonObject.put("EmailFrom",userName);
            jsonObject.put("PhoneFrom",phoneNumber);
            jsonObject.put("CallbackArn",MainActivity.endPoint);
            jsonObject.put("DeviceId",MainActivity.token);
            jsonObject.put("StudentId",studentId);
            jsonObject.put("SchoolId",schoolId);
            jsonObject.put("MessageTime",getCurrentDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG","data :"+jsonObject.toString());
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(URL)
                .post(body)
                .addHeader("content-type", "application/json")
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "2ad7e30b-5f0a-7f05-8914-5351ee4c7d12")
                .build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response.isSuccessful()) {
            strResponse=""+response.code();
            Log.e("TAG","Response String :---"+strResponse);
        }else {
            Log.e("TAG","Response String :---"+strResponse);
        }
        response.close();

        return strResponse;
    }

    // Returns true when the text is neither a JSON object nor a JSON array.
    private boolean isNotJson(String test) {
        // Tries an object first, then an array: "[1,2]" fails the first parse and passes the
        // second, giving false, while "Not Found" or "" fails both and gives true.
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the response body on success. On failure it returns the status line message instead,
     * and status holds the code, or null when there is no reply.
     */
    private String getPostMethods(String request, String url) throws MalformedURLException {
        // Built before the try, so a malformed url throws MalformedURLException to the caller
        // instead of becoming a null response.
        URL URL = new URL(url);
        HttpURLConnection urlConnection = null;
        try {
            Log.e("json: ", "json:========" + request);
            Log.e("url: ", "url:========" + URL.toString());
            urlConnection = (HttpURLConnection) URL.openConnection();
            urlConnection.getRequestProperty("application/json");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(30000);
            urlConnection.addRequestProperty("Accept", "application/json");
            urlConnection.addRequestProperty("Content-Type", "application/json");
            // Opening the output stream starts the request; no charset is given to the writer, so
            // the body is encoded with the platform default charset.
            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());

            wr.write(request);
            wr.flush();
            wr.close();
            // The body is read before the status code; getInputStream throws for error statuses of
            // 400 and up, which sends control to the catch block, where the code is read instead.
            response = IOUtils.toString(new BufferedInputStream(urlConnection.getInputStream()), "UTF-8");
            status = urlConnection.getResponseCode();
            urlConnection.getResponseMessage();
            Log.e("status", String.valueOf(status));
        } catch (Exception e) {
            // If openConnection itself failed, urlConnection is still null, so response stays null
            // and status keeps whatever the previous request stored.
            response = null;
            // On failure the status line message becomes the response
            try {
                if (urlConnection != null) {
                    String message = urlConnection.getResponseMessage();
                    status = urlConnection.getResponseCode();
                    response = message;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    public void GetData(Context context, String Url, String tag, OnResponseListener onResponseListener) {
        this.context = context;
        this.onResponseListener = onResponseListener;
        new GetAsync(Url, tag).execute();
    }

    /**
     * Same flow as getPostMethods but without a body, and the status code is read before the body,
     * so status is already set when an error status makes getInputStream throw.
     */
    private String getMethods(String Url) throws MalformedURLException {

        URL URL = new URL(Url);

        HttpURLConnection urlConnection = null;
        try {
            Log.e("url: ", "url:========" + URL.toString());
            urlConnection = (HttpURLConnection) URL.openConnection();
            urlConnection.getRequestProperty("application/json");
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(30000);
            urlConnection.addRequestProperty("Accept", "application/json");
            urlConnection.addRequestProperty("Content-type", "application/json");
            status = urlConnection.getResponseCode();
            response = IOUtils.toString(new BufferedInputStream(urlConnection.getInputStream()), "UTF-8");
            Log.e("status", String.valueOf(status));
        } catch (Exception e) {
            response = null;
            // On failure the status line message becomes the response
            try {
                if (urlConnection != null) {
                    String message = urlConnection.getResponseMessage();
                    status = urlConnection.getResponseCode();
                    response = message;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    /**
     * Fetches Url off the main thread and passes the reply to the listener together with Tag and
     * this task's copy of the status.
     */
    public class GetAsync extends AsyncTask<String, String, String> {

        String Tag;
        String Url;
        int status;
        OnResponseListener onResponseListener = ServiceManager.this.onResponseListener;
        Context context = ServiceManager.this.context;

        public GetAsync(String Url, String tag) {
            this.Url = Url;
            this.Tag = tag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String s = getMethods(Url);
                status = ServiceManager.this.status;
                return s;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // Reached only for a malformed url; the null result then takes the toast branch.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("Log Response", String.valueOf(s));

            // Worked case: a 404 whose status line is "Not Found" arrives as s = "Not Found",
            // isNotJson returns true and it is shown as a toast; a null s shows the text "null",
            // because s + "" turns null into that string. Only text that parses as JSON and
            // contains none of the listed fragments reaches the listener.
            if (s == null || s.equals("") || s.contains("<div") || s.contains("java.") || s.contains("javax") || isNotJson(s)) {
                Toast.makeText(context, s + "", Toast.LENGTH_LONG).show();
                DataManager.getInstance().hideProgressMessage();
            } else {
                // Runs on the main thread, as onPostExecute does; this path does not hide the
                // progress message.
                onResponseListener.onResponce(s, Tag, status);
            }
        }
    }

    public class PostAsync extends AsyncTask<String, String, String> {

        String Tag;
        String Url;
        String request;
        int status;
        OnResponseListener onResponseListener = ServiceManager.this.onResponseListener;
        Context context = ServiceManager.this.context;


        PostAsync(String s, String url, String tag) {
            request = s;
            Url = url;
            Tag = tag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String s = getPostMethods(request, Url);
                status = ServiceManager.this.status;
                return s;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("Log Response", String.valueOf(s));

            // Same filter as GetAsync: only a JSON object or array is passed on.
            if (s == null || s.equals("") || s.contains("<div") || s.contains("java.") || s.contains("javax") || isNotJson(s)) {
                Toast.makeText(context, s + "", Toast.LENGTH_LONG).show();
                DataManager.getInstance().hideProgressMessage();
            } else {
                onResponseListener.onResponce(s, Tag, status);
            }
        }
    }


    /**
     * Posts the message text with the student and school ids through postMethods, and treats only
     * the reply text "200" as success.
     */
    public class PostMessageAsync extends AsyncTask<String, String, String> {

        String Tag;
        String Url;
        String message;
        String studentId;
        String schoolId;
        OnResponseListener onResponseListener = ServiceManager.this.onResponseListener;
        Context context = ServiceManager.this.context;
        PostMessageAsync(String s, String studentId, String schoolId, String url, String tag) {
            message = s;
            this.studentId=studentId;
            this.schoolId=schoolId;
            Url = url;
            Tag = tag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception thrown inside postMethods is caught here and yields null, which
                // onPostExecute shows as the error toast.
                return postMethods(message, studentId, schoolId, Url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("Log Response", String.valueOf(s));

            // Only an exact "200" counts; another 2xx code such as "201", and the empty string
            // from a non-2xx reply, both fall to the error toast. status here is the outer shared
            // field, which postMethods never sets, so the listener gets whatever the last GET or
            // POST task stored, or 0 if none ran.
            if ("200".equals(s)) {
                onResponseListener.onResponce(s, Tag, status);
                DataManager.getInstance().hideProgressMessage();
            } else {
                DataManager.getInstance().hideProgressMessage();
                Toast.makeText(context, "Error Occured", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Formats the current time with the device's default locale and time zone; hh with a gives a
     * 12-hour clock, so 14:05 prints as 02:05 PM in an English locale.
     */
    public String getCurrentDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        String time = sdf.format(Calendar.getInstance().getTime());

        return time;
    }
}
