/*
 * Base class for requests that talk to the server through the RestTemplate supplied by
 * SpringAndroidSpiceRequest. Subclasses call get or put from loadDataFromNetwork. Both helpers
 * build their headers through createHeaders, which always adds basic authentication. When a user
 * is present, it also adds that user serialized to JSON in an X-auth header. Despite its name, put
 * sends an HTTP POST via postForObject.
 */
package com.fenvimex.dra.client.robospice;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.fenvimex.dra.client.login.User;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

public abstract class EdgeSpiceRequest<RESULT> extends SpringAndroidSpiceRequest<RESULT>
{
    private final User user;

    public EdgeSpiceRequest(Class<RESULT> clazz, User user)
    {
        super(clazz);

        this.user = user;
    }

    protected RESULT get(String path, Class<RESULT> responseType)
    {
        HttpEntity<String> request = new HttpEntity<String>(createHeaders(false));

        // exchange is used instead of getForObject so the custom headers travel with a GET.
        return getRestTemplate().exchange(path, HttpMethod.GET, request, responseType).getBody();
    }

    protected RESULT put(String path, Object data, Class<RESULT> responseType)
    {
        HttpEntity<Object> request = new HttpEntity<Object>(data, createHeaders(true));

        // Sends an HTTP POST with the data as the body and returns the deserialized response.
        return getRestTemplate().postForObject(path, request, responseType);
    }

    protected User getUser()
    {
        return user;
    }

    private HttpHeaders createHeaders(boolean isPut)
    {
        HttpHeaders headers = new HttpHeaders();
        // Basic authentication is set on every request, whether or not a user is attached.
        headers.setAuthorization(new HttpBasicAuthentication("YOUR_EDGE_USERNAME", "YOUR_EDGE_PASSWORD"));

        if (user != null)
        {
            ObjectMapper mapper = new ObjectMapper();
            StringWriter sw = new StringWriter();
            try
            {
                // Only the properties in the EdgeUser Jackson view are serialized. A serialization
                // IOException becomes a RuntimeException, so the request fails instead of being
                // sent without X-auth.
                mapper.writerWithView(User.EdgeUser.class).writeValue(sw, user);
                headers.add("X-auth", sw.toString());
            } catch (IOException e)
            {
                throw new RuntimeException(e);
            }
        }

        if (isPut)
        {
            // The JSON content type is added only when a body is sent; GET requests carry none.
            headers.setContentType(MediaType.APPLICATION_JSON);
        }

        return headers;
    }
}
