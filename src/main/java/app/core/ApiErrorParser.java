/*
 * Turns Retrofit and network throwables into one message that can be shown to the user.
 * getErrorMessage maps an IOException to fixed text. For an HttpException it reads and closes the
 * error body, then parses it with parseErrorMessages. If the body is blank or parsing fails, it
 * falls back to the exception message after redactUrls strips URLs, IPv4 addresses and
 * colon-number parts. isHttpStatus is a separate check that compares a throwable's HTTP code with
 * an HttpStatus.
 */
package app.core;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public final class ApiErrorParser {
    /**
     * A single Gson instance is shared; Gson is safe to use from several threads.
     */
    public static final Gson gson = new Gson();

    /**
     * Malformed JSON makes Gson throw; getErrorMessage catches that. For example,
     * {"errors":{"email":["taken"]}} returns "taken".
     */
    public static String parseErrorMessages(String errorJson) {
        ApiError apiError = gson.fromJson(errorJson, ApiError.class);
        ArrayList<String> messages = new ArrayList<>();
        JsonElement errors = apiError.getErrors();
        if (errors != null) {
            // Object shape: each field maps to an array of strings. Elements that are not strings
            // are skipped.
            JsonObject asJsonObject = errors.isJsonObject() ? errors.getAsJsonObject() : null;
            if (asJsonObject != null) {
                for (Map.Entry<String, JsonElement> entry : asJsonObject.entrySet()) {
                    JsonElement jsonElement = entry.getValue();
                    JsonArray asJsonArray = jsonElement.isJsonArray() ? jsonElement.getAsJsonArray() : null;
                    if (asJsonArray != null) {
                        Iterator<JsonElement> it = asJsonArray.iterator();
                        while (it.hasNext()) {
                            JsonElement next = it.next();
                            JsonPrimitive asJsonPrimitive = (next.isJsonPrimitive() && next.getAsJsonPrimitive().isString()) ? next.getAsJsonPrimitive() : null;
                            String asString = asJsonPrimitive != null ? asJsonPrimitive.getAsString() : null;
                            if (asString != null) {
                                messages.add(asString);
                            }
                        }
                    }
                }
            }
        }
        JsonElement errors2 = apiError.getErrors();
        if (errors2 != null) {
            // Array shape: a list of objects, each read for a string "message" field.
            JsonArray asJsonArray2 = errors2.isJsonArray() ? errors2.getAsJsonArray() : null;
            if (asJsonArray2 != null) {
                Iterator<JsonElement> it2 = asJsonArray2.iterator();
                while (it2.hasNext()) {
                    JsonElement next2 = it2.next();
                    JsonObject asJsonObject2 = next2.isJsonObject() ? next2.getAsJsonObject() : null;
                    if (asJsonObject2 != null) {
                        JsonElement jsonElement2 = asJsonObject2.get("message");
                        JsonPrimitive asJsonPrimitive2 = (jsonElement2 == null || !jsonElement2.isJsonPrimitive() || !jsonElement2.getAsJsonPrimitive().isString()) ? null : jsonElement2.getAsJsonPrimitive();
                        String asString2 = asJsonPrimitive2 != null ? asJsonPrimitive2.getAsString() : null;
                        if (asString2 != null) {
                            messages.add(asString2);
                        }
                    }
                }
            }
        }
        // The top-level message and error fields are read only when neither errors shape gave any
        // text.
        if (messages.isEmpty()) {
            String message = apiError.getMessage();
            if (message != null) {
                messages.add(message);
            }
            String error = apiError.getError();
            if (error != null) {
                messages.add(error);
            }
        }
        // Only the first collected message is returned. For example, {"message":"m","error":"e"}
        // gives "m".
        String str = messages.isEmpty() ? null : messages.get(0);
        return str == null ? "Unknown error occurred" : str;
    }

    public static String redactUrls(String str) {
        if (str == null) {
            return null;
        }
        String redacted = Pattern.compile("https?://[^\\s/$.?#].\\S*").matcher(str).replaceAll("***");
        redacted = Pattern.compile("\\b(?:[0-9]{1,3}\\.){3}[0-9]{1,3}\\b").matcher(redacted).replaceAll("***");
        // Removes every colon followed by digits, wherever it appears, so "10:30" becomes "10".
        return Pattern.compile(":[0-9]+").matcher(redacted).replaceAll("");
    }

    /**
     * Declared to throw IOException because reading the error body can fail; that failure is not
     * caught here.
     */
    public static String getErrorMessage(Throwable th) throws IOException {
        // IOException is checked first, so any IO failure gives the fixed offline text, whatever
        // its subclass.
        if (th instanceof IOException) {
            Log.e("ApiErrorHandler", "IO Error", th);
            return "No internet connection";
        }
        Object result = "Unknown error occurred";
        if (th instanceof HttpException) {
            HttpException httpException = (HttpException) th;
            Response response = httpException.response();
            ResponseBody errorBody;
            String string;
            // The body can be read only once. The finally block closes it even when reading
            // throws.
            if (response != null && (errorBody = response.errorBody()) != null) {
                try {
                    string = errorBody.string();
                } finally {
                    errorBody.close();
                }
            } else {
                string = null;
            }
            // A body that is empty or only whitespace is treated the same as having no body.
            if (string != null && !string.trim().isEmpty()) {
                // Only the body length is logged, not its content.
                Log.e("ApiErrorHandler", "HTTP " + httpException.code() + " Error Body length: " + string.length());
                Object parsed = null;
                Throwable failure = null;
                // Any Throwable is caught here, including Gson syntax errors, so a bad body never
                // escapes this method.
                try {
                    parsed = parseErrorMessages(string);
                } catch (Throwable th3) {
                    failure = th3;
                }
                if (failure == null) {
                    result = parsed;
                } else {
                    Log.e("ApiErrorHandler", "Parsing failed: " + failure.getMessage());
                    // If the exception message is null, result keeps the generic text.
                    String redactUrls = redactUrls(httpException.getMessage());
                    if (redactUrls != null) {
                        result = redactUrls;
                    }
                }
                return (String) result;
            }
            // With no usable body, the redacted exception message is returned.
            String redactUrls2 = redactUrls(httpException.getMessage());
            if (redactUrls2 != null) {
                return redactUrls2;
            }
        }
        // Reached for throwables that are neither IO nor HTTP, and for HTTP errors whose message
        // is null.
        return "Unknown error occurred";
    }

    public static boolean isHttpStatus(Throwable th, HttpStatus httpStatus) {
        // Returns false for any throwable that is not an HttpException, including null.
        return (th instanceof HttpException) && ((HttpException) th).code() == httpStatus.code;
    }
}
