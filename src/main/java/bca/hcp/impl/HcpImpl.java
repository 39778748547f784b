/*
 * Calls a remote file store over HTTP to put, get and delete one file at url/fileId, building a
 * new RestTemplate for each call. Every request carries the caller's token as its Authorization
 * value, plus the no-cache headers set by setHttpHeaders. A download may rewrite the client's
 * Range header into the one sent upstream. It hands back the reply body as a stream.
 */
package bca.hcp.impl;

import static bca.hcp.models.constants.GeneralConstant.ZERO_TO_ONE;
import static bca.hcp.models.constants.SymbolConstant.DASH;
import static bca.hcp.models.constants.SymbolConstant.EMPTY;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.PUT;

import bca.hcp.interfaces.Hcp;
import bca.hcp.utils.HcpUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.Resource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class HcpImpl implements Hcp {

    @Override
    public HttpStatusCode uploadFile(String fileId, byte[] file, String url, String token) {
        RestTemplate restTemplate = new RestTemplate();

        HttpHeaders httpHeaders = setHttpHeaders(token);

        HttpEntity<byte[]> entity = new HttpEntity<>(file, httpHeaders);

        String hcpUrl = HcpUtil.createUrlFileHcp(url, fileId).toUriString();

        // A 4xx or 5xx reply makes RestTemplate's default error handler throw, so the status
        // returned here is never one of those.
        ResponseEntity<String> response = restTemplate.exchange(hcpUrl, PUT, entity, String.class);

        return response.getStatusCode();
    }

    @Override
    public InputStream downloadFile(String fileId, String url, String token, boolean isStreamable, HttpServletRequest request, Long chunkSize) throws IOException {
        RestTemplate restTemplate = new RestTemplate();

        String range = request.getHeader(HttpHeaders.RANGE);

        HttpHeaders httpHeaders = setHttpHeaders(token);

        // Without streaming, any client Range header is ignored and the whole file is requested.
        if (isStreamable) {
            if (range == null) {
                // With no client range, only the first two bytes, 0 and 1 inclusive, are
                // requested.
                String hcpRange = "bytes=" + ZERO_TO_ONE;
                httpHeaders.set(HttpHeaders.RANGE, hcpRange);
            } else if (range.startsWith("bytes=" + DASH)) {
                // A suffix range such as "bytes=-500" (the last 500 bytes) has no start, so it is
                // sent on as given.
                httpHeaders.set(HttpHeaders.RANGE, range);
            } else {
                // "bytes=100-" gives ["100"].
                String[] requestRanges = range.replace("bytes=", EMPTY).split(DASH);
                // Example: "bytes=100-200" with chunkSize 500 splits to ["100","200"], the
                // client's end is dropped, and "bytes=100-600" is sent. A start that is not a
                // number throws NumberFormatException, and a null chunkSize fails when it is
                // unboxed.
                long startRange = Long.parseLong(requestRanges[0]);
                String splitRange = "bytes=" + startRange + DASH + (startRange + chunkSize);
                httpHeaders.set(HttpHeaders.RANGE, splitRange);
            }
        }

        HttpEntity<String> entity = new HttpEntity<>(httpHeaders);

        String hcpUrl = HcpUtil.createUrlFileHcp(url, fileId).toUriString();

        ResponseEntity<Resource> response = restTemplate.exchange(hcpUrl, GET, entity, Resource.class);

        InputStream inputStream = null;

        Resource body = response.getBody();
        // A reply without a body makes this method return null, so callers must check before
        // reading.
        if (body != null) {
            inputStream = body.getInputStream();
        }

        return inputStream;
    }

    @Override
    public HttpStatusCode deleteFile(String fileId, String url, String token) {
        RestTemplate restTemplate = new RestTemplate();

        HttpHeaders httpHeaders = setHttpHeaders(token);

        HttpEntity<String> entity = new HttpEntity<>(httpHeaders);

        String hcpUrl = HcpUtil.createUrlFileHcp(url, fileId).toUriString();

        // As with upload, an error status throws instead of being returned.
        ResponseEntity<String> response = restTemplate.exchange(hcpUrl, DELETE, entity, String.class);

        return response.getStatusCode();
    }

    private HttpHeaders setHttpHeaders(String token) {
        HttpHeaders httpHeaders = new HttpHeaders();

        // The token is set unchanged, so the caller must pass the full Authorization value,
        // including any scheme.
        httpHeaders.set(HttpHeaders.AUTHORIZATION, token);
        httpHeaders.setExpires(0L);
        httpHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");
        httpHeaders.setPragma("no-cache");

        return httpHeaders;
    }
}
